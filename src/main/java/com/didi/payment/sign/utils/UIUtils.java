package com.didi.payment.sign.utils;

import android.content.Context;

/**
 * Size conversions for the sign screens.
 */
public class UIUtils {

    /** The display's height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** dp to whole pixels on this context's display, rounded to nearest. */
    public static int dip2pxInt(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
