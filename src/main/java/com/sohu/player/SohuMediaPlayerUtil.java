/*
 * Stores player cache settings in static fields, reports the free space on a filesystem path,
 * picks an external storage directory, and passes cache clearing to native code. setMaxCacheSpace
 * stores the size, time and root path that the three getters return, and no other method in the
 * class reads them.
 */
package com.sohu.player;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.math.BigInteger;

/**
 * Sohu MediaPlayer 工具类,提供缓存配置与资源清理接口
 */
public class SohuMediaPlayerUtil
{

    private static final String TAG = "SohuMediaPlayerUtil";
    // 最大缓存尺寸
    public static int utilCacheSize = 0;
    // 最大缓存时间
    public static int utilCacheTime = 0;
    // 文件的目录
    public static String utilRootPath = null;

    /**
     * 获取剩余空间
     */
    public static BigInteger getFreeSpaceSize(String strPath)
    {
        // Multiplies the available block count by the block size to give free bytes, e.g. 1000
        // available blocks of 4096 bytes gives 4096000; BigInteger keeps the product exact. A null
        // or empty path, or any exception thrown by StatFs, yields zero.
        try
        {
            if (null != strPath && strPath.length() > 0)
            {

                StatFs statfs = new StatFs(strPath);
                BigInteger blockSize = BigInteger.valueOf(statfs.getAvailableBlocks());
                BigInteger blockCount = BigInteger.valueOf(statfs.getBlockSize());
                return blockSize.multiply(blockCount);
            }
        }
        catch (Exception ex)
        {
        }
        return BigInteger.valueOf(0);
    }

    /**
     * 获取外部存储目录
     */
    public static String getSdcardPath()
    {
        String sdDirPathString;
        // 是否挂在sdcard
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // When external storage is mounted, its path is returned and the directory is created if
        // it is missing; otherwise, or when that path is empty, the system root directory is used.
        if (sdCardExist)
        {
            sdDirPathString = Environment.getExternalStorageDirectory().getPath();

            if (null != sdDirPathString && sdDirPathString.length() > 0)
            {
                File sdFile = null;
                // The separator is appended only to build the File; File normalizes away a
                // trailing separator, so getPath returns the path without it.
                if (sdDirPathString.endsWith(File.separator))
                {
                    sdFile = new File(sdDirPathString);
                }
                else
                {
                    sdFile = new File(sdDirPathString + File.separator);
                }
                if (!sdFile.exists())
                {
                    sdFile.mkdirs();
                }
                sdDirPathString = sdFile.getPath();
            }
            else
            {
                sdDirPathString = Environment.getRootDirectory().getPath();
            }
        }
        else
        {
            sdDirPathString = Environment.getRootDirectory().getPath();
        }
        return sdDirPathString;
    }

    public static int getCacheSize()
    {
        return utilCacheSize;
    }

    public static int getCacheTime()
    {
        return utilCacheTime;
    }

    public static String getRootPath()
    {
        return utilRootPath;
    }

    private static native void clearCachedAllFiles(String strRootPath);

    public static void clearCachedFiles(String strRootPath)
    {
        // The native call runs only when SohuMediaPlayer reports support. A missing native library
        // raises UnsatisfiedLinkError, which is logged and swallowed like any other exception, so
        // callers never see a failure.
        if (SohuMediaPlayer.isSupportSohuPlayer())
        {
            try
            {
                clearCachedAllFiles(strRootPath);
            }
            catch (UnsatisfiedLinkError e)
            {
                DLog.i(TAG, "UnsatisfiedLinkError e.toString():" + e.toString());
                DLog.i(TAG, "UnsatisfiedLinkError e.getMessage():" + e.getMessage());
            }
            catch (Exception e)
            {
                DLog.i(TAG, "Exception:" + e.toString());
            }
        }
    }

    /**
     * Only records the three values for the getters; no native code is called here.
     */
    public static void setMaxCacheSpace(int maxSpace, int maxTime, String strRootPath)
    {
        SohuMediaPlayerUtil.utilCacheSize = maxSpace;
        SohuMediaPlayerUtil.utilCacheTime = maxTime;
        SohuMediaPlayerUtil.utilRootPath = strRootPath;
    }

}
