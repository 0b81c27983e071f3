/*
 * Implements the logging Logger interface by appending INFO, WARN and ERROR lines to a daily text
 * file in a chosen directory. The other methods do nothing, and isDebugEnabled returns false. Each
 * line is formatted on the caller's thread, then writeLine queues the disk write on one background
 * HandlerThread, so writes keep call order and never block the caller. The handler and directory
 * are static, so constructing a new instance redirects the output of every instance. File names
 * need TrackManager's init params for their user id prefix.
 */
package com.didi.trackupload.sdk.utils;

import android.os.Handler;
import android.os.HandlerThread;

import com.didi.sdk.logging.HeaderType;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.Logger;
import com.didi.trackupload.sdk.ICommonInfoDelegate;
import com.didi.trackupload.sdk.TrackManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

class TrackFileLogger implements Logger {

    /**
     * Shared and cloned before each use in formatLine, because SimpleDateFormat is not thread-safe
     * and log calls may come from any thread.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * Created by the first constructor call and reused for every later write.
     */
    private static Handler handler;
    private static File logDir;

    private static void ensureHandler() {
        if (handler == null) {
            HandlerThread th = new HandlerThread("TrackSDKFileLoggerThread");
            th.start();

            handler = new Handler(th.getLooper());
        }
    }

    TrackFileLogger(File dir) {
        logDir = dir;
        ensureHandler();
    }

    @Override
    public final void debug(String pattern, Object... args) {
    }

    @Override
    public final void debug(String s, Throwable throwable) {
    }

    @Override
    public final void debug(String s, Map<?, ?> map) {
    }

    @Override
    public final void setHeaderType(HeaderType headerType) {
    }

    @Override
    public final boolean isDebugEnabled() {
        return false;
    }

    @Override
    public final void info(String msg, Object... in) {
        // Both statics are checked so nothing is queued before a constructor has run.
        if (handler != null && logDir != null) {
            String line = formatLine(Level.INFO, msg, in);
            writeLine(line);
        }
    }

    @Override
    public final void info(String pattern, Throwable throwable) {
    }

    @Override
    public final void info(String s, Map<?, ?> map) {
    }

    @Override
    public final void warn(String str, Map<?, ?> map) {
    }

    @Override
    public final void trace(String warn, Object... out) {
    }

    @Override
    public final void warn(String warn, Throwable th) {
        // The Throwable is not written, and the message is formatted with no arguments.
        if (handler != null && logDir != null) {
            writeLine(formatLine(Level.WARN, warn));
        }
    }

    @Override
    public final void error(String warn, Throwable th) {
        if (handler != null && logDir != null) {
            writeLine(formatLine(Level.ERROR, warn));
        }
    }

    @Override
    public final void warn(String warn, Object... out) {
        if (handler != null && logDir != null) {
            String line = formatLine(Level.WARN, warn, out);
            writeLine(line);
        }
    }

    @Override
    public final void error(String error, Object... out) {
        if (handler != null && logDir != null) {
            String line = formatLine(Level.ERROR, error, out);
            writeLine(line);
        }
    }

    @Override
    public final void verbose(String verbose, Object... out) {
    }

    private static String formatLine(Level level, String msg, Object... in) {
        try {
            // A null level or message, or a format failure, gives null instead of an exception.
            if (level == null || msg == null) {
                return null;
            }

            // Level INFO with pattern "%s %s" and args "Up", "n=3" builds "08:15:02.123 I/Up n=3";
            // the letter is the first character of the level's name.
            String line = new StringBuilder()
                    .append(((SimpleDateFormat) timeFormat.clone()).format(new Date()))
                    .append(' ')
                    .append(level.name().charAt(0))
                    .append('/')
                    .append(String.format(Locale.getDefault(), msg, in))
                    .toString();

            return line;

        } catch (Exception e) {
            return null;
        }
    }

    private static File createLogFile() {
        // Evaluated when each write runs, so lines written after midnight go to the next day's
        // file, named <uid>_tracksdk_<yyyyMMdd>.txt.
        final String fileName = getFilePrefix() + "_tracksdk_" + dateFormat.format(new Date()) + ".txt";
        return new File(logDir, fileName);
    }

    private static String getFilePrefix(){
        // Requires TrackManager to be initialised with init params.
        TrackManager trackController = TrackManager.getIntance();
        ICommonInfoDelegate commonInfoDelegate = trackController.getInitParams().getCommonDelegate();
        // Without a delegate the prefix is empty and the name starts with "_tracksdk_".
        String r = "";
        if (commonInfoDelegate != null) {
            r = commonInfoDelegate.getUid();
        }
        return r;
    }

    private static void writeLine(final String line) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    // Opened in append mode and closed for each line, so nothing stays open
                    // between writes and earlier lines of the day are kept.
                    fos = new FileOutputStream(createLogFile(), true);
                    OutputStreamWriter writer = new OutputStreamWriter(fos, "utf-8");
                    writer.write(line);
                    writer.write("\n");
                    writer.flush();
                    writer.close();
                } catch (Exception ignore) {
                } finally {
                    // Closes the stream again here in case the writer was never created, or write
                    // threw before close.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        });
    }

}
