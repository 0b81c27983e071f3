package com.torlaren.downup;

import android.util.Log;

/**
 * Logger of the transfer module: debug lines and info lines, each under the caller's tag.
 */
public final class FLog {
    private FLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
