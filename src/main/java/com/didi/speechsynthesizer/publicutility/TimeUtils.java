package com.didi.speechsynthesizer.publicutility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Day formatting and day counting for the synthesis statistics. */
public class TimeUtils {

    /** The day key of the statistics, e.g. "2024-05-01". Not thread-safe, like every SimpleDateFormat. */
    public static final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** Number of calendar days from the day of start to the day of end (0 on the same day, negative when end is earlier). */
    public static int getDays(long start, long end) {
        // Rounded, so a day of 23 or 25 hours (daylight-saving change) still counts as one.
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / (24.0 * 60 * 60 * 1000));
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
