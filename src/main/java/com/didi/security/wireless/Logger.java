package com.didi.security.wireless;

import android.util.Log;

/** Logging of the security component. */
public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
