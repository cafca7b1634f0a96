/*
 * Reads device identifiers and the current connection type for the app. getNetType classifies the
 * active network as one of three string codes, and getNetName turns such a code into a name. The
 * identifier methods return null when the value cannot be read.
 */
package com.sohu.app.appHelper.netHelper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * 网络和设备标识工具
 */
public class NetTools {

    /** 网络类型：无网络 */
    public static final String NET_NONE = "0";
    /** 网络类型：WIFI或有线 */
    public static final String NET_WIFI = "1";
    /** 网络类型：移动网络 */
    public static final String NET_MOBILE = "2";

    public static String getDeviceId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected type other than mobile, such as Wi-Fi or Ethernet, is reported as
        // NET_WIFI.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NET_MOBILE : NET_WIFI;
    }

    public static String getNetName(Context context, String netType) {
        if (NET_WIFI.equals(netType)) {
            return "wifi";
        } else if (NET_MOBILE.equals(netType)) {
            // For the mobile code the active network is queried again here, so the name reflects
            // the connection at this call, not at the time the code was obtained.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            String extra = info == null ? null : info.getExtraInfo();
            // The network's extra info is lowercased, and without it the name is "mobile"; codes
            // other than wifi or mobile, including NET_NONE, give an empty string.
            return extra == null ? "mobile" : extra.toLowerCase();
        }
        return "";
    }
}
