package com.calmelia.tv.util;

import android.content.Context;

import com.calmelia.tv.util.string.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimerUtil {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The time the servers see; the device clock stands for it.
     */
    public static Date getApproximateServerTime(Context context) {
        return new Date();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to milliseconds; a plain number is taken as milliseconds already; empty
     * or unreadable text gives 0.
     */
    public static long getCurrentDateTimeLong(String dateTime) {
        if (StringUtil.isEmptyStr(dateTime)) {
            return 0;
        }
        String str = dateTime.trim();
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
        }
        try {
            return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA).parse(str).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Seconds as mm:ss, or hh:mm:ss from one hour on.
     */
    public static String secondToString(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
