/*
 * Small string helpers: a blank check, HTML entity decoding, truncation with an ellipsis and a
 * user-name format check.
 */
package com.sohu.common.util;

import java.util.regex.Pattern;

public class StringUtils {

    public static final int REGIST_ERROR_MESSAGE_LIMIT_LENGTH = 30;

    private static final Pattern EMAIL_USER_NAME = Pattern.compile("^[A-Za-z0-9][A-Za-z0-9_.\\-]{3,15}$");

    public static boolean isNotEmpty(String str) {
        // Whitespace-only strings count as empty.
        return str != null && str.trim().length() > 0;
    }

    public static String transferSpecialChar(String str) {
        if (str == null) {
            return null;
        }
        // &amp; is replaced last, so &amp;lt; becomes &lt; and is not decoded a second time into
        // <.
        return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    public static String cutStr(String str, int maxLength) {
        if (str == null || str.length() <= maxLength) {
            return str;
        }
        // The ellipsis is added past maxLength, so cutStr("abcdef", 4) gives "abcd...", seven
        // characters.
        return str.substring(0, maxLength) + "...";
    }

    public static boolean checkEmailUserName(String userName) {
        if (userName == null) {
            return false;
        }
        int at = userName.indexOf('@');
        // Only the part before the first @ is checked: it must start with a letter or digit and be
        // 4 to 16 letters, digits, underscores, dots or dashes.
        String name = at >= 0 ? userName.substring(0, at) : userName;
        return EMAIL_USER_NAME.matcher(name).matches();
    }
}
