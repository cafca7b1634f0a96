/*
 * Provides a per-installation GID through one process-wide instance. getGid fills the cache on
 * first use through generateGID. generateGID prefers a value already in preferences and otherwise
 * hashes the device MAC address plus a random UUID. The MAC comes from the first interface named
 * eth0 or wlan0 that has a hardware address. If none is found, or an exception occurs, the MAC
 * part is an empty string.
 */
package com.cybenia.tv.vod.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class DeviceConstant {

    private static final String KEY_GID = "gid";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile DeviceConstant sInstance;
    private String mGid;

    private DeviceConstant() {
    }

    public static DeviceConstant getInstance() {
        if (sInstance == null) {
            synchronized (DeviceConstant.class) {
                if (sInstance == null) {
                    sInstance = new DeviceConstant();
                }
            }
        }
        return sInstance;
    }

    /**
     * The GID is made once per installation (MD5 of the MAC address and a random UUID) and kept
     * in preferences, so every later start reads the same value.
     */
    public synchronized void generateGID(Context context) {
        // Once a GID is cached, later calls return without reading preferences. Because the method
        // is synchronized, concurrent first calls cannot both create and store a new value.
        if (!TextUtils.isEmpty(mGid)) {
            return;
        }
        // A stored value wins, so reinstall-free restarts keep the same GID. Only an empty or
        // missing entry triggers a new one.
        String gid = PrefUtil.getString(context, KEY_GID, "");
        if (TextUtils.isEmpty(gid)) {
            gid = MD5Utils.crypt(getDeviceMacAddress(context) + UUID.randomUUID().toString());
            PrefUtil.putString(context, KEY_GID, gid);
        }
        mGid = gid;
    }

    /**
     * Returns null until generateGID has run, so callers without a context get nothing on first
     * use.
     */
    public String getGID() {
        return mGid;
    }

    public static String getGid(Context context) {
        DeviceConstant deviceConstant = getInstance();
        // The context is needed only on the first call, and later calls return the cached value.
        if (TextUtils.isEmpty(deviceConstant.getGID())) {
            deviceConstant.generateGID(context);
        }
        return deviceConstant.getGID();
    }

    public static String getDeviceMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // An interface is skipped when it has no hardware address or is not named eth0 or
                // wlan0. The first match in enumeration order wins.
                if (mac == null || !("eth0".equals(ni.getName()) || "wlan0".equals(ni.getName()))) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte prints as two lowercase hex digits, joined by colons. For example,
                    // bytes 0x0a and 0xff give 0a:ff, and a negative byte is printed as unsigned.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When nothing matches or an exception is thrown, the result is an empty string. The GID
        // hash then depends only on the UUID.
        return "";
    }
}
