/*
 * Thin logging facade: verbose and debug go straight to android.util.Log, while info, warn and
 * error go through SystemUtils.log with the matching Log priority. The overloads without a
 * Throwable pass null for it, so each level has one path per sink.
 */
package com.dalterio.sdk.safetyguard.util;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

public class SgLog {

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void v(String tag, String message, Throwable e) {
        Log.v(tag, message, e);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message, Throwable e) {
        Log.d(tag, message, e);
    }

    public static void i(String tag, String message) {
        // The priority uses the android.util.Log constants, so call sites keep the same levels
        // whichever sink handles them.
        SystemUtils.log(Log.INFO, tag, message, null);
    }

    public static void i(String tag, String message, Throwable e) {
        SystemUtils.log(Log.INFO, tag, message, e);
    }

    public static void w(String tag, String message) {
        SystemUtils.log(Log.WARN, tag, message, null);
    }

    public static void w(String tag, String message, Throwable e) {
        SystemUtils.log(Log.WARN, tag, message, e);
    }

    public static void e(String tag, String message) {
        SystemUtils.log(Log.ERROR, tag, message, null);
    }

    public static void e(String tag, String message, Throwable e) {
        SystemUtils.log(Log.ERROR, tag, message, e);
    }

}
