package com.zenvinia.sdk.util;

import android.util.Log;

/**
 * Stands in for the app shell's missing log facade com.zenvinia.sdk.util.LogUtil:
 * plain logcat output. The "f" variants (fi/fe/fw) are the ones the app also keeps
 * for the file log; here they go to logcat with their own tag.
 */
public final class LogUtil {
    private static final String TAG = "KFLog";
    private static final String FILE_TAG = "KFFileLog";

    private LogUtil() {
    }

    private static String s(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void d(String msg) { Log.d(TAG, s(msg)); }
    public static void d(String tag, String msg) { Log.d(tag == null ? TAG : tag, s(msg)); }
    public static void i(String msg) { Log.i(TAG, s(msg)); }
    public static void i(String tag, String msg) { Log.i(tag == null ? TAG : tag, s(msg)); }
    public static void w(String msg) { Log.w(TAG, s(msg)); }
    public static void w(String tag, String msg) { Log.w(tag == null ? TAG : tag, s(msg)); }
    public static void e(String msg) { Log.e(TAG, s(msg)); }
    public static void e(String tag, String msg) { Log.e(tag == null ? TAG : tag, s(msg)); }

    /** Logs at the given android.util.Log priority (e.g. 3 = DEBUG). */
    public static void e(int priority, String msg) { logWithPriority(priority, msg); }

    public static void logWithPriority(int priority, String msg) { Log.println(priority, TAG, s(msg)); }

    public static void log(String msg) { Log.d(TAG, s(msg)); }
    public static void b(String msg) { Log.d(TAG, s(msg)); }
    public static void c(String msg) { Log.d(TAG, s(msg)); }

    public static void debug(String msg) { Log.d(TAG, s(msg)); }
    public static void debug(String tag, String msg) { Log.d(tag == null ? TAG : tag, s(msg)); }
    public static void info(String msg) { Log.i(TAG, s(msg)); }
    public static void error(String msg) { Log.e(TAG, s(msg)); }

    public static void fi(String msg) { Log.i(FILE_TAG, s(msg)); }
    public static void fe(String msg) { Log.e(FILE_TAG, s(msg)); }
    public static void fw(String msg) { Log.w(FILE_TAG, s(msg)); }
}
