/*
 * Public logging entry point for the track SDK: each level call forwards the tag and message to
 * TrackBaMaiLog. When this class loads it sets TrackBaMaiLog's switches: local output follows
 * Constants.DEBUG and remote output is always on. logInfo can also mirror a message to a
 * UILogStream. That happens only when Constants.DEBUG is true and a stream is set, and the append
 * runs on the main thread.
 */
package com.didi.trackupload.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.didi.trackupload.sdk.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Track日志工具类
 *
 */
public class TrackLog {

    /**
     * Posts stream appends to the main looper, so UILogStream.append is always called on the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by any calling thread, hence the lock around its use in postToUiLog.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("#HH:mm:ss.SSS ", Locale.getDefault());
    private static UILogStream uiLogStream;

    static {
        //本地日志开关
        TrackBaMaiLog.setLogEnabled(Constants.DEBUG);
        //远程日志开关
        TrackBaMaiLog.setRemoteLogEnabled(true);
    }

    /**
     * 使用自定义日志目录
     * Apollo开关打开时无效
     */
    public static void setLogDirectory(File dir) {
        TrackBaMaiLog.useLogDirectory(dir);
    }

    /**
     * debug log
     */
    public static void debug(String tag, String msg) {
        logDebug(tag, msg, false);
    }

    /**
     * debug log to bamai file
     */
    private static void logDebug(String tag, String msg, boolean logToUi) {
        TrackBaMaiLog.debug(tag, msg);
    }

    /**
     * info log
     */
    public static void info(String tag, String msg) {
        logInfo(tag, msg, false);
    }

    /**
     * info log to bamai file
     */
    public static void logInfo(String tag, String msg, boolean logToUi) {
        TrackBaMaiLog.info(tag, msg);

        if (logToUi) {
            logToUi(tag, msg);
        }
    }

    /**
     * warn log
     */
    public static void warn(String tag, String msg) {
        logWarn(tag, msg, false);
    }

    /**
     * warn log to bamai file
     */
    private static void logWarn(String tag, String msg, boolean logToUi) {
        TrackBaMaiLog.warn(tag, msg);
    }

    /**
     * error log
     */
    public static void error(String tag, String msg) {
        logError(tag, msg, false);
    }

    /**
     * error log to bamai file
     */
    private static void logError(String tag, String msg, boolean logToUi) {
        TrackBaMaiLog.error(tag, msg);
    }

    /**
     * UI log into floater
     */
    public static void logToUi(String tag, String msg) {
        postToUiLog(tag, msg, null);
    }

    /**
     * UI log into floater
     */
    private static void postToUiLog(String tag, String msg, Throwable th) {
        if (!Constants.DEBUG) {
            return;
        }

        if (uiLogStream == null) {
            return;
        }

        // The time is taken on the calling thread, so it shows when the message was logged, not
        // when the main thread ran the append.
        final String time;
        synchronized (timeFormat) {
            time = timeFormat.format(new Date());
        }
        // With tag "Up" and msg "ok", the appended text is "#08:15:02.123 [Up] ok\n".
        final String line = "[" + tag + "] " + msg + "\n";

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the stream may be cleared between posting and running.
                if (uiLogStream != null) {
                    uiLogStream.append(time + (line == null ? "" : line));
                }
            }
        });

    }

    public interface UILogStream {
        void append(CharSequence msg);
    }
}
