package com.didi.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Stands in for the app's window/density helper: dp to px conversion, the window size and the
 * status bar height. a(), b(), c() are the same calls under their short names.
 */
public final class WindowUtil {
    private static Context appContext;

    private WindowUtil() {
    }

    public static void init(Context context) {
        if (context != null) appContext = context.getApplicationContext();
    }

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : appContext;
        return c != null ? c.getResources().getDisplayMetrics()
                : android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static float b(Context context) {
        return getDensity(context);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static float dp2px(Context context, float dp) {
        return dp * getDensity(context);
    }

    public static float dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float a(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Width of the current window (the default display) in pixels. */
    public static int getWindowWidth(Context context) {
        return windowMetrics(context).widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return windowMetrics(context).heightPixels;
    }

    public static int c(Context context) {
        return getWindowHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics windowMetrics(Context context) {
        Context c = context != null ? context : appContext;
        if (c != null) {
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                return dm;
            }
        }
        return metrics(context);
    }

    /** The status bar height from the system dimension "status_bar_height"; 0 when unknown. */
    public static int getStatusBarHeight(Context context) {
        Context c = context != null ? context : appContext;
        if (c == null) return 0;
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }
}
