package com.didi.sdk.numsecurity.utils;

import android.util.Log;

/** Stands in for the masked-call SDK's log: logcat lines under "NumSecurity" (or the given tag). */
public final class LogUtil {
    private static final String TAG = "NumSecurity";

    private LogUtil() {
    }

    public static void E(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void E(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
