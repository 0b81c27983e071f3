package com.didi.common.map.model;

import android.util.Log;

/** One-line logs of the map view: a message, then the value. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void appendAndLog(StringBuilder builder, Object value, String tag) {
        Log.i(tag, builder.append(value).toString());
    }

    public static void logWithValue(Object value, String message, String tag) {
        Log.i(tag, message + value);
    }
}
