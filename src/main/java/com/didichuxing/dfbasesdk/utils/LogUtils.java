package com.didichuxing.dfbasesdk.utils;

import android.util.Log;

/** Log of the safety SDKs (logcat tag "DiSafety"). */
public final class LogUtils {

    private static final String TAG = "DiSafety";
    public static boolean enabled = true;

    private LogUtils() {
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** Short name of {@link #log(String)}. */
    public static void a(String msg) {
        log(msg);
    }

    public static void logInfo(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logMessage(String msg) {
        logInfo(msg);
    }

    public static void logError(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    public static void logStackTrace(Throwable t) {
        Log.w(TAG, Log.getStackTraceString(t));
    }
}
