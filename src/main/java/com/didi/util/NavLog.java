package com.didi.util;

import android.util.Log;

/** Log of the navigation and map engine code. */
public final class NavLog {
    private static final String TAG = "NavLog";

    private NavLog() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag == null ? TAG : tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag == null ? TAG : tag, String.valueOf(message));
    }

    public static void logCrash(Throwable t) {
        if (t != null) Log.e(TAG, "caught: " + t, t);
    }

    /** Logs the stack of the caller, under tag. */
    public static void logCallingStack(String tag) {
        Log.i(tag == null ? TAG : tag, "calling stack", new Throwable());
    }
}
