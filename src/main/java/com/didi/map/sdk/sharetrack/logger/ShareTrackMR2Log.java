/*
 * Passes tagged messages to the maprouter2 file logger, filtered by a level threshold that the
 * share_track_bamai_log_level toggle sets once at class load. It mirrors INFO, WARN and ERROR to
 * the system log while debug mode is enabled.
 */
package com.didi.map.sdk.sharetrack.logger;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

/**
 * 日志消息
 */
public class ShareTrackMR2Log {

    public static volatile boolean debugEnabled = false;
    public static final Logger logger = LoggerFactory.getLogger("logback", "maprouter2");
    public static int logLevel;

    static {
        IToggle toggle = Apollo.getToggle("share_track_bamai_log_level");
        if (toggle.allow()) {
            logLevel = toggle.getExperiment().getParam("level", 4);
        } else {
            logLevel = 4;
        }
    }

    /**
     * Combines the message and the printed stack trace into one string and logs it at ERROR. If
     * the message is null, the text null is written first.
     */
    public static void e(String tag, Throwable tr) {
        CharArrayWriter sw = new CharArrayWriter();
        sw.append(tr.getMessage());
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.close();
        log(Log.ERROR, tag, sw.toString());
    }

    public static void setDebugModeEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    /**
     * Compares the android.util.Log constant with the threshold. At threshold 5, for example, INFO
     * (4) is skipped by the file logger but is still echoed to the system log if debugEnabled is
     * set. Levels outside the four cases are dropped.
     */
    public static void log(int level, String tag, String msg) {
        switch (level) {
            // DEBUG has no system-log branch, so it only ever goes to the file logger.
            case Log.DEBUG:
                if (level >= logLevel) {
                    logger.debug("D/[" + tag + "] : " + msg);
                }
                break;
            case Log.INFO:
                if (level >= logLevel) {
                    logger.info("I/[" + tag + "] : " + msg);
                }
                if (debugEnabled) {
                    SystemUtils.log(Log.INFO, tag, msg, null);
                }
                break;
            case Log.WARN:
                if (level >= logLevel) {
                    logger.warn("W/[" + tag + "] : " + msg);
                }
                if (debugEnabled) {
                    SystemUtils.log(Log.WARN, tag, msg, null);
                }
                break;
            case Log.ERROR:
                if (level >= logLevel) {
                    logger.error("E/[" + tag + "] : " + msg);
                }
                if (debugEnabled) {
                    SystemUtils.log(Log.ERROR, tag, msg, null);
                }
                break;
            default:
                break;
        }
    }

}
