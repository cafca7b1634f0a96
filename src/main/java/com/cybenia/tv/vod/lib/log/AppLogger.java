/*
 * Forwards messages to Logger under one fixed tag so callers need not supply one. As a result,
 * debug and info calls are dropped whenever Logger's debug flag is off, while warnings and errors
 * always go through.
 */
package com.cybenia.tv.vod.lib.log;

public class AppLogger {

    private static final String TAG = "AppLogger";

    public static void d(String msg) {
        Logger.d(TAG, msg);
    }

    public static void i(String msg) {
        Logger.i(TAG, msg);
    }

    public static void w(String msg) {
        Logger.w(TAG, msg);
    }

    public static void w(String msg, Throwable tr) {
        Logger.w(TAG, msg, tr);
    }

    public static void e(String msg) {
        Logger.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Logger.e(TAG, msg, tr);
    }
}
