/*
 * Holds logger state shared with the file-writing runnable in this package: logName and
 * fileSeparator build the log file name, and formatTime and formatDate supply each line's prefix
 * and the daily date.
 */
package com.didi.map.sctxcommonlib.logger;

import android.os.Handler;
import android.os.HandlerThread;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public class LoggerHelper {

    private static String tag = "sctx";

    public enum LoggerMapType {
        HAWAII,TENCENT,GOOGLE
    }

    static String logName = "";
    private static String logPrefix = "";
    static String fileSeparator = "_sctx_";

    private static AtomicReference<Handler> handler = new AtomicReference<>();
    private static AtomicReference<HandlerThread> handlerThread = new AtomicReference<>();

    /**
     * A new formatter per call is needed because SimpleDateFormat is not thread-safe; HH is
     * 24-hour, so 2 PM prints as 14.
     */
    static String formatTime(final long time) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(new Date(time));
    }

    static String formatDate(final long time) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(new Date(time));
    }

}
