/*
 * Static helpers that pass messages to one shared logger made by LoggerFactory.a from
 * "KFUploadPosition".
 */
package com.zenvinia.onecar.business.car.position;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class TrackLogUtil {
    private static Logger logger = LoggerFactory.a("KFUploadPosition");

    public static void logInfo(String log) {
        logger.b(log);
    }

    public static void logDebug(String logger) {
        TrackLogUtil.logger.a(logger);
    }
}
