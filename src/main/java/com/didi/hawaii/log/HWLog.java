package com.didi.hawaii.log;

import android.util.Base64;
import android.util.Log;

/**
 * Logging of the map and navigation code: text lines go to Android's log and the project's
 * "hawaii" logger; binary records are written there Base64-encoded. The level argument of the
 * (int, tag, msg) forms is the caller's log channel.
 */
public final class HWLog {

    private static volatile HWLogCallback callback;
    private static volatile int jniLogControl = 0;

    private HWLog() {
    }

    private static void write(int priority, String tag, String msg) {
        String text = msg == null ? "null" : msg;
        Log.println(priority, tag == null ? "HWLog" : tag, text);
        LoggerHelper.log(tag + ": " + text);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void b(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void log(int channel, String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void info(int channel, String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void debug(int channel, String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void d(int channel, String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void warn(int channel, String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void e(int channel, String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(int channel, String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void a(int channel, String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void b(int channel, String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void c(int channel, String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    /** Sets the callback of the logging library. */
    public static void a(HWLogCallback cb) {
        callback = cb;
    }

    /** Log level handed to the native engine; 0 = off. */
    public static int getJniLogControl() {
        return jniLogControl;
    }

    public static boolean jniLogOpen() {
        return jniLogControl > 0;
    }

    public static void writeBinary(byte type, byte[] data) {
        binary_i(type, data, System.currentTimeMillis());
    }

    public static void binary_i(byte type, byte[] data, long time) {
        if (data == null) {
            return;
        }
        LoggerHelper.log("binary type=" + type + " time=" + time + " data="
                + Base64.encodeToString(data, Base64.NO_WRAP));
    }
}
