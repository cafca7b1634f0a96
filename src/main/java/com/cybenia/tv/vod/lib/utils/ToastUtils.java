/*
 * Shows short toast messages through one shared Toast instance, gated by static switches:
 * showToast checks sIsShowToast, which callers can flip with setIsShowToast, while showToast2
 * checks sIsShowToast2, which nothing here changes.
 */
package com.cybenia.tv.vod.lib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static boolean sIsShowToast = true;
    private static boolean sIsShowToast2 = true;

    public static boolean getIsShowToast() {
        return sIsShowToast;
    }

    public static void setIsShowToast(boolean isShowToast) {
        sIsShowToast = isShowToast;
    }

    /**
     * Created on the first show from the application context and then reused, so a later message
     * replaces the text of the same toast instead of creating another one.
     */
    private static Toast sToast;

    public static void showToast(Context context, String text) {
        if (getIsShowToast()) {
            if (sToast == null) {
                sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            } else {
                sToast.setText(text);
            }

            sToast.show();
        }
    }

    /**
     * Shows the shared toast independently of the sIsShowToast switch.
     */
    public static void showToast2(Context context, String text) {
        if (sIsShowToast2) {
            if (sToast == null) {
                sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            } else {
                sToast.setText(text);
            }

            sToast.show();
        }
    }
}
