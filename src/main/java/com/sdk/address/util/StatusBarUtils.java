package com.sdk.address.util;

import android.app.Activity;

/** Status-bar helpers of the address pages. */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** White status bar with dark icons. */
    public static void setStatusBarWhite(Activity activity) {
        com.didi.address.util.StatusBarUtils.setStatusWhite(activity);
    }
}
