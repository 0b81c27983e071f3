package com.didi.hummer.utils;

import android.content.Context;

/** System bar sizes. */
public final class BarUtils {
    private BarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
