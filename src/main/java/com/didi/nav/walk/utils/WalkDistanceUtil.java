package com.didi.nav.walk.utils;

/** Distance and time text of the walk navigation cards. */
public final class WalkDistanceUtil {
    private WalkDistanceUtil() {
    }

    /** "120米" / "1.2公里"; with ahead set, "120米后" (the turn comes after that distance). */
    public static String setDistanceFormat(int meters, boolean ahead) {
        String text = getEdaValue(meters) + getEdaUnit(meters);
        return ahead ? text + "后" : text;
    }

    /** The number part of a distance: meters below 1000, else kilometres with one decimal. */
    public static String getEdaValue(int meters) {
        if (meters < 0) meters = 0;
        if (meters < 1000) return String.valueOf(meters);
        double km = Math.round(meters / 100.0) / 10.0;
        return km == Math.floor(km) ? String.valueOf((long) km) : String.valueOf(km);
    }

    public static String getEdaUnit(int meters) {
        return meters < 1000 ? "米" : "公里";
    }

    /** {hours, minutes} of a duration in seconds; minutes rounded up, at least 1 when any time is left. */
    public static int[] getEtaValueBySeconds(int seconds) {
        if (seconds <= 0) return new int[]{0, 0};
        int minutes = (seconds + 59) / 60;
        return new int[]{minutes / 60, minutes % 60};
    }
}
