package com.zenvinia.sdk.util.init;

import com.didi.sdk.logging.Logger;
import com.didichuxing.mas.sdk.quality.report.MASCallback;

/**
 * Writes the quality SDK's log lines to the app's logger: level 0 and below at info, above 0 at
 * debug; a line with a throwable always at error.
 */
public class MasLogCallback implements MASCallback.PrintLogListener {
    private final Logger logger;
    private final int level;

    public MasLogCallback(Logger logger, int level) {
        this.logger = logger;
        this.level = level;
    }

    @Override
    public void printLog(String logcat, Throwable throwable) {
        if (logger == null) {
            return;
        }
        if (throwable != null) {
            logger.error(String.valueOf(logcat), throwable);
        } else if (level <= 0) {
            logger.info(String.valueOf(logcat));
        } else {
            logger.debug(String.valueOf(logcat));
        }
    }
}
