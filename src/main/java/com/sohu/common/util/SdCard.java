/*
 * Builds storage paths under a fixed app directory, placed on external storage when it is mounted.
 */
package com.sohu.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SdCard {

    private static final String ROOT_DIR = "com.sohu.valsaro";

    public static boolean isExistExternalSDCardAndAvaiable() {
        // Only the fully mounted state counts as available; read-only media does not.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_DIR;
    }

    public static String getAPKUpdatePath(Context context) {
        if (isExistExternalSDCardAndAvaiable()) {
            return getRootPath() + File.separator + "update";
        }
        // Without external storage, the update directory goes under the app's own cache directory.
        return context.getApplicationContext().getCacheDir().getAbsolutePath() + File.separator + "update";
    }

    public static String getTestExVideoPath() {
        // Uses external storage without checking whether it is mounted.
        return getRootPath() + File.separator + "video";
    }

    public static String getTestVideoPath() {
        // Placed under the system data directory rather than on external storage.
        return Environment.getDataDirectory().getAbsolutePath() + File.separator + ROOT_DIR + File.separator + "video";
    }
}
