package com.zenvinia.onecar.component.infowindow.utils;

import android.content.res.Resources;

import java.util.Locale;

/**
 * Stands in for the missing count-down helpers of the info windows: two-digit numbers for
 * minutes and seconds, and resource values read for the count-down ring.
 */
public final class CountDownUtil {

    private CountDownUtil() {
    }

    /** 5 as "05", 12 as "12". */
    public static String formatNumber(int number) {
        return String.format(Locale.US, "%02d", number);
    }

    public static int getColor(Resources resources, int colorRes) {
        return resources.getColor(colorRes);
    }

    public static float getDimension(Resources resources, int dimenRes) {
        return resources.getDimension(dimenRes);
    }

    public static int getInteger(Resources resources, int integerRes) {
        return resources.getInteger(integerRes);
    }
}
