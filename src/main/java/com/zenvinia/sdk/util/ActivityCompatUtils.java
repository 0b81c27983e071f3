package com.zenvinia.sdk.util;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class ActivityCompatUtils {
    /** Request code used when asking for permissions through {@link #showDialog}. */
    public static final int PERMISSION_REQUEST_CODE = 0x4B46;

    public static boolean isActivityDestroyed(Activity activity) {
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    /** Whether the activity is gone (destroyed); a null activity is not. */
    public static boolean isDestroyed(Activity activity) {
        return activity != null && activity.isDestroyed();
    }

    /** Whether the activity is finishing or destroyed; a null activity is not. */
    public static boolean isFinishingOrDestroyed(Activity activity) {
        return isActivityDestroyed(activity);
    }

    /** Whether the activity cannot be used (null, finishing or destroyed). */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || isActivityDestroyed(activity);
    }

    /** Same as {@link #isActivityInvalid(Activity)}. */
    public static boolean isActivityUnavailable(Activity activity) {
        return isActivityInvalid(activity);
    }

    /** Same as {@link #isActivityInvalid(Activity)}. */
    public static boolean a(Activity activity) {
        return isActivityInvalid(activity);
    }

    /** Asks the user for the permissions (system permission dialog) when the activity is usable. */
    public static void showDialog(Activity activity, String[] permissions) {
        if (isActivityInvalid(activity) || permissions == null || permissions.length == 0) {
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
    }
}
