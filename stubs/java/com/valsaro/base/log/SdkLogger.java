// Stand-in for the player SDK's logger (com.valsaro.base.log.SdkLogger): writes to the Android log.
package com.valsaro.base.log;

import android.util.Log;

public class SdkLogger {

    private static final String TAG = "SdkLogger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
