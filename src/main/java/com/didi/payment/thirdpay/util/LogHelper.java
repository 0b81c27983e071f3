/*
 * Writes log lines under one fixed logger tag. Each line starts with the caller's simple class
 * name and method and ends with its source file and line, read from the current thread's stack.
 */
package com.didi.payment.thirdpay.util;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class LogHelper {
    private static String logTag = "third_pay_log";

    public static void log(String logInfo) {
        Logger logger = LoggerFactory.a(logTag);
        TagInfo info = buildCallerInfo();
        logger.b("%s %s %s", info.tag, logInfo, info.location);
    }

    public static void doNothing()  {
    }

    private static TagInfo buildCallerInfo() {
        TagInfo tagInfo = new TagInfo();
        StackTraceElement[] list = Thread.currentThread().getStackTrace();
        // The frame depth is fixed, so calling log through another helper method would report that
        // helper instead. A stack too short to reach it falls back to the plain tag with no
        // location.
        if (list != null && list.length > 4) {
            // 下标4为调用log的方法所在的栈帧
            StackTraceElement stack = list[4];
            String className = stack.getClassName();
            if (TextUtils.isEmpty(className)) {
                return tagInfo;
            }
            // Keeps what follows the last dot, so com.didi.payment.thirdpay.util.WXPackageUtil
            // gives WXPackageUtil; a name with no dot gives index 0 and stays whole.
            String tag = className.substring(className.lastIndexOf(".") + 1, className.length());
            tagInfo.tag = tag + "|" +stack.getMethodName();
            tagInfo.location = " (" + stack.getFileName() + ":" + stack.getLineNumber() + ") ";
        } else {
            tagInfo.tag = logTag;
        }

        return tagInfo;
    }

    private static class TagInfo {
        private String tag = "";
        private String location = "";
    }
}
