package com.didi.hawaii.mapsdk.gesture;

import android.content.res.Resources;

/**
 * Unit helpers of the map gesture code.
 */
public class Utils {

    /** dp to pixels with the system display density. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
