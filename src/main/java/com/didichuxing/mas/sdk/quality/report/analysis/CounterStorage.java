/*
 * Holds one static ConcurrentHashMap from string keys to AtomicInteger counters, shared by every
 * thread in the process.
 */
package com.didichuxing.mas.sdk.quality.report.analysis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * description 实现计数器功能
 */
public class CounterStorage {

    private static Map<String, AtomicInteger> counters = new ConcurrentHashMap<>();
}
