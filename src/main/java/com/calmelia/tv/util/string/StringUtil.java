package com.calmelia.tv.util.string;

public class StringUtil {

    /**
     * null, "" and blank text count as empty.
     */
    public static boolean isEmptyStr(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmptyStr(String str) {
        return !isEmptyStr(str);
    }

    /**
     * Removes every occurrence of each given text, e.g. ("第12期", "第", "期") gives "12". null stays
     * null.
     */
    public static String deleteChars(String str, String... chars) {
        if (str == null || chars == null) {
            return str;
        }
        for (String c : chars) {
            if (c != null && c.length() > 0) {
                str = str.replace(c, "");
            }
        }
        return str;
    }
}
