package com.didichuxing.dfbasesdk.utils;

import android.content.res.Resources;

import com.didichuxing.dfbasesdk.AppContextHolder;

/** Resource helpers on the SDK's application context. */
public final class ResUtils {

    private ResUtils() {
    }

    public static Resources getResources() {
        return AppContextHolder.getAppContext() != null ? AppContextHolder.getAppContext().getResources()
                : Resources.getSystem();
    }

    public static int dp2px(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }
}
