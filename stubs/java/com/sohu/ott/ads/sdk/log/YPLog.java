// Stand-in for the ad SDK's logger: writes to the Android log.
package com.sohu.ott.ads.sdk.log;

import android.util.Log;

public class YPLog {

    private static final String TAG = "YPLog";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
