/*
 * Writes info-level lines to the WalkNavigationLine logger with a fixed tag in front of each
 * message, and drops null or empty messages without logging.
 */
package com.didi.sdk.walknavigationline.util;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class WalkNavigationLineLogUtil {

    public static final Logger logger = LoggerFactory.getLogger("WalkNavigationLine");

    public static void i(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (logger != null){
            logger.info("[%s]: %s", "WALK_NAVIGATION_LINE", msg);
        }
    }
}
