/*
 * Process-wide settings. HebeTask.startPay overwrites the polling count and interval from each
 * payment's bizInfo.
 */
package com.garmetro.finance.hebe;

public class HebeConstants {

    /**
     * 轮询次数
     */
    public static int pollingTimes = 10;

    /**
     * 轮询时间
     */
    public static int pollingInterval = 2000;

    /**
     * 2 * 1024 * 1024 = 2,097,152.
     */
    public static int maxFileSize = 2 * 1024 * 1024;

    public static String defaultHost;

    public static boolean enabled = true;
}
