package com.reyun.tracking.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Logging and permission helpers of the tracking SDK.
 */
public final class CommonUtil {
    private static final String TAG_PREFIX = "ReYun.";

    private CommonUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(TAG_PREFIX + tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(TAG_PREFIX + tag, msg);
    }

    /** True when the app holds the permission; a failed check counts as not held. */
    public static boolean hasPermission(Context context, String permission) {
        try {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }
}
