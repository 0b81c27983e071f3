package com.didi.sdk.logging.impl;

import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.LoggerFactory;

/**
 * Binds the logger2 writers to the logging config.
 */
public final class LoggerBinder {

    private static final LoggerBinder INSTANCE = new LoggerBinder();

    private LoggerBinder() {
    }

    public static LoggerBinder getInstance() {
        return INSTANCE;
    }

    /** The file level of the config: entries below it are not written. */
    public Level getDefaultLevel() {
        return LoggerFactory.getConfig().getFileLevel();
    }
}
