package com.didi.hummer.render.utility;

import android.content.Context;

/** dp / px conversion. */
public final class DPUtil {
    private DPUtil() {
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
