package com.ixnevel.corelib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the app shows and stores them.
 */
public class TimeUtil {

    private static final String DAY = "yyyy-MM-dd";

    public static long getNow() {
        return System.currentTimeMillis();
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getTodayData() {
        // A new format on every call, because SimpleDateFormat is not thread-safe. It uses the
        // device's time zone.
        return new SimpleDateFormat(DAY, Locale.CHINA).format(new Date());
    }

    /**
     * Uses the 24-hour clock in the device's time zone.
     */
    public static String getCurrentDateForAnalytics() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * The start of a yyyy-MM-dd day in milliseconds, 0 for a text that is no such day.
     */
    public static long getMillis(String day) {
        try {
            // Gives midnight in the device's time zone. parse ignores text after the date, and
            // null gives 0.
            return new SimpleDateFormat(DAY, Locale.CHINA).parse(day).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Seconds as mm:ss.
     */
    public static String timeFormat(double seconds) {
        // Rounded to whole seconds. Minutes are not capped at 60, e.g. 3725.4 gives 62:05.
        long total = Math.round(seconds);
        return String.format(Locale.CHINA, "%02d:%02d", total / 60, total % 60);
    }
}
