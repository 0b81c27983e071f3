package com.didi.sdk.messagecenter.util;

import android.util.Log;

/** Stands in for the message center's log: logcat lines under the tag "MessageCenter". */
public final class MLog {
    private static final String TAG = "MessageCenter";

    private MLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) { d(msg); }
    public static void info(String msg) { i(msg); }
    public static void error(String msg) { e(msg); }
    public static void log(String msg) { i(msg); }
}
