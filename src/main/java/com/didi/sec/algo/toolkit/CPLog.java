/*
 * Passes messages to SystemUtils.log at Log.ERROR level, under the caller's tag or the fixed tag
 * "cp_default".
 */
package com.didi.sec.algo.toolkit;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

public class CPLog {
    public static void logDefault(String message) {
        log("cp_default", message);
    }

    public static void log(String tag, String message) {
        SystemUtils.log(Log.ERROR, tag, message, null);
    }
}
