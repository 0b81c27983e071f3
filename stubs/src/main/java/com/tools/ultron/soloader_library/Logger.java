/*
 * Stand-in for the so-loader library's logger (com.tools.ultron.soloader_library, served by no registry here):
 * one global logger, Logcat by default, with messages below the minimum level dropped.
 */
package com.tools.ultron.soloader_library;

import android.util.Log;

public abstract class Logger {
    private static final String TAG_PREFIX = "Ultron-";
    private static volatile Logger sLogger = new LogcatLogger(Log.DEBUG);

    protected final int minLevel;

    public Logger(int minLevel) {
        this.minLevel = minLevel;
    }

    public static Logger get() {
        return sLogger;
    }

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static String tagWithPrefix(String tag) {
        return TAG_PREFIX + tag;
    }

    public abstract void verbose(String tag, String msg, Throwable... e);

    public abstract void debug(String tag, String msg, Throwable... e);

    public abstract void info(String tag, String msg, Throwable... e);

    public abstract void warning(String tag, String msg, Throwable... e);

    public abstract void error(String tag, String msg, Throwable... e);

    /** Writes to Logcat. */
    public static class LogcatLogger extends Logger {
        public LogcatLogger(int minLevel) {
            super(minLevel);
        }

        private void log(int level, String tag, String msg, Throwable... e) {
            if (level < minLevel) {
                return;
            }
            if (e != null && e.length > 0 && e[0] != null) {
                msg = msg + '\n' + Log.getStackTraceString(e[0]);
            }
            Log.println(level, tag, msg);
        }

        @Override public void verbose(String tag, String msg, Throwable... e) { log(Log.VERBOSE, tag, msg, e); }
        @Override public void debug(String tag, String msg, Throwable... e) { log(Log.DEBUG, tag, msg, e); }
        @Override public void info(String tag, String msg, Throwable... e) { log(Log.INFO, tag, msg, e); }
        @Override public void warning(String tag, String msg, Throwable... e) { log(Log.WARN, tag, msg, e); }
        @Override public void error(String tag, String msg, Throwable... e) { log(Log.ERROR, tag, msg, e); }
    }
}
