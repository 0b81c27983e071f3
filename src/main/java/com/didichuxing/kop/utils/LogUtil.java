/*
 * Forwards log calls to a pluggable ILogger set through setLogger; while none is set, every call
 * is dropped silently. Each level method passes the tag and message through unchanged.
 */
package com.didichuxing.kop.utils;

public class LogUtil {

    /**
     * 外部依赖的Log组件
     */
    public static ILogger logger;

    /**
     * Replaces the one static logger for all callers; passing null turns logging off.
     */
    public static void setLogger(ILogger logger) {
        LogUtil.logger = logger;
    }

    public static void v(String TAG, String msg) {
        // 避免没有实现情况
        if (logger != null) logger.v(TAG, msg);
    }

    public static void d(String TAG, String msg) {
        // 避免没有实现情况
        if (logger != null) logger.d(TAG, msg);
    }

    public static void i(String TAG, String msg) {
        // 避免没有实现情况
        if (logger != null) logger.i(TAG, msg);
    }

    public static void w(String TAG, String msg) {
        // 避免没有实现情况
        if (logger != null) logger.w(TAG, msg);
    }

    public static void e(String TAG, String msg) {
        // 避免没有实现情况
        if (logger != null) logger.e(TAG, msg);
    }

    public static void e(String TAG, String msg, Exception exception) {
        // 避免没有实现情况
        if (logger != null) logger.e(TAG, msg, exception);
    }

    public static void wtf(String TAG, String msg) {
        // 避免没有实现情况
        if (logger != null) logger.wtf(TAG, msg);
    }

    /**
     * Implemented by the host; one method per level, plus an error variant that carries the
     * exception.
     */
    public interface ILogger {
        void v(String TAG, String msg);
        void d(String TAG, String msg);
        void i(String TAG, String msg);
        void w(String TAG, String msg);
        void e(String TAG, String msg);
        void e(String TAG, String msg, Exception exception);
        void wtf(String TAG, String msg);
    }

}
