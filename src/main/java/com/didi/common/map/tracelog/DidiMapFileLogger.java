/*
 * Logger implementation that appends formatted lines to a per-day text file and does the disk
 * writes on a Handler's thread. Only some info, warn and error methods write; the others are
 * empty, and a() reports false. Each writing method returns early unless both the static handler
 * and log directory are set, builds a line with format, and hands it to writeLine, which posts an
 * append task. The file is named from the current date inside logFile, so a new file begins each
 * day.
 */
package com.didi.common.map.tracelog;

import android.os.Handler;

import com.didi.sdk.logging.HeaderType;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class DidiMapFileLogger implements Logger {
    private static Handler handler = null;
    /**
     * Used as the parent directory of the daily files, not as a file itself.
     */
    private static File logFile = null;

    @Override
    public final void a(String message, Object... arg1) {
    }

    @Override
    public final void a(String message, Map<?, ?> args) {
    }

    @Override
    public final void a(String message, Throwable error) {
    }

    @Override
    public final void a(HeaderType headerTypea) {

    }

    @Override
    public final boolean a() {
        return false;
    }

    @Override
    public final void b(String message, Object... arg1) {
        if (DidiMapFileLogger.handler == null || DidiMapFileLogger.logFile == null) {
            return;
        }
        DidiMapFileLogger.writeLine(format(Level.INFO, message, arg1));
    }

    @Override
    public final void b(String message, Map<?, ?> args) {
    }

    @Override
    public final void b(String message, Throwable error) {
    }

    /**
     * The Throwable is not written; only the message is written, at warn level.
     */
    @Override
    public final void c(String message, Throwable error) {
        if (DidiMapFileLogger.handler == null || DidiMapFileLogger.logFile == null) {
            return;
        }
        DidiMapFileLogger.writeLine(format(Level.WARN, message));
    }

    @Override
    public final void c(String message, Map<?, ?> args) {
    }

    @Override
    public final void c(String message, Object... arg1) {

    }

    @Override
    public final void d(String message, Object... arg1) {
        if (DidiMapFileLogger.handler == null || DidiMapFileLogger.logFile == null) {
            return;
        }
        DidiMapFileLogger.writeLine(format(Level.WARN, message, arg1));
    }

    @Override
    public final void d(String message, Throwable error) {
        if (DidiMapFileLogger.handler == null || DidiMapFileLogger.logFile == null) {
            return;
        }
        DidiMapFileLogger.writeLine(format(Level.ERROR, message));
    }

    @Override
    public final void e(String message, Object... arg1) {
        if (DidiMapFileLogger.handler == null || DidiMapFileLogger.logFile == null) {
            return;
        }
        DidiMapFileLogger.writeLine(format(Level.ERROR, message, arg1));
    }

    @Override
    public final void f(String message, Object... arg1) {

    }

    /**
     * The time format gives each line's millisecond prefix. The date format picks the daily file
     * name.
     */
    private static final SimpleDateFormat sTimeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * Returns null for a null level or message, or when String.format throws. For example, WARN
     * with "n=%d" and argument 3, at 09:15:02.004, gives "09:15:02.004 W/n=3", using only the
     * first letter of the level name.
     */
    private static String format(Level level, String message, Object... args) {
        if (level == null || message == null) {
            return null;
        }
        try {
            return sTimeFormat.format(new Date()) + " "
                    + level.name().charAt(0) + "/"
                    + String.format(Locale.getDefault(), message, args);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The name is a fixed prefix, then the yyyyMMdd of now, then .txt, so a write after midnight
     * starts a new file.
     */
    private static File getDailyLogFile() {
        String filename = "_poibase_" + DidiMapFileLogger.sDateFormat.format(new Date()) + ".txt";
        return new File(DidiMapFileLogger.logFile, filename);
    }

    /**
     * Runs on the handler's thread, so callers do not wait on disk. Each line reopens the file in
     * append mode, writes it as UTF-8 followed by a newline, and closes it; any error is dropped.
     */
    private static void writeLine(final String line) {
        DidiMapFileLogger.handler.post(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(DidiMapFileLogger.getDailyLogFile(), true);
                    OutputStreamWriter out = new OutputStreamWriter(fos, "utf-8");
                    out.write(line);
                    out.write("\n");
                    out.flush();
                    out.close();
                } catch (Exception e) {
                } finally {
                    // Closing the raw stream here covers the case where the writer was never
                    // created or its close was skipped by an exception.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        });
    }
}
