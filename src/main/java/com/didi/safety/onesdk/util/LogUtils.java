/*
 * Routes log calls to SystemUtils.log at the matching level; debug messages are discarded. The
 * one-argument overloads use the tag "AccessSecurity".
 */
package com.didi.safety.onesdk.util;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

/**
 * 使用SDK内的logutil
 *
 */
public class LogUtils {

    /**
     * Debug output is dropped whatever the tag or message.
     */
    public static void d(String tag, String msg) {
        // do nothing
    }

    public static void e(String tag, String msg) {
        SystemUtils.log(Log.ERROR, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        SystemUtils.log(Log.INFO, tag, msg, null);
    }

    /**
     * Stack traces go to the logger of the base SDK, not to SystemUtils.
     */
    public static void logStackTrace(Throwable e) {
        com.didichuxing.dfbasesdk.utils.LogUtils.logStackTrace(e);
    }

    public static void d(String msg) {
        d("AccessSecurity",msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        SystemUtils.log(Log.ERROR, tag, msg, tr);
    }

    public static void i(String msg) {
        i("AccessSecurity",msg);
    }

    public static void e(String msg) {
        e("AccessSecurity",msg);
    }

    public static void e(String msg, Throwable e) {
        e("AccessSecurity",msg,e);
    }
}
