package com.didi.safety.god.util;

import android.util.Log;

/** Logging of the document capture flow under the tag "SafetyGod" unless one is given. */
public final class LogUtils {
    private static final String TAG = "SafetyGod";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        Log.w(TAG, "exception", e);
    }

    public static void logStackTrace(Throwable e) {
        Log.w(TAG, Log.getStackTraceString(e));
    }
}
