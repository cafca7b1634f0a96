/*
 * Wraps one file path for its name, its size and reading from an offset. Static helpers chmod a
 * path, turn a URL into a file name and delete files or directories recursively.
 * getFileInputStreamNeedClose remembers the stream it opens, so close can release it.
 */
package com.sohu.common.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

    private static final String TAG = "FileUtils";

    private final File mFile;
    /**
     * Holds only the latest stream from getFileInputStreamNeedClose, and close releases only that
     * one.
     */
    private FileInputStream mInputStream;

    public FileUtils(String path) {
        mFile = new File(path);
    }

    public String getFileName() {
        return mFile.getName();
    }

    public long getFileSize() {
        // File.length gives 0 for a missing file.
        return mFile.length();
    }

    /**
     * 从offset处开始读取文件的输入流，由调用方关闭
     */
    public FileInputStream getFileInputStreamNeedClose(long offset) throws IOException {
        mInputStream = new FileInputStream(mFile);
        long skipped = 0;
        // skip may move less than asked, so it loops until offset is reached; if skip makes no
        // progress it stops early, leaving the stream before offset.
        while (skipped < offset) {
            long n = mInputStream.skip(offset - skipped);
            if (n <= 0) {
                break;
            }
            skipped += n;
        }
        return mInputStream;
    }

    public void close() {
        if (mInputStream != null) {
            try {
                // Close errors are ignored, and the reference is cleared either way.
                mInputStream.close();
            } catch (IOException e) {
            }
            mInputStream = null;
        }
    }

    public static void chmod(String permission, String path) {
        try {
            // Runs the chmod command and waits for it to finish; failures are only logged.
            Runtime.getRuntime().exec(new String[]{"chmod", permission, path}).waitFor();
        } catch (Exception e) {
            Log.e(TAG, "chmod " + path + ": " + e);
        }
    }

    public static String convertUrlToFilename(String url) {
        if (url == null) {
            return null;
        }
        // Every character other than a letter, digit, dot, underscore or dash becomes an
        // underscore, so a:b/c?d becomes a_b_c_d.
        return url.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static boolean deleteFile(File file) {
        // Returns false for null or a missing file.
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because a directory must be empty before it can be deleted; a
        // failed child shows up only as the parent's delete returning false.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
