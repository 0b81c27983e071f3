/*
 * Sends formatted log lines to the system log and appends each one to a per-day text file on
 * external storage, using a single background HandlerThread for the file writes. The file path
 * only works after init has been called with a non-empty prefix; until then, and after stop, lines
 * still reach the system log but no file is written. The static handler and thread references,
 * plus the prefix and suffix read by the worker, are shared state. The stop method clears the
 * references and then quits the looper from the worker thread itself.
 */
package com.didi.map.sdk.sharetrack.logger;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public class DLog {
    /**
     * Holds the handler bound to the worker's looper. It is null until init and after stop, and
     * log skips file writes while it is null.
     */
    private static AtomicReference<Handler> workHandler = new AtomicReference<Handler>();
    private static AtomicReference<HandlerThread> workThread = new AtomicReference<HandlerThread>();
    /**
     * An empty prefix makes the worker drop every line, so file output needs init with a non-empty
     * prefix.
     */
    private static String filePrefix = "";
    private static String fileSuffix = "_track_";

    public static void stop() {
        if (workHandler == null || workThread == null) {
            return;
        }
        final Handler handler = workHandler.get();
        if (handler == null) {
            return;
        }
        // The references are cleared before posting so that later log calls stop queueing work.
        // Lines already queued ahead of the quit task are still written first.
        workHandler.set(null);
        workThread.set(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacksAndMessages(null);
                // This runnable runs on the worker thread, so myLooper is the worker's looper, and
                // quitting it ends the HandlerThread.
                Looper.myLooper().quit();
            }
        });
    }

    public static void init(String filePrefix, String fileSuffix) {
        // A null prefix changes nothing. A null suffix is accepted and is concatenated into file
        // names as the text "null".
        if (filePrefix == null) {
            return;
        }
        DLog.filePrefix = filePrefix;
        DLog.fileSuffix = fileSuffix;
        if (workHandler == null) {
            workHandler = new AtomicReference<Handler>();
        }
        if (workThread == null) {
            workThread = new AtomicReference<HandlerThread>();
        }
        // If both references are set, the worker is already running, and only the prefix and
        // suffix have been updated.
        if (workHandler.get() != null && workThread.get() != null) {
            log("DataWorkThread has started already");
            return;
        }

        workThread.set(new HandlerThread("DataWorkThread"));
        HandlerThread ht = workThread.get();
        if (ht != null && !ht.isAlive()) {
            ht.start();
        }

        // getLooper blocks until the newly started thread has prepared its looper.
        workHandler.set(new Handler(workThread.get().getLooper()));
        log("init  DataWorkThread");
    }

    /** Logs a line as it is (no formatting). */
    public static void d(String message) {
        log("%s", message);
    }

    /** Logs a line under a tag. */
    public static void d(String tag, String message) {
        log("%s %s", tag, message);
    }

    /** Logs a line; an important line is also written to logcat at info level. */
    public static void d(String message, boolean important) {
        log("%s", message);
        if (important && !TextUtils.isEmpty(message)) {
            Log.i("sharetrack", message);
        }
    }

    public static void log(String message, Object... args) {
        // Formatting runs on the caller's thread, so a bad format string throws here. The d
        // overloads pass text as an argument so that a percent sign in it is not read as a format
        // specifier.
        final String msg = String.format(message, args);
        if (TextUtils.isEmpty(msg) || workHandler == null || workThread == null) {
            return;
        }
        // Every non-empty line reaches the system log, even when the worker is not running.
        SystemUtils.log(Log.ERROR, "sharetrack", msg, null);
        Handler handler = workHandler.get();
        if (handler == null) {
            return;
        }
        // The caller's thread id is captured now, because inside the runnable the current thread
        // is the worker.
        final long tid = Thread.currentThread().getId();
        // Append the line to the daily log file on the work thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(filePrefix) || TextUtils.isEmpty(msg)) {
                        return;
                    }
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        return;
                    }
                    final String basePath = Environment.getExternalStorageDirectory()
                            .toString() + "/.WL/";
                    File dir = new File(basePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The file name is prefix, suffix, the yyyyMMdd date and .txt, so each day
                    // gets its own file. For example, prefix "p" with the default suffix gives
                    // p_track_ followed by the date.
                    final String curName = basePath + filePrefix + fileSuffix + formatDate(System.currentTimeMillis()) + ".txt";

                    // Each line starts with a millisecond timestamp, a dash and the caller's
                    // thread id.
                    final String prefix = formatTime(System.currentTimeMillis()) + "-" + tid+" ";
                    FileOutputStream os = null;
                    try {
                        // Append mode keeps the earlier lines of the same day.
                        os = new FileOutputStream(new File(curName), true);
                        OutputStreamWriter w = new OutputStreamWriter(os, "utf-8");
                        w.write(prefix+msg);
                        w.write("\n");
                        w.flush();
                        w.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // This also closes the stream when a write failure skipped the writer's
                        // close.
                        if (os != null) {
                            try {
                                os.close();
                            } catch (Throwable e) {
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * A new formatter is built per call because SimpleDateFormat is not thread-safe. It uses the
     * device's default time zone.
     */
    private static String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return format.format(new Date(time));
    }

    private static String formatDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(new Date(time));
    }

}
