/*
 * Formats a count of seconds as a zero-padded clock string, with an hours field only from one hour
 * upward.
 */
package com.zenvinia.onecar.kit;

public class TimeKit {

    public static String formatDuration(long duration) {

        StringBuilder builder = new StringBuilder();

        // Example: 3725 gives "01:02:05" and 125 gives "02:05"; hours above 99 print unpadded,
        // such as "100:00:00" for 360000.
        if (duration >= 3600) {
            long hourUnit = duration / 3600;
            if (hourUnit <= 9) {
                builder.append("0");
            }
            builder.append(hourUnit).append(":");
            duration = duration % 3600;
        }

        long minUnit = duration / 60;
        if (minUnit <= 9) {
            builder.append("0");
        }
        builder.append(minUnit).append(":");
        duration %= 60;
        if (duration <= 9) {
            builder.append("0");
        }
        builder.append(duration);


        return builder.toString();
    }
}
