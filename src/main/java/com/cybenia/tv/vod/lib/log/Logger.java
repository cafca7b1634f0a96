/*
 * Wraps android.util.Log behind a process-wide debug switch: debug and info output is emitted only
 * while the switch is on, and warnings and errors are always written.
 */
package com.cybenia.tv.vod.lib.log;

import android.util.Log;

public class Logger {

    /**
     * Shared static switch that stays true until setDebug changes it; it gates only d and i.
     */
    private static boolean sDebug = true;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
