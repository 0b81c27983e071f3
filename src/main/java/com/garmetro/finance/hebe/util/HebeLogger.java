/*
 * Static helpers that pass a format string and its arguments on to one shared logger obtained when
 * the class loads.
 */
package com.garmetro.finance.hebe.util;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class HebeLogger {

    private static Logger logger = LoggerFactory.a("hebe");

    public static void info(String format, Object... args) {
        logger.a(format, args);
    }
    public static void debug(String format, Object... args) {
        logger.b(format, args);
    }
}
