/*
 * Shared pool for background work. The core size equals the processor count and the maximum is
 * twice that, and extra threads stop after 10 idle seconds. Threads beyond the core start only
 * once the bounded queue already holds 10 waiting tasks. Threads get numbered names from a
 * counter, and a task that finds both the queue and the threads full is dropped without error.
 */
package com.didi.speechsynthesizer.download.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {

    public static final ThreadPoolExecutor executor =
        new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(),
            2 * Runtime.getRuntime().availableProcessors(),
            10, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(10),
            new ThreadFactory() {
                public final AtomicInteger threadCounter = new AtomicInteger();

                @Override
                public final Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "MyThreadPool thread:" + this.threadCounter.getAndIncrement());
                }
            },
            new RejectedExecutionHandler() {
                @Override
                public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                    // rejected tasks are silently dropped
                }
            });

    /**
     * Returns at once; a rejected task is neither run nor reported to the caller.
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
