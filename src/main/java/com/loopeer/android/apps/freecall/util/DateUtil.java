/*
 * Formats timestamps in the default locale and time zone. The seconds-based helpers multiply by
 * 1000 first, so 1500000000 becomes 1500000000000 ms.
 */
package com.loopeer.android.apps.freecall.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts. Arguments named sec are Unix seconds (server times), ms are milliseconds.
 */
public class DateUtil {

    /**
     * Builds a new SimpleDateFormat on every call because that class keeps mutable state between
     * uses.
     */
    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    public static String formatTime(long ms) {
        return format("yyyy-MM-dd HH:mm:ss", ms);
    }

    public static String formatDate(long sec) {
        return format("yyyy-MM-dd HH:mm", sec * 1000);
    }

    public static String formatMDHMDate(long sec) {
        return format("MM-dd HH:mm", sec * 1000);
    }

    public static String formatCalllogDate(long sec) {
        // Gives text relative to the current time, such as minutes or days ago.
        return DateUtils.getRelativeTimeSpanString(sec * 1000).toString();
    }

    public static String formatDuration(long sec) {
        // Gives elapsed-time text: 75 seconds becomes 01:15.
        return DateUtils.formatElapsedTime(sec);
    }

    /**
     * Two instants are on the same day when year and day-of-year both match in the default time
     * zone.
     */
    public static boolean isSameDayOfMillis(long ms1, long ms2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(ms1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(ms2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
