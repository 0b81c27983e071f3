/*
 * Sends info, warning and error messages through SystemUtils.log under one fixed tag and priority
 * level each; debug messages are dropped because d does nothing.
 */
package com.didi.bluetooth.protocol.utils;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

public class LogUtils {

    private static final String TAG = "BT Protocol";


    /**
     * Debug output is disabled.
     */
    public static void d(String msg) {
    }

    public static void i(String msg) {
        SystemUtils.log(Log.INFO, TAG, msg, null);
    }

    public static void e(String msg) {
        SystemUtils.log(Log.ERROR, TAG, msg, null);
    }

    public static void w(String msg) {
        SystemUtils.log(Log.WARN, TAG, msg, null);
    }
}
