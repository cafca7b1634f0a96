/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.cybenia.tv.vod.lib.utils;

import android.content.Context;

public class SystemUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
