/*
 * Sends text messages to one shared SDK logger at info level under a fixed tag.
 */
package com.didi.sdk.connectivity;

import com.didi.sdk.logging.LoggerFactory;

class Logger {

    private static com.didi.sdk.logging.Logger logger = LoggerFactory.getLogger("didi-connectivity");

    static void log(String message) {
        logObjects("log", message);
    }

    private static void logObjects(Object... context) {
        // The whole varargs array goes in as context.
        logger.info("didi-connectivity", context);
    }
}
