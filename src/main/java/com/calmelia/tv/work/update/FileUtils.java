/*
 * Picks and prepares storage locations for a downloaded update package, and offers small file
 * helpers used by the update code. External storage counts as usable when it is mounted or
 * non-removable; its free space comes from StatFs. The directory choice prefers the app's external
 * cache with an "update" subfolder and falls back to the internal cache. Other helpers format byte
 * counts, read a file name from a URL, create files and folders, and run the chmod command in a
 * child process.
 */
package com.calmelia.tv.work.update;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {
    /**
     * 将字节转换为合适单位
     * 
     * @param fileS 字节数
     * @return 格式化后的大小
     */
    public static String formatFileSize(long fileS) {// 转换文件大小
        // Sizes under 1024 bytes show as "0K"; otherwise the value is divided by the largest unit
        // it reaches, so 1536 gives "1.50K" and 3145728 gives "3.00M".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = "0K";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 取SD卡的可用容量
     * 
     * @return 可用字节数，无外部存储时为0
     */
    public static long getSDSize() {
        long SDAllSize = 0;
        if (isExternalStorageExist()) {
            // 取得sdcard文件路径
            File path = Environment.getExternalStorageDirectory();
            // Free space is block size times available blocks as seen by the app, for example 4096
            // × 2560 = 10485760 bytes.
            StatFs stat = new StatFs(path.getPath());
            // 获取block的SIZE
            long blockSize = stat.getBlockSize();
            // 获取可用BLOCK数量
            long availableBlocks = stat.getAvailableBlocks();
            // 空闲的SD卡容量
            SDAllSize = blockSize * availableBlocks;
        }
        return SDAllSize;
    }

    public static boolean isExternalStorageRemovable() {
        // On releases before API 9 the storage is assumed removable, so isExternalStorageExist
        // falls through to the mount-state check.
        if (Build.VERSION.SDK_INT >= 9) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /**
     * Non-removable storage counts as present whatever its mount state; removable storage counts
     * only when the state is MEDIA_MOUNTED.
     */
    public static boolean isExternalStorageExist() {
        // 可移除存储需判断是否已挂载
        if (isExternalStorageRemovable()) {
            // SD卡
            if (Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    public static boolean hasExternalCacheDir() {
        return Build.VERSION.SDK_INT >= 8;
    }

    public static File getExternalDir(Context context) {
        File externalDir = null;
        // The else branch only builds the conventional Android/data/<package>/cache path under the
        // storage root; nothing is created on disk here.
        if (hasExternalCacheDir() && isExternalStorageExist()) {
            externalDir = context.getExternalCacheDir();
        } else {
            String recordDir = "/Android/data/" + context.getPackageName() + "/cache/";
            File sdCardDir = Environment.getExternalStorageDirectory();
            if(sdCardDir==null){
                return null;
            }
            String recDir = sdCardDir.getPath() + recordDir;
            externalDir = new File(recDir);
        }
        return externalDir;
    }

    public static File getInternalDir(Context context) {
        File internalDir = null;
        internalDir = context.getCacheDir();
        return internalDir;
    }

    /**
     * Unlike getApkUpdatePath, this does not check free space or create the directory; it only
     * yields the expected location.
     */
    public static File getApkUpdateDir(Context context) {
        File strorageDir = getExternalDir(context);
        if (strorageDir == null){
            return new File(getInternalDir(context) + "/update/");
        }else{
            return new File(strorageDir.getPath() + "/update/");
        }
    }

    /**
     * 获取apk更新路径
     * 
     * @param context
     * @param updateApkSize
     * @return 更新目录路径，创建失败时为空字符串
     */
    public static String getApkUpdatePath(Context context, int updateApkSize) {
        File strorageDir = getExternalDir(context);
        File fileDirs;
        // External storage is used only when it is present, has at least updateApkSize free bytes
        // and gave a directory; for example a 20000000-byte package with 10485760 bytes free goes
        // to the internal cache instead.
        if (isExternalStorageExist() && getSDSize() >= updateApkSize && strorageDir != null) {
            fileDirs = new File(strorageDir.getPath() + "/update/");
        } else {
            fileDirs = new File(getInternalDir(context) + "/update/");
        }
        if (!fileDirs.exists()) {
            if (fileDirs.mkdirs()) {
                return fileDirs.getPath();
            }
            // An empty string, not null, tells the caller the directory could not be made.
            return "";
        }
        return fileDirs.getPath();// 目录存在，返回路径
    }

    /**
     * 获取文件
     * 
     * @param context
     * @param fileUniqueName
     * @return 存在则返回文件，否则为null
     */
    public static File getUpdateApkFile(Context context, String fileUniqueName) {
        File updateDir = getApkUpdateDir(context);
        if (updateDir != null && updateDir.exists()) {
            String recordPath = updateDir.getPath();
            File recordFd = new File(recordPath + File.separator + fileUniqueName);
            if (recordFd != null && recordFd.exists()) {
                return recordFd;
            }
        }
        return null;
    }

    /**
     * 文件赋权
     * 
     * @param permission
     * @param path
     */
    public static void chmod(String permission, String path) {
        // chmod failures to start are only logged; an interrupt while waiting restores the
        // thread's interrupt flag, and the process is destroyed in either case.
        try {
            String[] command = new String[] { "chmod", permission, path };
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(command);
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                process.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过URL获取文件名
     * 
     * @param url
     * @return
     */
    public static String convertUrlToFilename(String url) {
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    /**
     * 创建文件
     * 
     * @param path
     * @return
     * @throws IOException
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        // The boolean from createNewFile is discarded, so the same File is returned whether it was
        // created now or already existed.
        file.createNewFile();
        return file;
    }

    /**
     * 判断文件夹是否存在，不存在则新建目录
     * 
     * @param path
     * @return
     */
    public static File createDir(String path) {
        File dir = new File(path);
        // split drops trailing empty strings, so only paths made entirely of slashes, such as "/",
        // give length 0 and take the mkdir branch; "a/b" gives 2 and uses mkdirs.
        if (path.split("/").length > 0){
            dir.mkdirs();
        }else{
            dir.mkdir();
        }
        return dir;
    }

    /**
     * 判断文件是否存在
     * 
     * @param path
     * @return
     */
    public static boolean isFileExist(String path) {
        File f = new File(path);
        return f.exists();
    }
}
