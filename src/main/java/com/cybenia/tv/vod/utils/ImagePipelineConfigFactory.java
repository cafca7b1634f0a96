/*
 * Builds a single Fresco ImagePipelineConfig on first request and returns that same instance on
 * later calls. It uses RGB_565 bitmaps, enables downsampling, sets fixed bitmap memory-cache
 * limits and sets up a main disk cache. The disk cache size depends on shared static state.
 * getDiskCacheDir sets diskCacheSize as a side effect, and configureCaches reads that value only
 * after the call. The builder chain evaluates its arguments left to right, so setBaseDirectoryPath
 * runs before setMaxCacheSize.
 */
package com.cybenia.tv.vod.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * Helper class for Fresco
 */

public class ImagePipelineConfigFactory {

    /**
     * The 100 MB limit applies when the cache lives on mounted external storage, and the 40 MB
     * limit applies to internal storage.
     */
    private static final int MAX_EXTERNAL_DISK_CACHE_SIZE = 100 * ByteConstants.MB;
    private static final int MAX_INTERNAL_DISK_CACHE_SIZE = 40 * ByteConstants.MB;
    private static final String IMAGE_PIPELINE_CACHE_DIR = "fresco_image_cache";

    /**
     * Starts at the internal limit and is overwritten by getDiskCacheDir before it is used.
     */
    private static int diskCacheSize = MAX_INTERNAL_DISK_CACHE_SIZE;
    private static ImagePipelineConfig sImagePipelineConfig;

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        if (sImagePipelineConfig == null) {
            ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context)
                    .setBitmapsConfig(Bitmap.Config.RGB_565)
                    .setDownsampleEnabled(true);
            // Must run before build(), because it mutates the builder.
            configureCaches(configBuilder, context);
            sImagePipelineConfig = configBuilder.build();
        }
        return sImagePipelineConfig;
    }

    private static void configureCaches(ImagePipelineConfig.Builder configBuilder, Context context) {
        // The maximum total bytes depend on the API level, the eviction queue byte limit is zero,
        // and the counts and per-entry size are left unbounded.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                getMemoryBySystemVer(),  // 内存缓存中总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE,      // 内存缓存中图片的最大数量。
                0,     // 内存缓存中准备清除的总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE,      // 内存缓存中准备清除的图片的最大数量。
                Integer.MAX_VALUE); // 内存缓存中单个图片的最大大小。

        // Set memory cache parameters
        configBuilder.setBitmapMemoryCacheParamsSupplier(
                new Supplier<MemoryCacheParams>() {
                    // Returns the same params object on every call, so the limits never change at
                    // runtime.
                    public MemoryCacheParams get() {
                        return bitmapCacheParams;
                    }
                });

        // Set disk cache parameters
        configBuilder.setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(getDiskCacheDir(context))
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(diskCacheSize)
                .build());
    }

    /**
     * Returns 0 on Lollipop (API 21) and later, and 10 MB on earlier versions.
     */
    private static int getMemoryBySystemVer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return 0;
        }
        return 10 * ByteConstants.MB;
    }

    private static File getDiskCacheDir(Context context) {
        // The external cache dir is chosen only when the state string equals MEDIA_MOUNTED. Any
        // other state, including read-only media, falls back to the internal cache dir.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            diskCacheSize = MAX_EXTERNAL_DISK_CACHE_SIZE;
            return context.getApplicationContext().getExternalCacheDir();
        }
        diskCacheSize = MAX_INTERNAL_DISK_CACHE_SIZE;
        return context.getApplicationContext().getCacheDir();
    }
}
