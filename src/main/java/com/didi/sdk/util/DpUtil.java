package com.didi.sdk.util;

import android.content.Context;
import android.content.res.Resources;

/** Stands in for the app's dp helper: dp to whole pixels (rounded) with the context's density. */
public final class DpUtil {
    private DpUtil() {
    }

    public static int dp2px(Context context, float dp) {
        float density = context != null ? context.getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        float density = context != null ? context.getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
