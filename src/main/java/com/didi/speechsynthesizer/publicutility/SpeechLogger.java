package com.didi.speechsynthesizer.publicutility;

import android.util.Log;

/**
 * Log of the speech synthesizer. Messages at or above the log level (android.util.Log levels,
 * DEBUG by default) are written, under the caller's tag or "SpeechSynthesizer".
 */
public final class SpeechLogger {
    private static final String TAG = "SpeechSynthesizer";
    private static volatile int logLevel = Log.DEBUG;

    private SpeechLogger() {
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    private static void log(int level, String tag, String msg) {
        if (level >= logLevel) Log.println(level, tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void logV(String msg) { log(Log.VERBOSE, TAG, msg); }

    public static void logV(String tag, String msg) { log(Log.VERBOSE, tag, msg); }

    public static void logD(String msg) { log(Log.DEBUG, TAG, msg); }

    public static void logD(String tag, String msg) { log(Log.DEBUG, tag, msg); }

    public static void logI(String msg) { log(Log.INFO, TAG, msg); }

    public static void logI(String tag, String msg) { log(Log.INFO, tag, msg); }

    public static void logW(String msg) { log(Log.WARN, TAG, msg); }

    public static void logW(String tag, String msg) { log(Log.WARN, tag, msg); }

    public static void logE(String msg) { log(Log.ERROR, TAG, msg); }

    public static void logE(String tag, String msg) { log(Log.ERROR, tag, msg); }
}
