package com.didichuxing.apollo.sdk.log;

import android.util.Log;

/** The toggle SDK's log: to the delegate when set, else to logcat; only while enabled. */
public final class LogUtils {

    public static boolean logEnabled = false;
    public static ILogDelegate delegate;

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        if (!logEnabled) {
            return;
        }
        if (delegate != null) {
            delegate.d(tag + ": " + msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (delegate != null) {
            delegate.e(tag + ": " + msg);
        } else if (logEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void log(String msg) {
        d("Apollo", msg);
    }
}
