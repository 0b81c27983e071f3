package com.zenvinia.sdk.util;

import android.app.Activity;

public class ActivityCompatUtils {
    /**
     * A null activity returns false.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }
}
