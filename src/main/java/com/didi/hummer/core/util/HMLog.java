package com.didi.hummer.core.util;

import android.util.Log;

/** Log of the page engine. */
public final class HMLog {
    private HMLog() {
    }

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public static void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
