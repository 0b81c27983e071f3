/*
 * Holds four mutable static durations in milliseconds: 20, 60, 10 and 30 seconds.
 */
package com.didi.flp;

public class Const {

    public static long fastIntervalMs = 20L * 1000L;
    public static long slowIntervalMs = 60L * 1000L;
    public static long shortTimeoutMs = 10L * 1000L;
    public static long timeoutMs = 30L * 1000L;

}
