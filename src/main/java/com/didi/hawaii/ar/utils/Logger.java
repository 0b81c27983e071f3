/*
 * Installs itself as the default uncaught-exception handler and passes each crash on to the
 * handler that was in place before, and offers logBM, which writes thread-tagged lines to a
 * LoggerFactory logger once initLogBM has run after LoggerFactory is initialized.
 */
package com.didi.hawaii.ar.utils;

import android.os.Handler;
import android.os.HandlerThread;

import com.didi.sdk.logging.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Logger implements Thread.UncaughtExceptionHandler {

    public static Thread.UncaughtExceptionHandler defaultHandler;
    public static com.didi.sdk.logging.Logger bmLogger;

    static {
        // Starts a background thread named ar log, with a Handler on its looper, when the class is
        // first loaded.
        HandlerThread ht = new HandlerThread("ar log");
        new SimpleDateFormat("yyyyMMdd_HH-mm-ss");
        defaultHandler = null;

        new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA);
        ht.start();
        new Handler(ht.getLooper());
        bmLogger = null;
    }

    static public void init() {
        try {
            Logger loggerTmp = new Logger();
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(loggerTmp);
        } catch (Exception e) {

        }
    }

    static public void initLogBM() {
        // If LoggerFactory is not yet initialized, bmLogger stays null and logBM drops every
        // message until this is called again.
        if (LoggerFactory.isInitial()) {
            bmLogger = LoggerFactory.getLogger("AR", "hawaii");
        }
    }

    public static void shutDown() {
    }

    public static void log(String att, String info) {
    }

    public static void log(String att, float[] infoList) {
    }

    public static void logBM(String msg) {
        com.didi.sdk.logging.Logger bmLogger = Logger.bmLogger;
        if (bmLogger != null) {
            bmLogger.info("[" + Thread.currentThread().getName() + "] " + msg);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        log("Exception :", e.toString());

        Thread.UncaughtExceptionHandler defaultHandler = Logger.defaultHandler;
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

}
