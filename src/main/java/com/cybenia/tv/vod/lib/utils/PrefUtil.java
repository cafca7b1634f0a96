/*
 * Thin wrappers over Android SharedPreferences: each call opens the named file from the
 * application context in private mode, then reads a key with a caller default or writes it with
 * apply(). Overloads without a file argument use the ott_config file, and only the String and int
 * getters also accept a file name. apply() writes to disk asynchronously, but a read right after a
 * write in the same process already sees the new value.
 */
package com.cybenia.tv.vod.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {

    private static final String DEFAULT_FILE = "ott_config";

    /**
     * Uses the application context, so an Activity and a Service passed in reach the same shared
     * file; a null context throws here.
     */
    private static SharedPreferences getPrefs(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getString(context, DEFAULT_FILE, key, defValue);
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return getPrefs(context, file).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        putString(context, DEFAULT_FILE, key, value);
    }

    public static void putString(Context context, String file, String key, String value) {
        getPrefs(context, file).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getInt(context, DEFAULT_FILE, key, defValue);
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return getPrefs(context, file).getInt(key, defValue);
    }

    /**
     * Writes to ott_config directly instead of delegating through a file overload; the stored
     * location is the same as putString's default.
     */
    public static void putInt(Context context, String key, int value) {
        getPrefs(context, DEFAULT_FILE).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context, DEFAULT_FILE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context, DEFAULT_FILE).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPrefs(context, DEFAULT_FILE).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context, DEFAULT_FILE).edit().putLong(key, value).apply();
    }
}
