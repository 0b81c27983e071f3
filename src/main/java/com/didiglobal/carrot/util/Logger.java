/*
 * Sends library log calls to one logger named Carrot from LoggerFactory, and puts each message's
 * tag and two spaces in front of it.
 */
package com.didiglobal.carrot.util;

import androidx.annotation.RestrictTo;

import com.didi.sdk.logging.LoggerFactory;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Logger {
    public static final com.didi.sdk.logging.Logger logger =
            LoggerFactory.getLogger("Carrot", "Carrot_Log");

    public static void d(String tag, String body) {
        logger.debug(tag + "  " + body);
    }

    /**
     * This is the only overload that passes the throwable on to the logger.
     */
    public static void e(String tag, String body, Throwable tr) {
        logger.error(tag + "  " + body, tr);
    }

    public static void i(String tag, String body) {
        logger.info(tag + "  " + body);
    }

    public static void e(String tag, String body) {
        logger.error(tag + "  " + body);
    }
}
