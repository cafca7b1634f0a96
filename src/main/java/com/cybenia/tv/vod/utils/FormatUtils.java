/*
 * Static formatters turn counts, durations and epoch-millisecond times into display strings, and
 * strToDate parses the full timestamp form back. Each call builds its own SimpleDateFormat, so
 * threads share no formatter. Dates use the default locale and time zone.
 */
package com.cybenia.tv.vod.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

    private static final long TEN_THOUSAND = 10000L;
    private static final long HUNDRED_MILLION = 100000000L;

    public static String formatCount(long count) {
        // At most one decimal, and a trailing zero is dropped: 125000 gives "12.5万", 100000 gives
        // "10万", 150000000 gives "1.5亿", and 9999 stays "9999".
        DecimalFormat format = new DecimalFormat("0.#");
        if (count >= HUNDRED_MILLION) {
            return format.format(count / (double) HUNDRED_MILLION) + "亿";
        } else if (count >= TEN_THOUSAND) {
            return format.format(count / (double) TEN_THOUSAND) + "万";
        }
        return String.valueOf(count);
    }

    public static String formatNumber2(int number) {
        return String.format(Locale.getDefault(), "%02d", number);
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    public static String formatDate2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String formatDate4(long duration) {
        long seconds = duration / 1000;
        // Milliseconds to hours, minutes and seconds: 3725000 gives "01:02:05". Hours do not wrap,
        // so 100 hours gives "100:00:00".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String formatDate5(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    public static Date strToDate(String str) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }
}
