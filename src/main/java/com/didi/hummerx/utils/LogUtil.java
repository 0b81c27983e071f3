package com.didi.hummerx.utils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * Log helper of the Hummer container: every level goes to the "HummerX" logger as "[tag] msg".
 */
public class LogUtil {
    public static final Logger logger = LoggerFactory.getLogger("HummerX");

    public static void d(String tag, String msg) {
        logger.debug("[%s] %s", new Object[]{tag, msg});
    }

    /**
     * Business log: kept at info level so it is written out.
     */
    public static void b(String tag, String msg) {
        logger.info("[%s] %s", new Object[]{tag, msg});
    }
}
