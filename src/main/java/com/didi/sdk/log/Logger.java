package com.didi.sdk.log;

/**
 * Static facade over one shared LoggerPrinter, so tag and settings changes made here apply to
 * every caller.
 */
public final class Logger {

    private static final Printer printer = new LoggerPrinter();

    private Logger() {
        //no instance
    }

    /**
     * It is used to get the settings object in order to change settings
     *
     * @return the settings object
     */
    public static Settings settings(String tag) {
        return printer.setTag(tag);
    }

    /**
     * It is used to change the tag
     *
     * @param tag is the given string which will be used in Logger as TAG
     */
    public static Printer withTag(String tag) {
        // The tag is stored per thread and used by the next logObject call on that thread only.
        return printer.withTagAndMethodCount(tag, printer.getSettings().getMethodCount());
    }

    /**
     * Log a debug message with optional format args.
     */
    public static void debug(String message, Object... args) {
        printer.debug(message, args);
    }

    /**
     * Log an error message with optional format args.
     */
    public static void error(String message, Object... args) {
        // Errors go through exception with a null throwable; a null message is replaced with a
        // placeholder there.
        printer.exception(null, message, args);
    }

    /**
     * Log an info message with optional format args.
     */
    public static void info(String message, Object... args) {
        printer.info(message, args);
    }

    /**
     * Log a warning message with optional format args.
     */
    public static void warn(String message, Object... args) {
        printer.warn(message, args);
    }

    /**
     * Log a message with the given tag.
     */
    public static void logTagged(String tag, String message) {
        // Only logObject reads the per-thread tag that withTag stores.
        withTag(tag).logObject(message);
    }

    /** The printer for a tag: the same as withTag, under the names the callers use. */
    public static Printer t(String tag) {
        return withTag(tag);
    }

    public static Printer f(String tag) {
        return withTag(tag);
    }

    public static Printer getLogger(String tag) {
        return withTag(tag);
    }

    /** Same as logTagged. */
    public static void a(String tag, String message) {
        logTagged(tag, message);
    }

    /** Same as debug. */
    public static void a(String message, Object... args) {
        debug(message, args);
    }

    public static void log(String message, Object... args) {
        debug(message, args);
    }

    public static void d(String message) {
        debug(message);
    }

    public static void d(String tag, String message) {
        logTagged(tag, message);
    }

    public static void e(String message) {
        error(message);
    }
}
