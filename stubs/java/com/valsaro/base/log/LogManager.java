// Stand-in for the player SDK's logger (com.valsaro.base.log.LogManager): writes to the Android log.
package com.valsaro.base.log;

import android.util.Log;

public class LogManager {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
