/*
 * Backs the static logging front end with one shared printer state: a static Settings object, a
 * static default tag, and per-thread tag and method-count slots. A caller sets a one-shot tag for
 * its thread through withTagAndMethodCount, and logObject then takes that tag through popTag,
 * falls back to the default tag when none is pending, and writes the message to Android logcat at
 * debug priority. The leveled methods all go through log, which reads the shared log level and
 * returns early when it is NONE.
 */
package com.didi.sdk.log;

import android.text.TextUtils;
import android.util.Log;

@SuppressWarnings("WeakerAccess")
final class LoggerPrinter implements Printer {
    private static final Settings settings = new Settings();
    /**
     * Per-thread tag, set by withTagAndMethodCount and cleared by popTag after one use, so a tag
     * chosen on one thread does not apply to messages logged on another.
     */
    private static final ThreadLocal<String> threadTag = new ThreadLocal<>();
    private static final ThreadLocal<Integer> threadMethodCount = new ThreadLocal<>();
    /**
     * Default tag; it is static, so setTag on any instance changes it for every printer.
     */
    private static String tag = "theone";

    public final Settings setTag(String tag) {
        if (tag == null) {
            throw new NullPointerException("tag may not be null");
        }
        // Blank tags such as "   " are rejected after trimming, but a tag with surrounding spaces
        // is stored exactly as given.
        if (tag.trim().length() == 0) {
            throw new IllegalStateException("tag may not be empty");
        }
        this.tag = tag;
        return settings;
    }

    public final Settings getSettings() {
        return settings;
    }

    public final Printer withTagAndMethodCount(String tag, int methodCount) {
        // A null tag leaves any pending thread tag in place, while the method count is stored
        // either way.
        if (tag != null) {
            threadTag.set(tag);
        }

        threadMethodCount.set(methodCount);
        return this;
    }

    public final void debug(String message, Object... args) {
        log(Log.DEBUG, message, args);
    }

    public final void error(String message, Object... args) {
        exception(null, message, args);
    }

    public final void exception(Throwable throwable, String message, Object... args) {
        if (message == null) {
            message = "No message/exception is set";
        }
        log(Log.ERROR, message, args);
    }

    public final void warn(String message, Object... args) {
        log(Log.WARN, message, args);
    }

    public final void info(String message, Object... args) {
        log(Log.INFO, message, args);
    }

    public final void verbose(String message, Object... args) {
        log(Log.VERBOSE, message, args);
    }

    public final void logObject(String message) {
        // Null and empty messages are dropped before the log level is even read.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        LogLevel logLevel = settings.getLogLevel();

        if (logLevel == LogLevel.NONE) {
            return;
        }
        printLog(Log.DEBUG, popTag(), message);
    }

    private synchronized void log(int priority, String message, Object... args) {
        LogLevel logLevel = settings.getLogLevel();
        if (logLevel == LogLevel.NONE) {
            return;
        }
    }

    private void printLog(int priority, String tag, String message) {
        Log.d(resolveTag(tag), message);
    }

    private String resolveTag(String tag) {
        // An empty tag, or one equal to the default, resolves to the default tag.
        if(TextUtils.isEmpty(tag) || TextUtils.equals(this.tag, tag)) {
            return this.tag;
        }
        return tag;
    }

    /**
     * Hands out the pending thread tag once and clears it, so the next call on the same thread
     * uses the default tag unless withTagAndMethodCount runs again.
     */
    private String popTag() {
        String tag = threadTag.get();
        if (tag != null) {
            threadTag.remove();
        } else {
            tag = this.tag;
        }
        return tag;
    }


}
