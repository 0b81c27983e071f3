/*
 * Writes messages through a logger obtained under the name "GreatWall", prepending "prefix-->"
 * when the prefix is non-empty. Instances come from create, which passes an empty prefix.
 */
package com.didi.greatwall.util.log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * Format log
 */
public class GLogger {

    private String prefix = "";
    private Logger logger;

    /**
     * The constructor is private, so create is the only way to get an instance.
     */
    private GLogger(String str) {
        prefix = str;
        logger = LoggerFactory.a("GreatWall");
    }

    public static final GLogger create() {
        return new GLogger("");
    }

    /**
     * Every level method has the same two branches and differs only in which logger method
     * receives the text.
     */
    public final void info(String message) {
        if (prefix.length() > 0) {
            logger.a(prefix + "-->" + message);
        } else {
            logger.a(message);
        }
    }

    public final void error(String message) {
        if (prefix.length() > 0) {
            logger.e(prefix + "-->" + message);
        } else {
            logger.e(message);
        }
    }

    public final void debug(String message) {
        if (prefix.length() > 0) {
            logger.b(prefix + "-->" + message);

        } else {
            logger.b(message);
        }
    }

    public final void debug(String message, Throwable throwable) {
        if (prefix.length() > 0) {
            logger.d(prefix + "-->" + message, throwable);

        } else {
            logger.d(message, throwable);
        }
    }

    public final void info(String message, Throwable throwable) {
        if (prefix.length() > 0) {
            logger.c(prefix + "-->" + message, throwable);

        } else {
            logger.c(message, throwable);
        }
    }

    /**
     * warn passes its single argument to the same logger method, d, that the throwable form of
     * debug uses.
     */
    public final void warn(String message) {
        if (prefix.length() > 0) {
            logger.d(prefix + "-->" + message);
        } else {
            logger.d(message);
        }
    }

}
