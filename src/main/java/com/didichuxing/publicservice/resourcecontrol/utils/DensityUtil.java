/*
 * Both conversions scale by the context's current density and round to nearest by adding 0.5
 * before truncating. For example, 30 px at density 3 gives 10 dp.
 */
package com.didichuxing.publicservice.resourcecontrol.utils;

import android.content.Context;

/**
 * dp/px conversions with the display density of the given context.
 */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
