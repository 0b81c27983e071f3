package com.kf.universal.pay.onecar.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/** dp/sp to pixel conversion with the context's display metrics (the system's when context is null). */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res(context).getDisplayMetrics()) + 0.5f);
    }

    /** Same as dp2px. */
    public static int a(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Same as dp2px. */
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Same as dp2px. */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res(context).getDisplayMetrics()) + 0.5f);
    }

    private static Resources res(Context context) {
        return context != null ? context.getResources() : Resources.getSystem();
    }
}
