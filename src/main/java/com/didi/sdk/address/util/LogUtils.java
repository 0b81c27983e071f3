package com.didi.sdk.address.util;

import com.didi.sdk.apm.SystemUtils;

import java.util.IllegalFormatException;
import java.util.Locale;

/** Debug log lines of the address pages: a tag and a message with optional format args. */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String format, Object... args) {
        String msg = format;
        if (format != null && args != null && args.length > 0) {
            try {
                msg = String.format(Locale.US, format, args);
            } catch (IllegalFormatException e) {
                msg = format;
            }
        }
        SystemUtils.log(android.util.Log.DEBUG, tag, String.valueOf(msg), null);
    }

    /** Like {@link #log}, with the stack of {@code where} appended (shows who called). */
    public static void logWithStack(String tag, Throwable where, String format, Object... args) {
        String msg = format;
        if (format != null && args != null && args.length > 0) {
            try {
                msg = String.format(Locale.US, format, args);
            } catch (IllegalFormatException e) {
                msg = format;
            }
        }
        SystemUtils.log(android.util.Log.DEBUG, tag, String.valueOf(msg), where);
    }

    /** Short name of {@link #log}. */
    public static void a(String tag, String message) {
        log(tag, message);
    }
}
