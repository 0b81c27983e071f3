package com.didi.security.utils;

import android.util.ArrayMap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenshotMonitor {
    public final ExecutorService pool;
    public final ExecutorService singleExecutor;
    public final long timestamp;

    public ScreenshotMonitor() {
        new AtomicBoolean(false);
        // One worker thread runs the lifecycle tasks in order, so an activity's stop never runs
        // before its start.
        pool = Executors.newSingleThreadExecutor();
        singleExecutor = Executors.newSingleThreadExecutor();
        new ArrayMap<>();
        new LinkedBlockingDeque<>(10);
        timestamp = 0L;
    }

    /**
     * The singleton is built on first access to Holder, and class initialization makes that
     * creation thread-safe.
     */
    public static class Holder {
        public static final ScreenshotMonitor instance = new ScreenshotMonitor();
    }
}
