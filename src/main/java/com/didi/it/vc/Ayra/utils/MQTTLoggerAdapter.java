/*
 * Sends SDK log calls both to Android Log at debug level and to a java.util.logging Logger, and
 * lets the SDK change that Logger's level.
 */
package com.didi.it.vc.Ayra.utils;

import seldevio.iot.configcenter.Config;
import seldevio.iot.configcenter.ConfigCallback;
import seldevio.iot.log.Log;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

public class MQTTLoggerAdapter implements ConfigCallback, Log {

    private static final Logger logger = Logger.getLogger(MQTTLoggerAdapter.class.getName());
    private static final String MQTTLOGS = "MQTTLOGS";

    static {
        // Detaches the parent handlers and lets the console handler pass everything, so only the
        // logger's own level, SEVERE at start, filters java.util.logging output.
        logger.setUseParentHandlers(false);
        logger.addHandler(new ConsoleHandler());

        logger.setLevel(java.util.logging.Level.SEVERE);
        for (Handler h : logger.getHandlers()) {
            h.setLevel(java.util.logging.Level.ALL);
        }

    }

    @Override
    public final void error(String msg) {
        android.util.Log.d(MQTTLOGS, msg);
        logger.severe(msg);

    }

    @Override
    public final void error(String msg, Throwable throwable) {
        android.util.Log.d(MQTTLOGS, msg);
        logger.log(java.util.logging.Level.SEVERE, msg, throwable);

    }

    @Override
    public final void info(String msg) {
        android.util.Log.d(MQTTLOGS, msg);
        logger.info(msg);

    }

    /**
     * At the starting SEVERE level the fine call is dropped, but the Android debug line is still
     * written.
     */
    @Override
    public final void trace(String msg) {


        logger.fine(msg);

        android.util.Log.d(MQTTLOGS, msg);
    }

    @Override
    public final boolean isErrorEnabled() {
        return logger.isLoggable(java.util.logging.Level.SEVERE);
    }

    @Override
    public final boolean isInfoEnabled() {
        return logger.isLoggable(java.util.logging.Level.INFO);
    }

    @Override
    public final boolean isTraceEnabled() {
        // Trace maps to FINE, so this stays false until setLevel(TRACE) lowers the logger level.
        return logger.isLoggable(java.util.logging.Level.FINE);
    }

    /**
     * Maps the SDK level to a java.util.logging level; any level other than INFO, ERROR or TRACE
     * falls back to SEVERE.
     */
    @Override
    public final void setLevel(Log.Level level) {
        switch (level) {
            case INFO:
                logger.setLevel(java.util.logging.Level.INFO);
                break;
            case ERROR:
                logger.setLevel(java.util.logging.Level.SEVERE);
                break;
            case TRACE:
                logger.setLevel(java.util.logging.Level.FINE);
                break;
            default:
                logger.setLevel(java.util.logging.Level.SEVERE);
        }
    }

    /**
     * Applies the online_log_level entry of a changed Config through setLevel.
     */
    @Override
    public void onChange(Config config) throws InterruptedException {
        setLevel(Log.Level.toLevel(config.get("online_log_level")));
    }
}
