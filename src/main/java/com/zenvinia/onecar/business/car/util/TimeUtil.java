package com.zenvinia.onecar.business.car.util;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stands in for the missing onecar time helper: a log time stamp, and a guard against running
 * the same thing again within a short interval.
 */
public final class TimeUtil {
    private static long lastRunAt = -1L;

    private TimeUtil() {
    }

    /** The time as "HH:mm:ss.SSS" (local time). */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }

    /**
     * True when the previous call was less than intervalMs ago (a rerun, to be skipped);
     * otherwise the call is recorded and false is returned.
     */
    public static synchronized boolean isRerun(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastRunAt >= 0 && now - lastRunAt < intervalMs) {
            return true;
        }
        lastRunAt = now;
        return false;
    }
}
