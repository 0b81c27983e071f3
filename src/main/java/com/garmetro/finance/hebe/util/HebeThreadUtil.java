/*
 * Provides one process-wide instance, built on first use through a holder class, that posts
 * Runnables to the main thread's looper. Construction also creates a lock object and a fixed pool
 * of five threads.
 */
package com.garmetro.finance.hebe.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HebeThreadUtil {

    /**
     * 通过静态内部类实现单例
     */
    private static class SingleHolder {
        /**
         * The holder class is initialized on the first getInstance call, and the JVM runs that
         * initialization only once, so the instance is created lazily and only once.
         */
        private static final HebeThreadUtil INSTANCE = new HebeThreadUtil();
    }

    /**
     * 主线程Handler，用于把Runnable投递到UI线程执行
     */
    private Handler mainHandler;

    private Object lock;

    private Executor executor;

    private HebeThreadUtil() {
        mainHandler = new Handler(Looper.getMainLooper());
        lock = new Object();
        int initNumberOfThreads = 5;
        executor = Executors.newFixedThreadPool(initNumberOfThreads);
    }

    public static HebeThreadUtil getInstance() {
        return SingleHolder.INSTANCE;
    }

    public final boolean post(Runnable runnable) {
        if (mainHandler == null) {
            return false;
        }
        // Returns Handler.post's result, which is false when the main looper is quitting and the
        // task was not queued.
        return mainHandler.post(runnable);
    }

}
