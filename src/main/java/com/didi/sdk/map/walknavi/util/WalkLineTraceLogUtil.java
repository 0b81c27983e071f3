/*
 * Writes walking-line trace messages through a shared logger tagged "WalkLine", with "WALK_LINE"
 * as a prefix.
 */
package com.didi.sdk.map.walknavi.util;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class WalkLineTraceLogUtil {

    private static final Logger logger = LoggerFactory.a("WalkLine");

    public static void log(String msg) {
        // Null or empty messages are dropped, and nothing is written if the logger could not be
        // created.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (logger != null) {
            logger.b("[%s]: %s", "WALK_LINE", msg);
        }

    }
}
