/*
 * Lenient number parsing that returns 0 for null or malformed input, plus formatting of a second
 * count as a clock string.
 */
package com.sohu.common.util;

public class FormatUtil {

    public static int StringToInt(String str) {
        try {
            // Surrounding whitespace is trimmed first, so " 42 " gives 42.
            return str == null ? 0 : Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long StringToLong(String str) {
        try {
            return str == null ? 0 : Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 秒数转为 mm:ss，超过一小时为 hh:mm:ss
     */
    public static String secondToString(long seconds) {
        // Negative input is shown as 00:00.
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        // Hours appear only from 3600 up: 3725 gives 01:02:05, while 125 gives 02:05.
        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, m, s);
        }
        return String.format("%02d:%02d", m, s);
    }
}
