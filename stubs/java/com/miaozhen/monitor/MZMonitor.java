// Stand-in for the Miaozhen ad monitoring SDK (com.miaozhen.monitor.MZMonitor).
// Sends nothing; the reports are written to the Android log.
package com.miaozhen.monitor;

import android.content.Context;
import android.util.Log;

public class MZMonitor {

    public static void reportAction(Context context, String url) {
        Log.d("MZMonitor", "reportAction " + url);
    }
}
