/*
 * Reads the screen size in pixels and converts dp to pixels, using the context's current display
 * metrics.
 */
package com.didichuxing.diface.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    private static DisplayMetrics getDisplayMetrics2(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics2(context);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetrics2(context);
        return dm.heightPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        DisplayMetrics dm = getDisplayMetrics2(context);
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dpValue * dm.density + 0.5f);
    }
}
