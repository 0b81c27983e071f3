/*
 * Formats log text and sends it two ways: to printLog with an Android priority, and to
 * LoggerFactory under the "PayLog" tag together with the module name. log uses WARN, while
 * logError uses ERROR and appends the throwable's stack trace.
 */
package com.didi.payment.base.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.didi.sdk.logging.LoggerFactory;

public class PayLogUtils {
    private static String tag = "PayLog";
    /**
     * The two literals differ, so debug is false and printLog returns at once.
     */
    private static boolean debug = "debug".equals("release");

    public static void log(String moduleName, String msgType, String msgBody) {
        // For example, log("PayBase", "PayTracker", "Omega not init.") makes msg "[PayTracker]
        // Omega not init.".
        String msg = String.format("[%s] %s", msgType, msgBody);
        printLog(Log.WARN, moduleName, msg);
        LoggerFactory.a(tag).d("[%s] %s", moduleName, msg);
    }

    public static void logError(String moduleName, String msgType, String msgBody, Throwable tr) {
        // The stack trace follows the body after one space, so the result can span several lines.
        String msg = String.format("[%s] %s %s", msgType, msgBody,  Log.getStackTraceString(tr));
        printLog(Log.ERROR, moduleName, msg);
        LoggerFactory.a(tag).e("[%s] %s", moduleName, msg);
    }

    // 仅在调试构建下生效，目前不做任何输出
    private static void printLog(final int priority, final @NonNull String module, final String msg) {
        if (!debug) {
            return;
        }
    }
}
