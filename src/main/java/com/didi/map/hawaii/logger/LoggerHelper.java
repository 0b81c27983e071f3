/*
 * Routes log messages by the host app's package name, which initWorkThread captures. Messages from
 * the rider package go to the shared logger; messages from the driver package are appended to a
 * daily text file on external storage. File writes run on one background HandlerThread, and driver
 * messages are dropped until initWorkThread has started it. Before initWorkThread, packageName is
 * empty and every message is ignored; nothing is written unless a prefix is set and storage is
 * mounted.
 */
package com.didi.map.hawaii.logger;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public class LoggerHelper {

    private static String packageName = "";
    /**
     * Package-visible so PassengerLogRunnable shares it; an empty prefix turns off all file
     * writes.
     */
    static String fileNamePrefix = "";
    private static Context appContext;
    private static AtomicReference<Handler> workHandler = new AtomicReference<>();
    private static AtomicReference<HandlerThread> workThread = new AtomicReference<>();

    private static final Logger logger = LoggerFactory.getLogger("Hawaii");

    /**
     * Ignores a null context. A later call after a successful start only logs that the thread is
     * already running; otherwise it creates and starts a new thread and binds the handler to that
     * thread's looper.
     */
    public static void initWorkThread(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();

        packageName = context.getApplicationContext().getPackageName();
        if (workHandler == null) {
            workHandler = new AtomicReference<>();
        }
        if (workThread == null) {
            workThread = new AtomicReference<>();
        }
        if (workHandler.get() != null && workThread.get() != null) {
            writeLogToFile("DataWorkThread has started already");
            return;
        }

        // The thread is started before getLooper is called, because the handler needs the looper
        // of a running thread.
        workThread.set(new HandlerThread("DataWorkThread"));
        HandlerThread wt = workThread.get();
        if (wt != null && !wt.isAlive()) {
            wt.start();
        }
        workHandler.set(new Handler(workThread.get().getLooper()));
        writeLogToFile("init  " + "DataWorkThread");
    }

    public static void setFileNamePrefix(String prefix) {
        fileNamePrefix = prefix;
    }

    /**
     * Empty messages are dropped. The rider branch logs synchronously and then returns, since the
     * rider package is not the driver package; only the driver package reaches the file write. The
     * caller's thread id is captured before posting, so each line names the caller and not the
     * worker.
     */
    public static void writeLogToFile(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (packageName.equals("com.zenvinia.rider")) {
            logRider(message);
        }
        if (!packageName.equals("com.zenvinia.driver")) {
            return;
        }

        Handler handler = workHandler.get();
        if (handler == null) {
            return;
        }
        final long threadId = Thread.currentThread().getId();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(fileNamePrefix) || TextUtils.isEmpty(message)) {
                        return;
                    }
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        return;
                    }
                    String path = Environment.getExternalStorageDirectory().toString() + "/.WL/";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // One file per prefix and day, opened in append mode: prefix drv gives
                    // drv_sctx_hwi_<yyyyMMdd>.txt, and each line starts with HH:mm:ss, a dash and
                    // the caller's thread id.
                    String fileName = path + fileNamePrefix + "_sctx_hwi_" + formatDate(System.currentTimeMillis()) + ".txt";
                    String preMessage = formatTime(System.currentTimeMillis()) + "-" + threadId + " ";
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(new File(fileName), true);
                        OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");
                        osw.write(preMessage + message);
                        osw.write("\n");
                        osw.flush();
                        osw.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Throwable e) {
                                // ignore
                            }
                        }
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }
        });
    }


    /**
     * Logs through the shared logger with an HWI_P tag, for the rider package only; any other
     * package is ignored.
     */
    public static void logRider(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (!packageName.equals("com.zenvinia.rider")) {
            return;
        }


        logger.info("[%s]: %s", "HWI_P", message);
    }


    /**
     * Builds a new formatter on each call, so no formatter instance is shared between the worker
     * thread and other callers; it uses the default time zone.
     */
    static String formatTime(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(new Date(timestamp));
    }

    static String formatDate(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(new Date(timestamp));
    }

}
