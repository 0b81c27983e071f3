/*
 * Process-wide request counters: start counts every callStart, while diff goes up on callStart and
 * down on callEnd, which leaves the number of calls still open.
 */
package com.didiglobal.rabbit.bridge;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 统计已开始的请求数与未结束的请求数
 */
public class CallMonitor {
    public static final AtomicInteger start = new AtomicInteger(0);
    /**
     * Example: three callStart calls and one callEnd leave start at 3 and diff at 2; an unmatched
     * callEnd can push diff below zero.
     */
    public static final AtomicInteger diff = new AtomicInteger(0);

    public static void callStart() {
        try {
            start.getAndAdd(1);
            diff.getAndAdd(1);
        } catch (Throwable t) {
            //ignore
        }
    }

    public static void callEnd() {
        try {
            diff.getAndAdd(-1);
        } catch (Throwable t) {
            //ignore
        }
    }
}
