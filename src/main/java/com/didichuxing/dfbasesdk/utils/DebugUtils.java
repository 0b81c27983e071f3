package com.didichuxing.dfbasesdk.utils;

import android.util.Log;

import com.didichuxing.dfbasesdk.DFAppConfig;

/** Debug switches of the security SDKs (the host's debug flag). */
public final class DebugUtils {
    private DebugUtils() {
    }

    public static boolean isDebug() {
        return DFAppConfig.getInstance().isDebug();
    }

    /** In debug builds, logs where it was called from as an error. */
    public static void logError() {
        if (isDebug()) {
            Log.e("DebugUtils", "error at", new Throwable());
        }
    }

    /** In debug builds, logs where it was called from with its stack. */
    public static void logException() {
        if (isDebug()) {
            Log.w("DebugUtils", "exception at", new Throwable());
        }
    }
}
