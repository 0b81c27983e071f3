/*
 * Sends log text either to the logging library or to daily files on external storage, depending on
 * the secInfo string obtained in init. init stores the application context, fills secInfo through
 * WsgSecInfo.c, and starts a single HandlerThread with a Handler on its looper. writeToFile posts
 * file appends to that handler, so disk work stays off the caller's thread. Until init has run,
 * secInfo is empty and the handler is null, so writeToFile and logInfo do nothing.
 * setFileNamePrefix must also be called with a non-empty value before any file is written.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.logger;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Hawaii 专用logger,存储到文件
 */

public class LoggerHelper {

    private static Context appContext;

    private static String secInfo = "";
    /**
     * Package-visible so that LoggerHelper$3 can read it; an empty value suppresses all file
     * writes.
     */
    static String fileNamePrefix = "";

    /**
     * Holds the worker handler and its thread; both are set in init and read by writeToFile from
     * whatever thread logs.
     */
    private static AtomicReference<Handler> workHandler = new AtomicReference<>();
    private static AtomicReference<HandlerThread> workThread = new AtomicReference<>();

    private static final Logger logger = LoggerFactory.a("Hawaii");

    public static void init(Context context) {
        if (context == null) {
            return;
        }

        appContext = context.getApplicationContext();
        secInfo = WsgSecInfo.c(context.getApplicationContext());

        //线程启动
        if (workHandler == null) {
            workHandler = new AtomicReference<>();
        }

        if (workThread == null) {
            workThread = new AtomicReference<>();
        }
        // 避免多次启动
        if (workHandler.get() != null && workThread.get() != null) {
            writeToFile("DataWorkThread has started already");
            return;
        }

        workThread.set(new HandlerThread("DataWorkThread"));

        HandlerThread handlerThread = workThread.get();
        if (handlerThread != null && !handlerThread.isAlive()) {
            handlerThread.start();
        }

        // HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
        // handler is usable as soon as it is set.
        workHandler.set(new Handler(workThread.get().getLooper()));
        writeToFile("init  DataWorkThread");
    }

    public static void setFileNamePrefix(String prefixName) {
        fileNamePrefix = prefixName;
    }


    public static void writeToFile(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // The rider value sends the message to logInfo. Only the driver value continues to the
        // file write, so any other value, including the empty default, drops the message here.
        if (secInfo.equals("com.zenvinia.rider")) {
            logInfo(message);
        }

        if (!secInfo.equals("com.zenvinia.driver")) {
            return;
        }

        Handler handler = workHandler.get();
        if (handler != null) {
            // The id is captured on the calling thread before posting, so each line names the
            // thread that logged it rather than the worker thread.
            final long threadId = Thread.currentThread().getId();
            handler.post(new Runnable() {

                @Override
                public void run() {

                    try {
                        if (TextUtils.isEmpty(fileNamePrefix) || TextUtils.isEmpty(message)) {
                            return;
                        }

                        String sdCardStatus = Environment.getExternalStorageState();
                        if (!sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
                            return;
                        }

                        //存储路径
                        String baseDir = Environment.getExternalStorageDirectory().toString() + "/.WL/";

                        File file = new File(baseDir);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // Files go under .WL, named prefix + _sctx_hwi_ + yyyyMMdd + .txt: one
                        // file per day, opened in append mode below.
                        String fileName = baseDir + fileNamePrefix + "_sctx_hwi_" + formatDate(System.currentTimeMillis()) + ".txt";
                        FileOutputStream fileOut = null;
                        String prefix = formatTime(System.currentTimeMillis()) + "-" + threadId + " ";
                        try {
                            File fileex = new File(fileName);
                            fileOut = new FileOutputStream(fileex, true);

                            OutputStreamWriter writer = new OutputStreamWriter(fileOut, "utf-8");
                            writer.write(prefix + message);
                            writer.write("\n");

                            //立即写入文件
                            writer.flush();
                            writer.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        } finally {
                            try {
                                if (fileOut != null) {
                                    fileOut.close();
                                }
                            } catch (Throwable t) {

                            }
                        }
                    } catch (Throwable ignored) {

                    }


                }
            });
        }
    }

    public static void logInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }

        if (!secInfo.equals("com.zenvinia.rider")) {
            return;
        }

        // The tag HWI_P and the message are handed to the logger's b together with a
        // two-placeholder pattern.
        logger.b("[%s]: %s", "HWI_P", info);
    }

    static String formatTime(long timestamp) {
        // A new SimpleDateFormat is built on each call because the class is not thread-safe and
        // these helpers run on worker threads; the device's default time zone applies.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String date = simpleDateFormat.format(new Date(timestamp));
        return date;
    }

    static String formatDate(long timestamp) {
        // The yyyyMMdd form gives the daily part of file names, so lines logged before and after
        // local midnight land in different files.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = simpleDateFormat.format(new Date(timestamp));
        return date;
    }


}
