/*
 * Regex checks on user input: digits only, and an email shape; both return false for null.
 */
package com.cybenia.tv.vod.lib.utils;

import java.util.regex.Pattern;

public class UserUtils {

    private static final Pattern NUMBER = Pattern.compile("[0-9]+");
    private static final Pattern EMAIL = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\-]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    /**
     * matches() needs the whole string to fit, so "12a" or an empty string gives false.
     */
    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }

    public static boolean checkEmailUserName(String mail) {
        return mail != null && EMAIL.matcher(mail).matches();
    }
}
