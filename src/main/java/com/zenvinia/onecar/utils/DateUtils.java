package com.zenvinia.onecar.utils;

/**
 * Date and time formatting helpers.
 */
public class DateUtils {

    /**
     * Formats a count of seconds as hours, minutes and seconds, two digits each, e.g. 3725 gives
     * "01:02:05". Negative counts are shown as zero.
     */
    public static String formatSecondsToHms(long seconds) {
        long total = Math.max(0L, seconds);
        long hours = total / 3600;
        long minutes = (total % 3600) / 60;
        long secs = total % 60;
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
    }
}
