/*
 * Holds static logging state and date helpers. WriteLogRunnable reads fileNamePrefix to name its
 * file and calls both formatters, one for the daily file name and one for each line's timestamp.
 * Two atomic references hold a handler and its thread.
 */
package com.didi.map.google;

import android.os.Handler;
import android.os.HandlerThread;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public class TraceLogUtil {

    private static String logPrefix = "";
    static String fileNamePrefix = "";

    private static AtomicReference<Handler> handlerRef = new AtomicReference<Handler>();
    private static AtomicReference<HandlerThread> handlerThreadRef = new AtomicReference<HandlerThread>();

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * threads; the class is not thread-safe.
     */
    static String formatDateTime(long paramLong) {
        return new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date(paramLong));
    }

    static String formatDate(long paramLong) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(paramLong));
    }
}
