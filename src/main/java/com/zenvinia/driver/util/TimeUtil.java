/*
 * Current time helpers: epoch seconds, and the default time zone's standard offset in minutes as a
 * string.
 */
package com.zenvinia.driver.util;

import java.util.TimeZone;

public abstract class TimeUtil {
    public static long cachedTime;

    public static long currentTimeSeconds() {
        long currentTimeMillis = System.currentTimeMillis();
        // Values above 1e11 are taken as milliseconds and divided to seconds.
        return currentTimeMillis > 100000000000L ? currentTimeMillis / ((long) 1000) : currentTimeMillis;
    }

    public static String getTimezoneOffsetMinutes() {
        TimeZone timeZone = TimeZone.getDefault();
        StringBuilder sb = new StringBuilder();
        // The raw offset ignores daylight saving; UTC+8 gives "480".
        sb.append(((long) timeZone.getRawOffset()) / ((long) 60000));
        return sb.toString();
    }
}
