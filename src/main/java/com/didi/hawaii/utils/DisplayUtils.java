package com.didi.hawaii.utils;

import android.content.Context;

/**
 * Screen unit conversions for the map and navigation views.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
