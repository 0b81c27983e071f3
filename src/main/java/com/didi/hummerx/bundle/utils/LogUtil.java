package com.didi.hummerx.bundle.utils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * Log helper of the Hummer bundle loader: every level goes to the "HummerBundle" logger as "[tag] msg".
 */
public class LogUtil {
    public static final Logger logger = LoggerFactory.getLogger("HummerBundle");

    public static void v(String tag, String msg) {
        logger.trace("[%s] %s", new Object[]{tag, msg});
    }
}
