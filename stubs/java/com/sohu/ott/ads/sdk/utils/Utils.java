// Stand-in for the ad SDK's helpers; the context is the one the SDK was prepared with.
package com.sohu.ott.ads.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.sohu.adsdk.upload.util.CountUtils;

public class Utils {

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isNetEnable() {
        if (CountUtils.mContext == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) CountUtils.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void makeText(String text) {
        if (CountUtils.mContext != null) {
            Toast.makeText(CountUtils.mContext, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static String getProductModel() {
        return Build.MODEL;
    }
}
