package com.didi.common.map.util;

import android.content.Context;

/** Screen-unit helpers for map drawing. */
public final class SystemUtil {
    private SystemUtil() {
    }

    /** dp in pixels for context's screen density. */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
