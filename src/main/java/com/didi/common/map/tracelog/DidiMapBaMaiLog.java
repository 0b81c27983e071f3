/*
 * Static logging facade that formats a message once and sends it to up to two sinks. When the adb
 * switch is on it goes to the system log through SystemUtils, and when the logger switch is on it
 * goes to a logging-library Logger. Public calls go through log and then safeLog, which swallows
 * any exception so logging never throws into the caller. Both switches are static fields shared by
 * every caller.
 */
package com.didi.common.map.tracelog;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class DidiMapBaMaiLog {

    private static class TagInfo {
        private String tag = "";
        private String suffix = "";
        private TagInfo() {}
        private TagInfo(String tag, String suffix) {
            this.tag = tag;
            this.suffix = suffix;
        }
    }

    private final static Logger logger = LoggerFactory.a("DidiMapBaMaiLog");
    private static boolean systemLogEnabled = false;//统一adb日志开关
    private static boolean loggerEnabled = true;//didi-logging日志开关

    private DidiMapBaMaiLog() {}

    /**
     * Inverted flag: passing true turns system output off. System output starts disabled.
     */
    public static void disableSystemLog(boolean disable) {
        systemLogEnabled = !disable;
    }

    public static void enableLogger(boolean enable) {
        loggerEnabled = enable;
    }

    /**
     * Wraps logInternal in a catch-all, so a bad format string or a sink failure is dropped
     * silently.
     */
    private static void safeLog(int priority, Throwable error, String tag, String msgFormat, Object... args) {
        try {
            logInternal(4, null, tag, msgFormat, args);
        } catch (Exception e) {

        }
    }

    /**
     * A null or empty format returns early and nothing is logged. The message is formatted at most
     * once: the system branch fills msgStr and the logger branch reuses it. For example, "x=%d"
     * with 5 yields "x=5" for both sinks.
     */
    private static void logInternal(int priority, Throwable error, String tag, String msgFormat, Object... args) {
        if (TextUtils.isEmpty(msgFormat)) {
            return;
        }
        TagInfo info = new TagInfo(tag, "");
        String msgStr = null;
        if (systemLogEnabled) {
            msgStr = TextUtils.isEmpty(msgFormat) ? "" : String.format(msgFormat, args);
            StringBuffer buffer = new StringBuffer();
            // The line is tag, message and suffix joined by spaces. The suffix is empty here, so
            // the line ends with a space.
            buffer.append(info.tag).append(" ").append(msgStr).append(" ").append(info.suffix);
            if (!TextUtils.isEmpty(buffer.toString())) {
                SystemUtils.a(4, tag, buffer.toString(), null);
            }
        }
        if (loggerEnabled) {
            if (msgStr == null) {
                msgStr = TextUtils.isEmpty(msgFormat) ? "" : String.format(msgFormat, args);
            }
            logger.b("%s %s", info.tag, msgStr);
        }
    }

    public static void log(String tag, String msgFormat, Object... args) {
        safeLog(Log.INFO, null, tag, msgFormat, args);
    }
}
