package com.fennevex.pay.pay.util;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

/** Log lines of the fin-pay SDK under one tag. */
public final class FinPayLog {

    private static final String TAG = "FinPay";

    private FinPayLog() {
    }

    public static void log(String msg) {
        SystemUtils.log(Log.INFO, TAG, msg, null);
    }

    public static void debug(String msg) {
        SystemUtils.log(Log.DEBUG, TAG, msg, null);
    }

    public static void error(String msg) {
        SystemUtils.log(Log.ERROR, TAG, msg, null);
    }

    /** An info line under the caller's own tag. */
    public static void logWithTag(String tag, String msg) {
        SystemUtils.log(Log.INFO, tag, msg, null);
    }
}
