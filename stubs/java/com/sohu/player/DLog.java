// Stand-in for the native player's debug logger (com.sohu.player.DLog): writes to the Android log
// while switched on with setDLog(true).
package com.sohu.player;

import android.util.Log;

public class DLog {

    private static boolean sEnabled;

    public static void setDLog(boolean enabled) {
        sEnabled = enabled;
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (sEnabled) {
            Log.v(tag, msg);
        }
    }
}
