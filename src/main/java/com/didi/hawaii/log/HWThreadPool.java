/*
 * Shared executor for background work: execute hands each runnable to one static pool with threads
 * named HWThreadPool-0, HWThreadPool-1 and so on.
 */
package com.didi.hawaii.log;

import androidx.annotation.NonNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class HWThreadPool {

    /**
     * One core thread, up to ten threads and a ten-slot queue. Tasks queue before extra threads
     * start, so with the core thread busy, tasks 2 to 11 wait and task 12 adds a thread. Past ten
     * running plus ten queued, execute throws RejectedExecutionException.
     */
    @NonNull
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 10,
            10000L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10), new ThreadFactory() {
                private final AtomicInteger threadCounter = new AtomicInteger();
                @Override
                public Thread newThread(@NonNull final Runnable r) {
                    return new Thread(r, "HWThreadPool-" + threadCounter.getAndIncrement());
                }
            });

    private HWThreadPool() {}


    public static void execute(@NonNull final Runnable runnable) {
        executor.execute(runnable);
    }



}
