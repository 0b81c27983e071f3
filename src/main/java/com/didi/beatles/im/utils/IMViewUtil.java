package com.didi.beatles.im.utils;

import android.content.Context;

/**
 * View measures for the message module's widgets.
 */
public final class IMViewUtil {
    private IMViewUtil() {
    }

    /** Pixels for a size in dp on this device (rounded). */
    public static int dp2px(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }
}
