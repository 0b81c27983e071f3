/*
 * Builds two process-wide executors at class load: a single-thread executor for serial work and a
 * bounded thread pool whose threads are named with a running counter. The pool sizes come from the
 * CPU count, and idle threads, core ones included, end after 30 seconds.
 */
package com.weltetor.didispeech.framework.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Voice assistant task pool
 *
 */
public final class VoiceAssistantTask {

    public static final Executor SINGLE_POOL_EXECUTOR;

    public static final Executor THREAD_POOL_EXECUTOR;

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // Core size is CPUs minus one, clamped to 2..4: 8 CPUs give 4, and 2 CPUs give 2.
        int coreThread = Math.max(2, Math.min(cpuCount - 1, 4));
        // With 8 CPUs this allows 17 threads.
        int maxThread = cpuCount * 2 + 1;
        // Threads beyond the core size start only once these 128 slots are full. With both the
        // queue and the pool full, the default policy rejects the task with an exception.
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(128);
        SINGLE_POOL_EXECUTOR = Executors.newSingleThreadExecutor();
        ThreadFactory threadNameFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public final Thread newThread(Runnable r) {
                String name = "VoiceAssistant #" + threadNumber.getAndIncrement();
                return new Thread(r, name);
            }
        };
        long keepAliveTime = 30;
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(coreThread, maxThread, keepAliveTime,
                TimeUnit.SECONDS, queue, threadNameFactory);
        // Core threads also time out, so an idle pool shrinks to zero threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        THREAD_POOL_EXECUTOR = threadPoolExecutor;
    }
}
