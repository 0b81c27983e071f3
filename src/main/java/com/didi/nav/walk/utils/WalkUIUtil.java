package com.didi.nav.walk.utils;

import android.content.Context;

/** dp to px for the walk navigation views. */
public final class WalkUIUtil {
    private WalkUIUtil() {
    }

    public static int dip(Context context, float dp) {
        if (context == null) return (int) dp;
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
