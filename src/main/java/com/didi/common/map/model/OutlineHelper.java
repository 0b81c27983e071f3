package com.didi.common.map.model;

import android.util.Log;

/** One-line logs of the navigation engine: a message, then a detail or a count. */
public final class OutlineHelper {
    private OutlineHelper() {
    }

    public static void appendAndLog(StringBuilder builder, String detail, String tag) {
        Log.i(tag, builder.append(detail).toString());
    }

    public static void appendCountAndLog(StringBuilder builder, long count, String tag) {
        Log.i(tag, builder.append(count).toString());
    }
}
