package com.zenvinia.onecar.kit;

import android.content.Context;

/**
 * Stands in for the missing onecar app helper: dp to whole pixels.
 */
public final class AppKit {

    private AppKit() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
