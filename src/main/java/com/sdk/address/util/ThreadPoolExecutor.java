/*
 * Keeps two lazily created shared executors: a cached pool for parallel tasks and a one-thread
 * pool that runs tasks in submission order. Each execute call first replaces its pool when it is
 * null, shut down or terminated, so later tasks still run after an outside shutdown.
 */
package com.sdk.address.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolExecutor {

    public static volatile ExecutorService serialExecutor;
    public static volatile ExecutorService parallelExecutor;

    public static void executeInParallel(Runnable task) {
        if (null == parallelExecutor || parallelExecutor.isShutdown() || parallelExecutor.isTerminated()) {
            parallelExecutor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
        }
        parallelExecutor.execute(task);
    }

    /**
     * Synchronized on the class, so only one serial pool is created and tasks keep their
     * submission order.
     */
    public static synchronized void executeInSerial(Runnable task) {
        if (null == serialExecutor || serialExecutor.isShutdown() || serialExecutor.isTerminated()) {
            serialExecutor = Executors.newFixedThreadPool(1, Executors.defaultThreadFactory());
        }
        serialExecutor.execute(task);
    }
}
