/*
 * Passes info messages and their arguments to logger.b of a logger made once by LoggerFactory.a.
 * If making the logger throws, info does nothing, and debug always discards its input.
 */
package com.didi.loc.business;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class LogUtil {

    private static Logger logger;

    static {
        try {
            logger = LoggerFactory.a("locbusiness");
        }catch (Throwable ignore){

        }
    }

    public static void info(String msg, Object... args) {
        if (logger != null) {
            logger.b(msg, args);
        }
    }

    public static void debug(String msg, Object... args) {
    }
}
