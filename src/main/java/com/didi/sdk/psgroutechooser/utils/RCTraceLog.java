/*
 * Static wrappers around one named logger. Info messages are prefixed with a fixed tag and dropped
 * when empty, while error calls hand the message and a second string straight to the logger.
 */
package com.didi.sdk.psgroutechooser.utils;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class RCTraceLog {

    public static final Logger logger = LoggerFactory.getLogger("PsgChooseRoute");
    private static final String TAG = "ChooseRoute";

    public static void e(String log, String e) {
        if (logger != null) {
            logger.error(log, e);
        }
    }

    public static void i(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        if (logger != null) {
            logger.info("[%s]: %s", TAG, log);
        }
    }
}
