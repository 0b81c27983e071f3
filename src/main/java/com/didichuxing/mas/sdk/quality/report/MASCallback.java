/*
 * Keeps host-supplied callbacks in public static fields, so each kind has one listener shared
 * across the process, and each field stays null until assigned; AsyncInit declares no methods.
 */
package com.didichuxing.mas.sdk.quality.report;

/**
 * Monitor 回调接口。
 */
public class MASCallback {
    /**
     * 是否异步初始化的控制接口。
     */
    public static AsyncInit asyncInit;

    /**
     * 日志输出接口。
     */
    public static PrintLogListener printLogListener;

    /**
     * 记录当前页面。
     */
    public static RecordCurrentPageListener recordCurrentPageListener;

    /**
     * 是否异步初始化的控制接口。
     */
    public interface AsyncInit {
    }

    /**
     * 日志输出接口。
     */
    public interface PrintLogListener {

        /**
         * Takes the log text together with a throwable tied to it.
         */
        void printLog(String logcat, Throwable throwable);

    }

    /**
     * 记录当前页面
     */
    public interface RecordCurrentPageListener {

        /**
         * Returns the current page as a string.
         */
        String getCurrentPage();

    }
}
