/*
 * Null-safe check that counts whitespace-only text as empty.
 */
package com.cybenia.tv.vod.lib.utils;

public class StringUtils {

    public static boolean isEmptyStr(String str) {
        return str == null || str.trim().length() == 0;
    }
}
