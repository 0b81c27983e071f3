package com.didi.sdk.download.util;

import android.util.Log;

/** Stands in for the downloader's debug log: "class.method: message [extra]" lines in logcat. */
public final class DeBugLog {
    private static final String TAG = "OneDownload";

    private DeBugLog() {
    }

    private static String line(String cls, String method, String msg, String extra) {
        return cls + "." + method + ": " + msg + (extra == null ? "" : " [" + extra + "]");
    }

    public static void debug(String cls, String method, String msg, String extra) {
        Log.d(TAG, line(cls, method, msg, extra));
    }

    public static void error(String cls, String method, String msg, String extra) {
        Log.e(TAG, line(cls, method, msg, extra));
    }

    public static void log(String cls, String method, String msg, String extra) {
        Log.i(TAG, line(cls, method, msg, extra));
    }
}
