package com.didi.map.common;

/**
 * Sunrise and sunset times of a place on a day, in hours of UTC+8 (e.g. 5.75 is 05:45), by the
 * usual solar position formulas.
 */
public final class DiSunriseSunset {

    private static final double ZENITH = 90.833;
    private static final double TIME_ZONE = 8;

    private DiSunriseSunset() {
    }

    public static double getSunriseDate(double latitude, double longitude, int year, int month, int day) {
        return compute(latitude, longitude, year, month, day, true);
    }

    public static double getSunsetDate(double latitude, double longitude, int year, int month, int day) {
        return compute(latitude, longitude, year, month, day, false);
    }

    private static double compute(double latitude, double longitude, int year, int month, int day, boolean sunrise) {
        int n1 = 275 * month / 9;
        int n2 = (month + 9) / 12;
        int n3 = 1 + (year - 4 * (year / 4) + 2) / 3;
        int dayOfYear = n1 - (n2 * n3) + day - 30;
        double lngHour = longitude / 15;
        double t = dayOfYear + ((sunrise ? 6 : 18) - lngHour) / 24;
        double m = (0.9856 * t) - 3.289;
        double l = m + (1.916 * sin(m)) + (0.020 * sin(2 * m)) + 282.634;
        l = normalize(l, 360);
        double ra = Math.toDegrees(Math.atan(0.91764 * tan(l)));
        ra = normalize(ra, 360);
        double lQuadrant = Math.floor(l / 90) * 90;
        double raQuadrant = Math.floor(ra / 90) * 90;
        ra = (ra + (lQuadrant - raQuadrant)) / 15;
        double sinDec = 0.39782 * sin(l);
        double cosDec = Math.cos(Math.asin(sinDec));
        double cosH = (cos(ZENITH) - (sinDec * sin(latitude))) / (cosDec * cos(latitude));
        if (cosH > 1) {
            // The sun does not rise that day.
            return sunrise ? 24 : 0;
        }
        if (cosH < -1) {
            // The sun does not set that day.
            return sunrise ? 0 : 24;
        }
        double h = sunrise ? 360 - Math.toDegrees(Math.acos(cosH)) : Math.toDegrees(Math.acos(cosH));
        h = h / 15;
        double localMeanTime = h + ra - (0.06571 * t) - 6.622;
        double utc = localMeanTime - lngHour;
        return normalize(utc + TIME_ZONE, 24);
    }

    private static double normalize(double value, double range) {
        double v = value % range;
        return v < 0 ? v + range : v;
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double tan(double degrees) {
        return Math.tan(Math.toRadians(degrees));
    }
}
