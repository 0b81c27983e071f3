/*
 * Routes log messages to an optional callback, to logcat in chunks and, when debugging, to a file
 * under external storage. Static switches control each output.
 */
package com.veltefen.idocr.core;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.veltefen.idocr.sdk.listener.EidLogCallBack;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志相关工具类
 */
public class Logger2 {

    // 开关
    public static boolean callbackEnabled;
    /**
     * logEnabled gates both logcat and the file. The callback is controlled on its own by
     * callbackEnabled.
     */
    public static boolean logEnabled;
    public static boolean printStackTrace;
    public static EidLogCallBack callback;

    public static void log(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The callback gets the full message even when logEnabled is false.
        if (callbackEnabled && callback != null) {
            callback.onLog(msg);
        }
        if (!logEnabled) {
            return;
        }
        final String fullMsg = msg;
        // Long messages go out in pieces of 1994 characters, so 4000 characters become pieces of
        // 1994, 1994 and 12.
        while (msg.length() > 1994) {
            SystemUtils.a(Log.ERROR, "veltefen", msg.substring(0, 1994), null);
            msg = msg.substring(1994);
        }
        SystemUtils.a(Log.ERROR, "veltefen", msg, null);
        try {
            // The file receives the original unsplit message, and any exception from writing is
            // swallowed.
            if (ReadCardConfig.debugEnabled)
                writeToFile(fullMsg);
        } catch (Exception e) {
        }
    }

    private static void writeToFile(String msg) {
        String filepath = "/sdcard/veltefen";
        makeDir(filepath);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            String date = sdf.format(new Date());
            try (FileWriter fw = new FileWriter(filepath + "/veltefenLog.txt", true);
                 BufferedWriter bw = new BufferedWriter(fw)) {
                // Each entry is a timestamp, "[]" and the message, then "\n" followed by
                // newLine(), so a blank line follows every entry.
                String content = date + "[]" + msg;
                bw.write(content + "\n");
                bw.newLine();
                bw.flush();
                bw.close();
                fw.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void makeDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            // mkdir creates only the last path level, and its result is not checked.
            file.mkdir();
        }
    }

    public static void logException(Exception e) {
        // When printStackTrace is set, only the stack trace is printed and neither the callback
        // nor logcat sees the error. Otherwise a null or empty message is dropped by log.
        if (printStackTrace) {
            e.printStackTrace();
            return;
        }
        log(e.getMessage());
    }
}
