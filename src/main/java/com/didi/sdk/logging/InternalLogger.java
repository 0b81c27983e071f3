/*
 * Logger that turns each call into a record queued on the executor named by tag2. Message and
 * throwable calls build a LongLog carrying level, time, tag, thread id and thread name; map calls
 * build a FormatLog that keeps a copy of the map and is formatted later. Each path drops a record
 * whose level is below both the file and the logcat thresholds from LoggerConfig, so a record is
 * queued only if at least one output could accept it.
 */
package com.didi.sdk.logging;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RestrictTo;

import com.didi.sdk.logging.util.StringUtils;

import java.util.Date;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class InternalLogger extends AbstractLogger {
    private LoggerConfig config;
    /**
     * Picks which LogbackExecutor queue receives this logger's records, separate from the tag
     * stored in them.
     */
    private final String tag2;

    InternalLogger(String tag, String tag2, LoggerConfig config) {
        super(tag);
        this.config = config;
        this.tag2 = tag2;
    }

    @Override
    public final boolean isLoggable() {
        // True when debug records would pass the file threshold or trace records would pass the
        // logcat threshold under the current config.
        return Level.DEBUG.level >= config.getFileLevel().level || Level.TRACE.level >= config.getLogcatLevel().level;
    }

    @Override
    public final void debugException(String msg, Throwable throwable) {
        logThrowable(Level.DEBUG, msg, throwable);
    }

    @Override
    public final void infoException(String msg, Throwable throwable) {
        logThrowable(Level.INFO, msg, throwable);
    }

    @Override
    public final void warnException(String msg, Throwable throwable) {
        logThrowable(Level.WARN, msg, throwable);
    }

    @Override
    public final void errorException(String msg, Throwable throwable) {
        logThrowable(Level.ERROR, msg, throwable);
    }

    @Override
    public final void debug(String msg, Object... args) {
        logVarargs(Level.DEBUG, msg, args);
    }

    @Override
    public final void info(String msg, Object... args) {
        logVarargs(Level.INFO, msg, args);
    }

    @Override
    public final void warn(String msg, Object... args) {
        logVarargs(Level.WARN, msg, args);
    }

    @Override
    public final void error(String msg, Object... args) {
        logVarargs(Level.ERROR, msg, args);
    }

    @Override
    public final void infoMap(String msg, Map<?, ?> args) {
        // The map is copied before queueing because the record is formatted only when written, and
        // later caller edits must not show up in it.
        logMap(Level.INFO, msg, copyMap(args));
    }

    @Override
    public final void warnMap(String msg, Map<?, ?> args) {
        logMap(Level.WARN, msg, copyMap(args));
    }

    @Override
    public final void errorMap(String msg, Map<?, ?> args) {
        logMap(Level.ERROR, msg, copyMap(args));
    }

    @Override
    public final void logArgs(String msg, Object... args) {
        // Overrides the base versions to log at INFO and ERROR directly rather than through
        // infoMap and errorMap, which avoids a second copy of the freshly built map.
        logMap(Level.INFO, msg, toMap(args));

    }

    @Override
    public final void logPairs(String msg, Object... args) {
        logMap(Level.ERROR, msg, toMap(args));

    }

    private void logVarargs(Level level, String msg, Object... args) {
        // The global enabled switch is checked first, so a disabled context costs no level checks
        // and no record allocation.
        if (!LoggerContext.getInstance().isEnabled()) {
            return;
        }

        // Null or empty messages are dropped even when format args are present.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // A record goes out when either output accepts its level; if the file threshold is above
        // it but the logcat threshold is not, it is still queued for logcat.
        if (level.level < config.getFileLevel().level
                && level.level < config.getLogcatLevel().level) {
            return;
        }

        // The thread name is stored in full here, while logThrowable truncates it.
        LongLog log = new LongLog.Builder()
                .setLevel(level)
                .setArgs(args)
                .setMessage(msg)
                .setDate(new Date())
                .setTag(tag)
                .setTid(android.os.Process.myTid())
                .setThreadName(Thread.currentThread().getName())
                .build();
        LogbackExecutor.getExecutor(tag2).enqueue(log);
    }

    private void logThrowable(Level level, String msg, Throwable throwable) {
        if (!LoggerContext.getInstance().isEnabled()) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (level.level < config.getFileLevel().level
                && level.level < config.getLogcatLevel().level) {
            return;
        }

        if (throwable != null) {
            // The stack trace is appended to the message, so the record stays a single string.
            msg = msg + "\n" + Log.getStackTraceString(throwable);
        }

        LongLog log = new LongLog.Builder()
                .setLevel(level)
                .setDate(new Date())
                .setTag(tag)
                .setMessage(msg)
                .setTid(android.os.Process.myTid())
                .setThreadName(StringUtils.truncate(Thread.currentThread().getName(), 20, 4))
                .build();
        LogbackExecutor.getExecutor(tag2).enqueue(log);
    }

    /**
     * Unlike the other two paths there is no enabled or empty-message check here, so a map record
     * with a null message is queued and later printed as _undef.
     */
    private void logMap(Level level, String msg, Map<?, ?> map) {
        if (level.level < config.getFileLevel().level
                && level.level < config.getLogcatLevel().level) {
            return;
        }

        FormatLog log = new FormatLog(this, level, msg, map);
        LogbackExecutor.getExecutor(tag2).enqueue(log);
    }

}
