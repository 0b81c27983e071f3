/*
 * Formats a distance: 25 or less gives an empty string, below 1000 gives whole meters, and
 * anything else gives kilometers to one decimal, e.g. 1500 gives 1.5 and 2000 gives 2.
 */
package com.didi.hawiinav.camera;

public class DistanceFormatter {
    public static String format(int distanceMeters) {
        if (distanceMeters <= 25) {
            return "";
        }
        if (distanceMeters < 1000) {
            return distanceMeters + "米";
        }
        String formatted = String.format("%.1f", distanceMeters / 1000.0d);
        if (formatted.endsWith(".0")) {
            formatted = formatted.substring(0, formatted.length() - 2);
        }
        return formatted + "公里";
    }
}
