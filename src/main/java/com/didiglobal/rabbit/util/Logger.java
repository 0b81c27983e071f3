/*
 * Forwards tagged messages to one shared logging-SDK logger; the d and i variants log at info
 * level and the e variants at error level.
 */
package com.didiglobal.rabbit.util;

import androidx.annotation.RestrictTo;

import com.didi.sdk.logging.LoggerFactory;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Logger {

    public static final com.didi.sdk.logging.Logger logger = LoggerFactory.getLogger("Rabbit", "Carrot_Log");

    public static final String http2Socket = "[Http2Socket-rabbit]";

    public static void d(String tag, String msg) {
        // Tag and message are joined with two spaces here, and with one space in the error
        // variants.
        logger.info(tag + "  " + msg);
    }

    public static void e(String tag, String msg) {
        logger.error(tag + " " + msg);
    }

    public static void i(String tag, String msg) {
        logger.info(tag + "  " + msg);
    }

    public static void d(String tag, String msg, Object... objects) {
        logger.info(tag, String.format(msg, objects));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        logger.error(tag + " " + msg, throwable);
    }
}
