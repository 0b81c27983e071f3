/*
 * Routes tagged log messages to two sinks, the system log through SystemUtils and the logger named
 * DrivingBase, and each sink has its own static switch. Every short entry point (d, e, i, v, w)
 * goes through logSafely, which calls log and swallows any Exception it raises. log builds one
 * string that starts with the tag and, when a throwable is given, ends with its stack trace. It
 * writes that string only at INFO, WARN or ERROR.
 */
package com.didi.nav.driving.sdk.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class DrivingLog {
    public static final Logger logger = LoggerFactory.getLogger("DrivingBase");

    /**
     * Off by default, so system-log output needs setDebugLogEnable(true); the logger sink starts
     * enabled.
     */
    public static boolean debugLogEnabled;
    public static boolean baMaiLogEnabled = true;

    public static void logSafely(int priority, String tag, String msg, Throwable throwable) {
        try {
            log(priority, tag, msg, throwable);
        } catch (Exception e) {
            //donothing
        }
    }

    public static void log(int priority, String tag, String msg, Throwable throwable) {
        // An empty message with no throwable is dropped. With a throwable, an empty msg still
        // logs, and the trace carries the content.
        if (TextUtils.isEmpty(msg) && throwable == null) {
            return;
        }
        String logMsg;
        if (throwable != null) {
            String trace = Log.getStackTraceString(throwable);
            logMsg = "[" + tag + "] " + msg + " trace=" + trace;
        } else {
            logMsg = "[" + tag + "] " + msg;
        }

        if (debugLogEnabled) {
            switch (priority) {
                case Log.INFO:
                    // INFO passes a null throwable, while WARN and ERROR also pass the throwable,
                    // even though its trace is already in logMsg.
                    SystemUtils.log(Log.INFO, tag, logMsg, null);
                    break;
                case Log.WARN:
                    SystemUtils.log(Log.WARN, tag, logMsg, throwable);
                    break;
                case Log.ERROR:
                    SystemUtils.log(Log.ERROR, tag, logMsg, throwable);
                    break;
                // DEBUG and VERBOSE fall through to here in both switches, so d and v write to
                // neither sink.
                default:
                    break;
            }
        }
        if (baMaiLogEnabled && logger != null) {
            switch (priority) {
                case Log.INFO:
                    logger.info(logMsg);
                    break;
                case Log.WARN:
                    logger.warn(logMsg);
                    break;
                case Log.ERROR:
                    logger.error(logMsg);
                    break;
                default:
                    break;
            }
        }
    }

    public static void d(String tag, String msg) {
        logSafely(Log.DEBUG, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        logSafely(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        logSafely(Log.ERROR, tag, msg, throwable);
    }

    public static void i(String tag, String msg) {
        logSafely(Log.INFO, tag, msg, null);
    }

    public static void setBaMaiLogEnable(boolean enable) {
        baMaiLogEnabled = enable;
    }

    public static void setDebugLogEnable(boolean enable) {
        debugLogEnabled = enable;
    }

    public static void v(String tag, String msg) {
        logSafely(Log.VERBOSE, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        logSafely(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        logSafely(Log.WARN, tag, msg, throwable);
    }
}
