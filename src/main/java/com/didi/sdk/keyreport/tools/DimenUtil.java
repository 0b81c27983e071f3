package com.didi.sdk.keyreport.tools;

import android.content.Context;

/** dp to pixels for the report pages. */
public final class DimenUtil {

    private DimenUtil() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
