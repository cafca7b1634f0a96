// Stand-in for the player SDK's string helper (com.valsaro.base.utils.StringUtil).
package com.valsaro.base.utils;

public class StringUtil {

    public static int string2Int(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
