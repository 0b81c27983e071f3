package com.sdk.poibase;

import android.util.Log;

/** Stands in for the missing tracing log of the POI/address SDK (plain android.util.Log). */
public final class PoiBaseBamaiLog {
    private static final String PREFIX = "poibase";

    private PoiBaseBamaiLog() {
    }

    static String tag(String tag) {
        return tag == null ? PREFIX : PREFIX + "-" + tag;
    }

    /** The message followed by the extra arguments, space separated. */
    static String join(Object msg, Object... args) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        if (args != null) {
            for (Object a : args) {
                sb.append(' ').append(a);
            }
        }
        return sb.toString();
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag(tag), join(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag(tag), join(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag(tag), join(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        i(tag, msg, args);
    }

    public static void log(String tag, String msg, Object... args) {
        i(tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag(tag), join(msg, args));
    }

    public static void writeLog(String tag, String msg, Object... args) {
        i(tag, msg, args);
    }
}
