package com.didi.sdk.logging;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the logging library's entry point: holds the config and hands out one logger per
 * tag. The loggers write to logcat at or above the config's logcat level.
 */
public final class LoggerFactory {
    private static volatile LoggerConfig config = LoggerConfig.newBuilder().build();
    private static volatile boolean initial;
    private static volatile boolean writeMmap;
    private static Context appContext;
    private static final ConcurrentHashMap<String, Logger> LOGGERS = new ConcurrentHashMap<>();

    private LoggerFactory() {
    }

    public static synchronized void init(Context context, LoggerConfig loggerConfig) {
        if (context != null) appContext = context.getApplicationContext();
        if (loggerConfig != null) config = loggerConfig;
        initial = true;
    }

    /** Second-generation (mmap) writer set-up; the same config applies. */
    public static synchronized void init2(Context context, LoggerConfig loggerConfig) {
        init(context, loggerConfig);
        writeMmap = true;
    }

    public static boolean isInitial() {
        return initial;
    }

    public static boolean isWriteMmap() {
        return writeMmap;
    }

    public static LoggerConfig getConfig() {
        return config;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Logger getLogger(String tag) {
        return getLogger(tag, "main");
    }

    public static Logger getLogger(Class<?> clazz) {
        return getLogger(clazz == null ? null : clazz.getSimpleName());
    }

    /** tag is written into each entry; segment names the log file group it belongs to. */
    public static Logger getLogger(String tag, String segment) {
        String t = tag == null ? "" : tag;
        String key = (segment == null ? "main" : segment) + "/" + t;
        Logger logger = LOGGERS.get(key);
        if (logger == null) {
            logger = new LogcatLogger(t);
            Logger old = LOGGERS.putIfAbsent(key, logger);
            if (old != null) logger = old;
        }
        return logger;
    }

    public static Logger a(String tag) {
        return getLogger(tag);
    }

    private static volatile com.didi.sdk.logging.util.Supplier<String> logDirFetcher;

    /** Where the host wants log files written: asked each time a directory is needed. */
    public static void a(com.didi.sdk.logging.util.Supplier<String> logDir) {
        logDirFetcher = logDir;
    }

    /** The host's log directory, or null when none was given. */
    public static String getLogDir() {
        com.didi.sdk.logging.util.Supplier<String> f = logDirFetcher;
        return f == null ? null : f.get();
    }

    /** Writes to logcat, formatting "%s" style arguments when the message has them. */
    static final class LogcatLogger extends AbstractLogger {
        LogcatLogger(String tag) {
            super(tag);
        }

        private void write(Level level, String msg, Object... args) {
            if (level.level < config.getLogcatLevel().level) return;
            String text = msg == null ? "null" : msg;
            if (args != null && args.length > 0) {
                try {
                    text = String.format(text, args);
                } catch (RuntimeException ignored) {
                }
            }
            Log.println(Math.min(level.level, Log.ASSERT), tag, text);
        }

        @Override public void trace(String msg, Object... args) { write(Level.TRACE, msg, args); }
        @Override public void debug(String msg, Object... args) { write(Level.DEBUG, msg, args); }
        @Override public void info(String msg, Object... args) { write(Level.INFO, msg, args); }
        @Override public void warn(String msg, Object... args) { write(Level.WARN, msg, args); }
        @Override public void error(String msg, Object... args) { write(Level.ERROR, msg, args); }
        @Override public void infoMap(String msg, java.util.Map<?, ?> map) { write(Level.INFO, format(Level.INFO, msg, map)); }
        @Override public void warnMap(String msg, java.util.Map<?, ?> map) { write(Level.WARN, format(Level.WARN, msg, map)); }
        @Override public void errorMap(String msg, java.util.Map<?, ?> map) { write(Level.ERROR, format(Level.ERROR, msg, map)); }
        @Override public boolean isLoggable() { return Level.DEBUG.level >= config.getLogcatLevel().level; }
    }
}
