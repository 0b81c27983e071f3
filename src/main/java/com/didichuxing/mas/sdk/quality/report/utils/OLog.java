package com.didichuxing.mas.sdk.quality.report.utils;

import android.util.Log;

/** Log of the quality-monitor SDK (logcat tag "MAS"); debug and info lines only while enabled. */
public final class OLog {

    private static final String TAG = "MAS";
    public static boolean enabled = false;

    private OLog() {
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
