package com.didi.hummer.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes in px. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Height of the app's display area. */
    public static int getAppScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getAppScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
