package com.mobile.auth;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

/** Log lines of the carrier auth SDK under one tag; debug lines only while debug logging is on. */
public final class LogUtils2 {

    private static final String TAG = "MobileAuth";

    /** Off unless a debug build turns it on; also read by the debugger check of PreLoginCache. */
    private static volatile boolean debugEnabled = false;

    private LogUtils2() {
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void logDebug(String msg) {
        if (debugEnabled) {
            SystemUtils.log(Log.DEBUG, TAG, msg, null);
        }
    }

    public static void info(String msg) {
        SystemUtils.log(Log.INFO, TAG, msg, null);
    }

    public static void logWarning(String msg) {
        SystemUtils.log(Log.WARN, TAG, msg, null);
    }

    public static void logError(String msg) {
        SystemUtils.log(Log.ERROR, TAG, msg, null);
    }

    public static void error(String msg) {
        logError(msg);
    }
}
