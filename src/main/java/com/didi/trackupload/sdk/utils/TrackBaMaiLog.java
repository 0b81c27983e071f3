/*
 * Sends tagged printf-style messages to logcat when the local switch is on, and to a remote Logger
 * for INFO, WARN and ERROR when the remote switch is on. The Logger is chosen once at class load
 * from a separate-log switch. useLogDirectory can swap it for a file-backed TrackFileLogger, but
 * only while that switch is off. Each public level method goes through logSafely, so formatting or
 * sink failures never reach the caller.
 */
package com.didi.trackupload.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;

class TrackBaMaiLog {

    private static boolean logEnabled;
    private static boolean remoteLogEnabled = true;

    private static Logger logger = null;

    /**
     * Read once at class load, so for the whole process it also decides whether useLogDirectory is
     * honoured.
     */
    private static final boolean apolloEnabled;

    static {
        apolloEnabled = ApolloUtils.isSeparateLogEnabled();

        // Throwable is caught so a failing logging library can't stop this class from loading;
        // logger then stays null and remote writes are skipped.
        try {
            if (apolloEnabled) {
                logger = LoggerFactory.getLogger("TrackSDK", "tracksdk");
            } else {
                logger = LoggerFactory.getLogger("TrackSDK");
            }
        } catch (Throwable ignore) {
        }
    }

    private TrackBaMaiLog() {

    }

    static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    static void setRemoteLogEnabled(boolean enabled) {
        remoteLogEnabled = enabled;
    }

    static void useLogDirectory(File dir) {
        if (apolloEnabled) { //Apollo开关打开时不允许使用自定义directory
            return;
        }

        // A null, missing or non-directory argument keeps the current logger.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            logger = new TrackFileLogger(dir);
        }
    }

    /**
     * Exceptions are dropped here. One example is the IllegalFormatException String.format throws
     * when msg has a specifier with no argument, so that message is lost rather than thrown.
     */
    private static void logSafely(int level, Throwable th, String tag, String msg, Object... args) {
        try {
            writeLog(level, null, tag, msg, args);
        } catch (Exception ignore) {
        }
    }

    private static void writeLog(int level, Throwable th, String tag, String msg, Object... args) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        TagInfo tagInfo = new TagInfo(tag, "");
        String content = null;

        if (logEnabled) {
            // Formatted once and reused by the remote branch. With tag "Up", msg "n=%d" and args
            // {3}, log is "Up n=3 ", because the empty suffix still gets a space before it.
            content = TextUtils.isEmpty(msg) ? "" : String.format(msg, args);

            String log = new StringBuffer().append(tagInfo.prefix).append(" ")
                    .append(content).append(" ")
                    .append(tagInfo.suffix).toString();

            if (!TextUtils.isEmpty(log)) {
                // Levels other than the five listed print nothing to logcat.
                switch (level) {
                    case Log.VERBOSE:
                        Log.v(tag, log);
                        break;
                    case Log.DEBUG:
                        Log.d(tag, log);
                        break;
                    case Log.INFO:
                        SystemUtils.log(Log.INFO, tag, log, null);
                        break;
                    case Log.WARN:
                        SystemUtils.log(Log.WARN, tag, log, null);
                        break;
                    case Log.ERROR:
                        SystemUtils.log(Log.ERROR, tag, log, null);
                        break;
                }
            }
        }

        // DEBUG and VERBOSE never go remote, whatever the switch says.
        if (remoteLogEnabled && level >= android.util.Log.INFO) {
            if (logger == null) {
                return;
            }

            if (content == null) {
                content = TextUtils.isEmpty(msg) ? "" : String.format(msg, args);
            }

            switch (level) {
                case android.util.Log.INFO:
                    // The content is passed as an argument to a fixed "%s %s" pattern, so percent
                    // signs in it are not formatted a second time.
                    logger.info("%s %s", tagInfo.prefix, content);
                    break;
                case android.util.Log.WARN:
                    logger.warn("%s %s", tagInfo.prefix, content);
                    break;
                case android.util.Log.ERROR:
                    logger.error("%s %s", tagInfo.prefix, content);
                    break;
            }
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        logSafely(Log.DEBUG, null, tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        logSafely(Log.INFO, null, tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        logSafely(Log.WARN, null, tag, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        logSafely(Log.ERROR, null, tag, msg, args);
    }

    private static class TagInfo {
        private String prefix = "";
        private String suffix = "";

        private TagInfo() {

        }

        private TagInfo(String prefix, String suffix) {
            this.prefix = prefix;
            this.suffix = suffix;
        }
    }

}
