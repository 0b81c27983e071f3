package com.didi.common.map.model;

import android.util.Log;

/** Builds and writes the one-line logs of the navigation code: a message, then the value. */
public final class LogHelper {
    private LogHelper() {
    }

    /** Logs builder followed by value under tag. */
    public static void appendAndLog(StringBuilder builder, String tag, Object value) {
        Log.i(tag, builder.append(value).toString());
    }

    public static void appendFlagAndLog(StringBuilder builder, String tag, boolean flag) {
        Log.i(tag, builder.append(flag).toString());
    }

    public static void appendNumberAndLog(StringBuilder builder, Object number, String tag) {
        Log.i(tag, builder.append(number).toString());
    }

    public static void logAppended(StringBuilder builder, Object value, String tag) {
        Log.i(tag, builder.append(value).toString());
    }

    public static void logWithPrefix(String prefix, String message, String tag) {
        Log.i(tag, prefix + message);
    }

    public static void logBoolean(String message, String tag, boolean value) {
        Log.i(tag, message + value);
    }

    public static void logValue(Object value, String message, String tag) {
        Log.i(tag, message + value);
    }

    /** first + value + second, ready for more to be appended. */
    public static StringBuilder buildWithBoolean(String first, String second, boolean value) {
        return new StringBuilder(first).append(value).append(second);
    }
}
