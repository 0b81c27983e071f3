/*
 * Logs to logcat through SystemUtils.log, and in the remote methods also to a named Logger. Local
 * output is gated by isDebug, which compares two different string literals and is therefore false,
 * so setForceEnabled(true) is the only switch that turns it on. Remote output is not gated by it.
 * Methods without a tag derive one from the calling class and method by stack depth, so the code
 * being logged must call them directly.
 */
package com.zenvinia.onecar.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.TextUtil;

/**
 * 操作log工具类 统一管理
 *
 */
public class LogUtil {

    private static final boolean isDebug = "debug".equals("release");

    private static String tag = "car_log";

    private static boolean forceEnabled = false;

    /**
     * Nothing in this class sets it to false, so the remote methods always go on to log.
     */
    private static boolean remoteLogEnabled = true;

    public static void setForceEnabled(boolean enabled) {
        forceEnabled = enabled;
    }

    public static void logDebug(String msg) {
        logWithCaller(Log.DEBUG, msg);
    }

    /** Debug-level log, the short name callers use. */
    public static void log(String msg) {
        logWithCaller(Log.DEBUG, msg);
    }

    public static void logDebugWithTag(String tag, String msg) {
        logWithTag(Log.DEBUG, tag, msg);
    }

    public static void logInfo(String msg) {
        logWithCaller(Log.INFO, msg);
    }

    public static void logInfoWithTag(String tag, String msg) {
        logWithTag(Log.INFO, tag, msg);
    }

    public static void logError(String msg) {
        logWithCaller(Log.ERROR, msg);
    }

    public static void logErrorWithTag(String tag, String msg) {
        logWithTag(Log.ERROR, tag, msg);
    }

    public static void logException(String tag, String msg, Throwable ex) {
        // Logged at DEBUG, not ERROR, with the stack trace text appended after a newline.
        logWithTag(Log.DEBUG, tag, msg + "\n" + Log.getStackTraceString(ex));
    }

    public static void logDebugRemote(String msg) {
        if (!remoteLogEnabled) {
            return;
        }

        // Each call writes the message twice: locally, only when enabled, and to the Logger named
        // by the class tag "car_log". msg is passed as the argument of a "%s" pattern, not as the
        // pattern itself.
        Logger logger = LoggerFactory.getLogger(tag);
        logWithTag(Log.INFO, tag, msg);
        logger.info("%s", msg);
    }



    public static void logWarnRemote(String msg) {
        if (!remoteLogEnabled) {
            return;
        }

        Logger logger = LoggerFactory.getLogger(tag);
        logWithTag(Log.WARN, tag, msg);
        logger.warn("%s", msg);
    }

    public static void logErrorRemote( String msg) {
        if (!remoteLogEnabled) {
            return;
        }

        Logger logger = LoggerFactory.getLogger(tag);
        logWithTag(Log.ERROR, tag, msg);
        logger.error("%s", msg);
    }

    private static void logWithCaller(int level, String msg) {

        // The stack is walked only when logging is on, so a disabled call costs one check.
        if (isDebug || forceEnabled) {
            // Frame 5 is the caller of the public wrapper. On Android the frames before it are
            // VMStack.getThreadStackTrace, Thread.getStackTrace, buildTagInfo, logWithCaller and
            // the wrapper. A wrapper that called another wrapper would add a frame and tag the
            // wrong one.
            int callerStackIndex = 5;
            TagInfo caller = buildTagInfo(callerStackIndex);
            logWithTag(level, caller.tag, msg + caller.message);
        }
    }

    private static void logWithTag(int level, @NonNull String tag, String msg) {
        if (isDebug || forceEnabled) {
            SystemUtils.log(level, tag, msg, null);
        }
    }

    private static TagInfo buildTagInfo(int callerIndex){

        TagInfo tagInfo = new TagInfo();
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if(stackTrace != null && stackTrace.length > callerIndex) {
            StackTraceElement element = stackTrace[callerIndex];
            String className = element.getClassName();
            if (!TextUtil.isEmpty(className)) {

                // For class "a.b.Foo" and method "bar" the tag is "Foo|bar"; a nested class keeps
                // its "$" suffix, as in "Foo$1|run".
                tagInfo.tag = className.substring(className.lastIndexOf(".") + 1, className.length())
                        + "|" + element.getMethodName();

                // Appended to the message, for example " (Foo.java:42) ".
                tagInfo.message = " (" + element.getFileName() + ":" + element.getLineNumber() + ") ";
            }
        } else {
            // A stack that is too short falls back to the fixed tag; an empty class name instead
            // leaves the tag as "".
            tagInfo.tag = tag;
        }
        return tagInfo;
    }

    private static class TagInfo {
        private String tag = "";
        private String message = "";
    }
}
