/*
 * Declares the logging operations LoggerPrinter implements: tag and settings access, a per-thread
 * tag switch that returns the printer for chaining, leveled message methods with format arguments,
 * and plain message logging.
 */
package com.didi.sdk.log;

public interface Printer {
    Settings setTag(String tag);
    Settings getSettings();
    Printer withTagAndMethodCount(String tag, int methodCount);
    void debug(String message, Object... args);
    void error(String message, Object... args);
    void exception(Throwable throwable, String message, Object... args);
    void warn(String message, Object... args);
    void info(String message, Object... args);
    void verbose(String message, Object... args);
    void logObject(String message);

    /** Short names of debug, info and error. */
    default void d(String message, Object... args) {
        debug(message, args);
    }

    default void i(String message, Object... args) {
        info(message, args);
    }

    default void e(String message, Object... args) {
        // Routes through error, so in LoggerPrinter it reaches exception with a null throwable.
        error(message, args);
    }
}
