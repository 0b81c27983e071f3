package com.didi.sdk.logging.util;

import android.util.Log;

/** Stands in for the logging library's own diagnostics: logcat lines under the tag "LoggerDebug". */
public final class Debug {
    private static final String TAG = "LoggerDebug";

    private Debug() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
