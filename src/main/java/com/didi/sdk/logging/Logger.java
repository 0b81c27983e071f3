package com.didi.sdk.logging;

import android.util.Log;

import java.util.Map;

/**
 * Stands in for the logging library's Logger. Implementations override the plain names
 * (debug/info/warn/error/trace/verbose); the short names a..f are the same calls under their
 * obfuscated names (a=debug, b=info, c=warn/trace, d=warn/error, e=error, f=verbose), and the
 * ...Exception / ...Map names are the Throwable / Map overloads.
 */
public interface Logger {
    default void trace(String msg, Object... args) { }
    default void verbose(String msg, Object... args) { trace(msg, args); }
    default void debug(String msg, Object... args) { }
    default void info(String msg, Object... args) { }
    default void warn(String msg, Object... args) { }
    default void error(String msg, Object... args) { }

    default void debugException(String msg, Throwable t) { debug(withTrace(msg, t)); }
    default void infoException(String msg, Throwable t) { info(withTrace(msg, t)); }
    default void warnException(String msg, Throwable t) { warn(withTrace(msg, t)); }
    default void errorException(String msg, Throwable t) { error(withTrace(msg, t)); }

    default void debug(String msg, Throwable t) { debugException(msg, t); }
    default void info(String msg, Throwable t) { infoException(msg, t); }
    default void warn(String msg, Throwable t) { warnException(msg, t); }
    default void error(String msg, Throwable t) { errorException(msg, t); }

    default void debugMap(String msg, Map<?, ?> map) { debug(msg + " " + map); }
    default void infoMap(String msg, Map<?, ?> map) { info(msg + " " + map); }
    default void warnMap(String msg, Map<?, ?> map) { warn(msg + " " + map); }
    default void errorMap(String msg, Map<?, ?> map) { error(msg + " " + map); }

    default void debug(String msg, Map<?, ?> map) { debugMap(msg, map); }
    default void info(String msg, Map<?, ?> map) { infoMap(msg, map); }
    default void warn(String msg, Map<?, ?> map) { warnMap(msg, map); }
    default void error(String msg, Map<?, ?> map) { errorMap(msg, map); }

    /** Key/value pairs logged at info level. */
    default void logArgs(String msg, Object... args) { info(msg, args); }
    /** Key/value pairs logged at error level. */
    default void logPairs(String msg, Object... args) { error(msg, args); }

    /** A plain message (with optional format args) logged at info level. */
    default void log(String msg, Object... args) { info(msg, args); }

    default void setHeaderType(HeaderType type) { }
    default boolean isLoggable() { return true; }
    default boolean isDebugEnabled() { return isLoggable(); }

    default void a(String msg, Object... args) { debug(msg, args); }
    default void a(String msg, Map<?, ?> map) { debug(msg, map); }
    default void a(String msg, Throwable t) { debug(msg, t); }
    default void a(HeaderType type) { setHeaderType(type); }
    default boolean a() { return isDebugEnabled(); }
    default void b(String msg, Object... args) { info(msg, args); }
    default void b(String msg, Map<?, ?> map) { info(msg, map); }
    default void b(String msg, Throwable t) { info(msg, t); }
    default void c(String msg, Throwable t) { warn(msg, t); }
    default void c(String msg, Map<?, ?> map) { warn(msg, map); }
    default void c(String msg, Object... args) { trace(msg, args); }
    default void d(String msg, Object... args) { warn(msg, args); }
    default void d(String msg, Throwable t) { error(msg, t); }
    default void e(String msg, Object... args) { error(msg, args); }
    default void f(String msg, Object... args) { verbose(msg, args); }

    static String withTrace(String msg, Throwable t) {
        return t == null ? msg : msg + "\n" + Log.getStackTraceString(t);
    }
}
