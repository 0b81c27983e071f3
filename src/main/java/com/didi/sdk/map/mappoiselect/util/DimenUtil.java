package com.didi.sdk.map.mappoiselect.util;

import android.content.Context;

/** dp to pixel conversion. */
public final class DimenUtil {
    private DimenUtil() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** Same as {@link #dip2px(Context, float)}. */
    public static int a(Context context, float dp) {
        return dip2px(context, dp);
    }
}
