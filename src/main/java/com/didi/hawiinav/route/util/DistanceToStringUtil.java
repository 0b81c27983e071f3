/*
 * Formats a distance in metres as text with a unit suffix. Values below 1000 are shown as whole
 * metres; larger values are shown in thousands with one decimal, and a trailing ".0" is dropped.
 */
package com.didi.hawiinav.route.util;

import android.annotation.SuppressLint;

public class DistanceToStringUtil {
    /**
     * distance 只有米单位。
     * @param distance m
     */
    @SuppressLint("DefaultLocale")
    public static String distanceToStringKm(int distance) {
        String distanceS;
        // The absolute value is tested, so values from -999 to 999 stay in metres.
        if (Math.abs(distance) < 1000) {
            distanceS = distance + "\u7c73";
        } else {
            // Example: 1234 gives "1.2" and 2000 gives "2.0", which is trimmed to "2".
            final double dist = distance / 1000.0;
            String distStr = String.format("%.1f", dist);
            if (distStr.endsWith(".0")) distStr = distStr.substring(0,distStr.length() - 2);
            distanceS = distStr + "\u516c\u91cc";
        }
        return distanceS;
    }

    @SuppressLint("DefaultLocale")
    public static String distanceToStringIgnoreSmallValue(int distance) {
        String distanceS;
        // 25 or less, including any negative value, gives an empty string.
        if (distance <= 25) {
            return "";
        }

        if (distance < 1000) {
            distanceS = distance + "\u7c73";
        } else {
            final double dist = distance / 1000.0;
            String distStr = String.format("%.1f", dist);
            if (distStr.endsWith(".0")) distStr = distStr.substring(0,distStr.length() - 2);
            distanceS = distStr + "\u516c\u91cc";
        }
        return distanceS;
    }

}
