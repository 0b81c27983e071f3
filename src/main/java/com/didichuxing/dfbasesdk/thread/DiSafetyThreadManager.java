package com.didichuxing.dfbasesdk.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared threads of the safety SDKs: the main-thread handler, one worker handler and pools. */
public final class DiSafetyThreadManager {

    private static final Handler UI = new Handler(Looper.getMainLooper());
    private static Handler work;
    private static ExecutorService cached;
    private static ExecutorService single;

    private DiSafetyThreadManager() {
    }

    public static Handler getUiHandler() {
        return UI;
    }

    public static synchronized Handler getWorkHandler() {
        if (work == null) {
            HandlerThread t = new HandlerThread("DiSafety-work");
            t.start();
            work = new Handler(t.getLooper());
        }
        return work;
    }

    public static synchronized ExecutorService getCachedThreadPool() {
        if (cached == null) {
            cached = Executors.newCachedThreadPool();
        }
        return cached;
    }

    public static synchronized ExecutorService getSingleThreadExecutor() {
        if (single == null) {
            single = Executors.newSingleThreadExecutor();
        }
        return single;
    }
}
