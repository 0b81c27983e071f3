package com.didichuxing.upgrade.util;

import android.util.Log;

/** Log of the upgrade and download SDKs; debug lines only while {@link #debug} is on. */
public final class UpLogger {

    public static boolean debug = false;

    private UpLogger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
