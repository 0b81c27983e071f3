/*
 * Formats printf-style log messages and emits them at Android Log priority levels behind an
 * isLoggable gate. d and v write through android.util.Log directly, while i, w and e go through
 * logTo and SystemUtils.log. Each method returns a character count or 0. isLoggable returns false
 * for every tag and level, so every method returns 0 without formatting or writing anything.
 */
package com.didi.sdk.keyreport.tools;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

import java.util.MissingFormatArgumentException;
import java.util.UnknownFormatConversionException;

public class LogUtils {

    /** Writes through SystemUtils.log and returns the length written, as Log's methods do. */
    private static int logTo(int priority, String tag, String msg, Throwable tr) {
        SystemUtils.log(priority, tag, msg, tr);
        return msg != null ? msg.length() : 0;
    }
    public static final String TAG = "ReportLog";
    /**
     * These values equal android.util.Log's priority constants, and the methods below pass the
     * same numbers as literals.
     */
    public static final int DEBUG = 3;
    public static final int ERROR = 6;
    public static final int INFO = 4;
    public static final int VERBOSE = 2;
    public static final int WARN = 5;

    public LogUtils() {
    }

    public static int d(String tag, String message, Object... args) {
        return isLoggable(tag, 3) ? Log.d(tag, format(message, args)) : 0;
    }

    public static int e(String tag, String message, Object... args) {
        return isLoggable(tag, 6) ? logTo(6, tag, format(message, args), (Throwable)null) : 0;
    }

    public static String format(String message, Object... args) {
        // String.format throws NullPointerException on a null message. Only the two exception
        // types caught below become a placeholder string; other IllegalFormatException subclasses,
        // such as a type mismatch, reach the caller. Example: format("id=%d %s", 5) lacks the
        // second argument and yields the MissingFormatArgumentException placeholder.
        try {
            message = String.format(message, args);
            return message;
        } catch (MissingFormatArgumentException e) {
            return "An error occurred when formatting log : " + MissingFormatArgumentException.class.getSimpleName();
        } catch (UnknownFormatConversionException e) {
            return "An error occurred when formatting log : " + UnknownFormatConversionException.class.getSimpleName();
        }
    }

    public static int i(String tag, String message, Object... args) {
        return isLoggable(tag, 4) ? logTo(4, tag, format(message, args), (Throwable)null) : 0;
    }

    public static boolean isLoggable(String tag, int level) {
        // Every logging method checks this first and returns 0 when it is false.
        return false;
    }

    public static int v(String tag, String message, Object... args) {
        return isLoggable(tag, 2) ? Log.v(tag, format(message, args)) : 0;
    }

    public static int w(String tag, String message, Object... args) {
        return isLoggable(tag, 5) ? logTo(5, tag, format(message, args), (Throwable)null) : 0;
    }

    /**
     * The overloads that take a Throwable pass it on as the exception argument; the message is
     * still formatted first.
     */
    public static int d(String tag, Throwable throwable, String message, Object... args) {
        return isLoggable(tag, 3) ? Log.d(tag, format(message, args), throwable) : 0;
    }

    public static int e(String tag, Throwable throwable, String message, Object... args) {
        return isLoggable(tag, 6) ? logTo(6, tag, format(message, args), throwable) : 0;
    }

    public static int i(String tag, Throwable throwable, String message, Object... args) {
        return isLoggable(tag, 4) ? logTo(4, tag, format(message, args), throwable) : 0;
    }

    public static int v(String tag, Throwable throwable, String message, Object... args) {
        return isLoggable(tag, 2) ? Log.v(tag, format(message, args), throwable) : 0;
    }

    public static int w(String tag, Throwable throwable, String message, Object... args) {
        return isLoggable(tag, 5) ? logTo(5, tag, format(message, args), throwable) : 0;
    }
}
