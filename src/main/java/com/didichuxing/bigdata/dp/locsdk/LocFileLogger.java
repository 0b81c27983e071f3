/*
 * Appends formatted log lines to a per-process, per-day text file under the app's external files
 * directory. logInfo builds a timestamped line on the caller's thread, and writeLine posts the
 * file write to one background HandlerThread so callers do not wait on disk. init must run first
 * to set the context, directory and handler; until then, or after release, lines are dropped.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.telvevan.common.tracesdk.TraceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class LocFileLogger {
    /**
     * SimpleDateFormat is not thread-safe: timeFormat is used from any caller thread, so
     * formatLine locks it, while dateFormat is touched only inside runnables posted to the handler
     * thread.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
    private Context context;
    private Handler handler = null;
    private File logDir;

    /**
     * getExternalFilesDir can return null when shared storage is unavailable, which leaves logDir
     * null and makes writeLine drop every line; the thread is created only once, so repeated init
     * calls reuse it.
     */
    final void init(Context context) {
        this.context = context.getApplicationContext();
        this.logDir = context.getExternalFilesDir("locsdk_log");
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("LocSDKFileLoggerThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    final void release() {
        if (handler != null) {
            // Pending writes are discarded and the looper is quit; nulling handler lets a later
            // init start a fresh thread.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
    }

    public final void logInfo(String format, Object... args) {
        writeLine(formatLine("I", format, args));
    }

    private static String formatLine(String level, String format, Object... args) {
        if (level == null || format == null) {
            return null;
        }

        try {
            synchronized (timeFormat) {
                return timeFormat.format(new Date()) + " " + level + "/" + String.format(Locale.getDefault(), format, args);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void writeLine(final String line) {
        final Context ctx = context;
        final Handler handler = this.handler;
        final File dir = logDir;

        if (ctx == null || handler == null || dir == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                FileOutputStream outStream = null;
                try {
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String fileName = TraceUtils.getProcessName(ctx) + "_locsdk_" + dateFormat.format(new Date()) + ".txt";
                    outStream = new FileOutputStream(new File(dir, fileName), true);
                    OutputStreamWriter writer = new OutputStreamWriter(outStream, Charset.forName("UTF-8"));
                    writer.write(line);
                    writer.write("\n");
                    writer.flush();
                    writer.close();
                } catch (Exception e) {
                } finally {
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

}
