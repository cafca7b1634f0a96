/*
 * Logs at error level with the context's simple class name as tag; a null context throws.
 */
package com.calmelia.tv.d;

import android.content.Context;
import android.util.Log;

/**
 * 调试日志
 */
public class DebugLog {

    public static void log(Context context, String msg) {
        Log.e(context.getClass().getSimpleName(), msg);
    }
}
