/*
 * Provides one process-wide ThreadPoolExecutor, built once in the static initializer and reached
 * through execute or the public field; its threads are named HWThreadPool-0, HWThreadPool-1 and so
 * on.
 */
package com.didi.hawaii.ar.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 基于ThreadPoolExecutor的线程池工具类
 */
public final class ARThreadPool {
    @NonNull
    public static final ThreadPoolExecutor executor;

    public ARThreadPool() {
    }

    public static void execute(@NonNull Runnable run) {
        executor.execute(run);
    }

    static {
        // One core thread runs tasks while up to ten more wait in the queue; only when the queue
        // is full do extra threads start, up to ten in all, and a task arriving beyond that is
        // rejected by the default policy.
        executor = new ThreadPoolExecutor(1, 10, 10000L, TimeUnit.SECONDS, new ArrayBlockingQueue(10), new ThreadFactory() {
            public final AtomicInteger threadCount = new AtomicInteger();

            @Override
            public final Thread newThread(@NonNull Runnable runnable) {
                StringBuilder stringBuilder = (new StringBuilder("HWThreadPool-")).append(this.threadCount.getAndIncrement());
                String threadName = stringBuilder.toString();
                return new Thread(runnable, threadName);
            }
        });
    }
}
