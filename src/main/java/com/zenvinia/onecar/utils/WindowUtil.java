package com.zenvinia.onecar.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Stands in for the missing onecar window helper: dp to whole pixels and the window size.
 * a(context) is the window width and a(context, dp) the dp conversion, under their short names.
 */
public final class WindowUtil {

    private WindowUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int a(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Same as dpToPx. */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Same as dpToPx. */
    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getWindowWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int a(Context context) {
        return getWindowWidth(context);
    }
}
