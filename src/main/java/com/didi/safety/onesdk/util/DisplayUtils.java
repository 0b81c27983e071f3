package com.didi.safety.onesdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size helpers of the verification pages. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBar(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when the screen is less than 16:9 tall. */
    public static boolean isShortScreen(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        int w = Math.min(m.widthPixels, m.heightPixels);
        int h = Math.max(m.widthPixels, m.heightPixels);
        return w > 0 && (float) h / w < 16f / 9f;
    }
}
