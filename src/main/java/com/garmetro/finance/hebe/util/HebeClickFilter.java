/*
 * Treats a call that comes within 500 of the previous call's value as a fast click, using one
 * static timestamp shared by all callers; a null context returns false and leaves the timestamp
 * unchanged.
 */
package com.garmetro.finance.hebe.util;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class HebeClickFilter {

    private static long lastClickTime;
    private static final int INTERVAL = 500;

    public static boolean isFastClick(Context context) {
        if (context == null) {
            return false;
        }
        long currentTime = WsgSecInfo.A(context.getApplicationContext());
        boolean isFast = (currentTime - lastClickTime <= INTERVAL);
        // Updated on every call, so a run of quick taps keeps counting as fast.
        lastClickTime = currentTime;
        return isFast;
    }
}
