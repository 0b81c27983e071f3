package com.didi.sdk.data;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class NLogger {
    private static Logger logger = LoggerFactory.getLogger("NLogger");

    private String tag;

    private NLogger() {
    }

    public static NLogger forTag(String className) {
        NLogger nLogger = new NLogger();
        nLogger.tag = className;
        return nLogger;
    }

    public static NLogger create() {
        return new NLogger();
    }

    public static NLogger create(String tag) {
        return forTag(tag);
    }

    @SuppressWarnings("unused")
    public final void info(String msg) {
        if (TextUtils.isEmpty(tag)) {
            logger.info(msg);
        } else {
            logger.info("" + tag + "" + msg);
        }
    }

    @SuppressWarnings("unused")
    public final void warn(String msg) {
        if (TextUtils.isEmpty(tag)) {
            logger.warn(msg);
        } else {
            logger.warn("===" + tag + "=== " + msg);
        }
    }

    public final void debug(String msg) {
        if (TextUtils.isEmpty(tag)) {
            logger.debug(msg);
        } else {
            logger.debug("===" + tag + "=== " + msg);
        }
    }

    @SuppressWarnings("unused")
    public final void error(String msg) {
        if (TextUtils.isEmpty(tag)) {
            logger.error(msg);
        } else {
            logger.error("===" + tag + "=== " + msg);
        }
    }
}
