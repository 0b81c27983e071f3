/*
 * Sends tagged log lines to the "maprouter2" logger, keeping only those at or above a minimum
 * level that is read once from an Apollo toggle when the class loads. The d, i, w and e helpers
 * all pass through log(), which adds a one-letter level prefix and the tag. Info, warn and error
 * lines are also sent to SystemUtils.log when debug mode has been switched on through
 * setDebugModeEnabled. The Throwable overload first turns the message and the stack trace into one
 * string.
 */
package com.didi.map.sctxcommonlib.logger;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

/**
 * 给 trip sync lib 用的日志输出工具，默认输出到 bamai。
 */
public class SyncLibMR2Log {

    public static final Logger logger = LoggerFactory.getLogger("logback", "maprouter2");

    public static int logLevel;
    /**
     * Volatile so that a change made by setDebugModeEnabled on one thread is seen by threads that
     * are logging.
     */
    public static volatile boolean debugModeEnabled;

    static {
        IToggle toggle = Apollo.getToggle("sync_trip_lib_bamai_log_level");

        if (toggle.allow()) {
            // The "level" experiment param is compared directly against android.util.Log
            // constants; the default 4 equals Log.INFO, the same value used when the toggle is
            // off.
            logLevel = toggle.getExperiment().getParam("level", 4);
        } else {
            logLevel = Log.INFO;
        }
    }

    public static void log(final int level, String tag, String msg) {
        // Levels other than these four, such as Log.VERBOSE, match no case and are dropped.
        switch (level) {
            case Log.DEBUG:
                // With logLevel 4, DEBUG (3) is dropped here while INFO (4) and higher are
                // written.
                if (level >= logLevel) {
                    SyncLibMR2Log.logger.debug("D/[" + tag + "] : " + msg);
                }

                break;
            case Log.INFO:
                if (level >= logLevel) {
                    SyncLibMR2Log.logger.info("I/[" + tag + "] : " + msg);
                }

                // This copy to the system log ignores logLevel, so it still runs when the level
                // filter drops the line; DEBUG lines are never copied.
                if (SyncLibMR2Log.debugModeEnabled) {
                    SystemUtils.log(android.util.Log.INFO, tag, msg, null);
                }

                break;
            case Log.WARN:
                if (level >= logLevel) {
                    SyncLibMR2Log.logger.warn("W/[" + tag + "] : " + msg);
                }

                if (SyncLibMR2Log.debugModeEnabled) {
                    SystemUtils.log(android.util.Log.WARN, tag, msg, null);
                }

                break;
            case Log.ERROR:
                if (level >= logLevel) {
                    SyncLibMR2Log.logger.error("E/[" + tag + "] : " + msg);
                }

                if (SyncLibMR2Log.debugModeEnabled) {
                    SystemUtils.log(android.util.Log.ERROR, tag, msg, null);
                }

                break;
        }
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        CharArrayWriter writer = new CharArrayWriter();

        // A null message is appended as the text "null", followed by the stack trace.
        writer.append(throwable.getMessage());
        PrintWriter printWriter = new PrintWriter(writer);

        throwable.printStackTrace(printWriter);
        // Closing flushes the PrintWriter, so the whole trace is in writer before toString reads
        // it.
        printWriter.close();
        log(Log.ERROR, tag, writer.toString());
    }

    public static void i(String tag, String msg) {
        SyncLibMR2Log.log(Log.INFO, tag, msg);
    }

    public static void setDebugModeEnabled(boolean enabled) {
        SyncLibMR2Log.debugModeEnabled = enabled;
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

}
