package com.zenvinia.sdk.util.init;

import com.didi.sdk.logging.Logger;
import com.didichuxing.omega.sdk.common.OmegaCallback;

/** Writes the analytics SDK's log lines to the app's logger: level 0 and below at info, above 0 at debug. */
public class LogPrintListener implements OmegaCallback.IPrintLogListener {
    private final Logger logger;
    private final int level;

    public LogPrintListener(Logger logger, int level) {
        this.logger = logger;
        this.level = level;
    }

    @Override
    public void print(String msg) {
        if (logger == null) {
            return;
        }
        if (level <= 0) {
            logger.info(String.valueOf(msg));
        } else {
            logger.debug(String.valueOf(msg));
        }
    }
}
