/*
 * Routes SDK logging to one shared Logger named "MaitSDK", formatting each message as "[tag] msg".
 * The Throwable overloads append the stack trace text from Log.getStackTraceString.
 */
package com.didi.mait.sdk.utils;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class LogUtil {
    /**
     * Shared by the logging methods: v maps to trace, and d, i, w and e map to the levels of the
     * same name.
     */
    public static final Logger logger = LoggerFactory.getLogger("MaitSDK");

    public static void v(String tag, String msg) {
        logger.trace("[%s] %s", new Object[]{tag, msg});
    }

    public static void d(String tag, String msg) {
        logger.debug("[%s] %s", new Object[]{tag, msg});
    }

    public static void i(String tag, String msg) {
        logger.info("[%s] %s", new Object[]{tag, msg});
    }

    public static void w(String tag, String msg) {
        logger.warn("[%s] %s", new Object[]{tag, msg});
    }

    public static void e(String tag, String msg) {
        logger.error("[%s] %s", new Object[]{tag, msg});
    }

    public static void wtf(String tag, String msg) {
    }

    public static void e(String tag, String msg, Throwable t) {
        logger.error("[%s] %s, %s", new Object[]{tag, msg, Log.getStackTraceString(t)});
    }

    public static void w(String tag, String msg, Throwable t) {
        logger.warn("[%s] %s, %s", new Object[]{tag, msg, Log.getStackTraceString(t)});
    }
}
