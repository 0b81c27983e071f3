/*
 * Lazily creates one Logger from LoggerFactory and writes info messages prefixed with the current
 * thread's name in brackets.
 */
package com.didi.hawaii.log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

final class LoggerHelper {

    public static Logger logger;

    public static Logger secondaryLogger;

    public LoggerHelper() {}

    public static void log(String message) {
        Logger logger = getLogger();

        if (logger != null) {
            String tName = "[" + Thread.currentThread().getName() + "] ";
            logger.info(tName + message);
        }
    }

    /**
     * Synchronized so concurrent first calls create the logger only once; later calls return the
     * stored field.
     */
    public static synchronized Logger getLogger() {
        if (logger != null) {
            return logger;
        }

        logger = LoggerFactory.getLogger("", "hawaii");
        return logger;
    }
}
