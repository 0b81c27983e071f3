/*
 * Static helpers that route messages to one shared logger obtained once from LoggerFactory. d and
 * i both log at info level, and the e methods log at error level. The string-only variants join
 * tag and message with spaces.
 */
package com.didi.util.perses_core.refactoring.util;

import androidx.annotation.RestrictTo;

import com.didi.sdk.logging.LoggerFactory;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Logger {

    public static final com.didi.sdk.logging.Logger logger = LoggerFactory
            .getLogger("Perses", "Perses_Log");

    public static void d(String tag, String msg) {
        logger.info(tag + "  " + msg, new Object[0]);
    }

    public static void i(String tag, String msg) {
        logger.info(tag + "  " + msg, new Object[0]);
    }

    public static void e(String tag, String msg) {
        logger.error(tag + " " + msg, new Object[0]);
    }

    /**
     * Unlike the other helpers, the tag is passed as the logger's message and the String.format
     * result as its argument.
     */
    public static void d(String tag, String format, Object... args) {
        logger.info(tag, String.format(format, args));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        logger.error(tag + " " + msg, throwable);
    }
}
