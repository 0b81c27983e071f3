/*
 * Looks up the default display size once and keeps it in static fields for the rest of the
 * process. Either getter fills both width and height, so later calls return the first values even
 * if the display size changes.
 */
package com.zenvinia.sdk.weather.util;

import android.content.Context;
import android.view.WindowManager;

import com.didi.sdk.apm.SystemUtils;

/**
 * UI相关工具类
 */
public class UIUtils {

    private static Integer cachedWidth = null;
    private static Integer cachedHeight = null;
    private static Float cachedDensity = null;
    private static Integer cachedValue = null;

    public static int getScreenWidth(Context context) {
        if (cachedWidth != null) {
            return cachedWidth;
        }
        // The object returned by SystemUtils.a for WINDOW_SERVICE is cast to WindowManager.
        WindowManager wm = (WindowManager) SystemUtils.a(context, Context.WINDOW_SERVICE);
        cachedWidth = wm.getDefaultDisplay().getWidth();
        cachedHeight = wm.getDefaultDisplay().getHeight();
        return cachedWidth;
    }

    public static int getScreenHeight(Context context) {
        if (cachedHeight != null) {
            return cachedHeight;
        }
        WindowManager wm = (WindowManager) SystemUtils.a(context, Context.WINDOW_SERVICE);
        cachedWidth = wm.getDefaultDisplay().getWidth();
        cachedHeight = wm.getDefaultDisplay().getHeight();
        return cachedHeight;
    }
}
