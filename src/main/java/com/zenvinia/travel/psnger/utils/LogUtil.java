/*
 * Logging helpers with two switches. consoleEnabled gates every printLog call. fileLogEnabled
 * gates the file variants, which also print to the console when console output is on. The console
 * path passes priority, tag and message to SystemUtils.a. The file path passes the caller's tag,
 * the message and its source location to a Logger obtained with the shared "car_log" tag. Tags are
 * taken from the caller's stack frame, so each entry point reaches buildTagInfo at a fixed call
 * depth.
 */
package com.zenvinia.travel.psnger.utils;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class LogUtil {
    /**
     * Off by default: while it is false, every console path returns without output.
     */
    private static boolean consoleEnabled = false;
    private static boolean fileLogEnabled = true;
    private static String tag = "car_log";

    public static void d(String msg) {
        printLog(3, msg);
    }

    public static void d(String tag, String msg) {
        printLog(3, tag, msg);
    }

    public static void i(String msg) {
        printLog(4, msg);
    }

    public static void e(String tag, String msg) {
        printLog(6, tag, msg);
    }

    public static void fileInfo(String msg) {
        if (fileLogEnabled) {
            Logger logger = LoggerFactory.a(tag);
            TagInfo tagInfo = buildTagInfo(4);
            // The console line appends the location to the message, while the file logger gets the
            // tag, message and location as three separate arguments.
            printLog(4, tagInfo.tag, msg + tagInfo.message);
            logger.b("%s %s %s", tagInfo.tag, msg, tagInfo.message);
        }
    }

    public static void fileError(String msg) {
        if (fileLogEnabled) {
            Logger logger = LoggerFactory.a(tag);
            // Uses the same depth as fileInfo because the call chain to buildTagInfo has the same
            // length.
            TagInfo tagInfo = buildTagInfo(4);
            printLog(6, tagInfo.tag, msg + tagInfo.message);
            logger.e("%s %s %s", tagInfo.tag, msg, tagInfo.message);
        }
    }

    private static void printLog(int priority, String msg) {
        // The switch is checked before the stack is read, so with the console off no stack walk
        // happens.
        if (consoleEnabled) {
            // Depth 5 here is one more than the 4 in the file variants. That accounts for the
            // extra printLog frame between the public method and this call.
            TagInfo tagInfo = buildTagInfo(5);
            printLog(priority, tagInfo.tag, msg + tagInfo.message);
        }
    }

    private static void printLog(int priority, @NonNull String tag, String msg) {
        if (consoleEnabled) {
            SystemUtils.a(priority, tag, msg, null);
        }
    }

    // Derives tag and source location from the caller at the given stack depth
    private static TagInfo buildTagInfo(int depth) {
        TagInfo tagInfo = new TagInfo();
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // A stack too short for the depth falls back to the shared "car_log" tag with an empty
        // location.
        if (stackTrace == null || stackTrace.length <= depth) {
            tagInfo.tag = LogUtil.tag;
        } else {
            StackTraceElement stackTraceElement = stackTrace[depth];
            String className = stackTraceElement.getClassName();
            if (!TextUtil.isEmpty(className)) {
                StringBuilder stringBuilder = new StringBuilder();
                // Drops the package: class "com.x.OrderPage" and method "load" give tag
                // "OrderPage|load". A name with no dot is kept whole, since lastIndexOf returns
                // -1.
                stringBuilder.append(className.substring(className.lastIndexOf(".") + 1, className.length()));
                stringBuilder.append("|");
                stringBuilder.append(stackTraceElement.getMethodName());
                tagInfo.tag = stringBuilder.toString();
                stringBuilder = new StringBuilder(" (");
                stringBuilder.append(stackTraceElement.getFileName());
                stringBuilder.append(":");
                stringBuilder.append(stackTraceElement.getLineNumber());
                stringBuilder.append(") ");
                tagInfo.message = stringBuilder.toString();
            }
        }
        return tagInfo;
    }

    private static class TagInfo {
        private String tag = "";
        private String message = "";
    }

    /** Writes msg to the log file under the caller's tag, as fileInfo does. */
    public static void logInfoToFile(String msg) {
        if (fileLogEnabled) {
            TagInfo tagInfo = buildTagInfo(4);
            printLog(4, tagInfo.tag, msg + tagInfo.message);
            LoggerFactory.a(tag).b("%s %s %s", tagInfo.tag, msg, tagInfo.message);
        }
    }

    /** Writes msg to the log file at error level, as fileError does. */
    public static void logErrorToFile(String msg) {
        if (fileLogEnabled) {
            TagInfo tagInfo = buildTagInfo(4);
            printLog(6, tagInfo.tag, msg + tagInfo.message);
            LoggerFactory.a(tag).e("%s %s %s", tagInfo.tag, msg, tagInfo.message);
        }
    }

    public static void print(String msg) {
        printLog(4, msg);
    }

    public static void logDebug(String msg) {
        printLog(3, msg);
    }

    public static void logDebugWithTag(String tag, String msg) {
        printLog(3, tag, msg);
    }
}
