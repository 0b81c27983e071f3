package com.didi.sdk.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The app's shared pool of background threads for short start-up and housekeeping tasks. */
public final class DDThreadPool {

    private static final DDThreadPool INSTANCE = new DDThreadPool();

    private final ExecutorService executor = Executors.newFixedThreadPool(
            Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors())), new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "DDThreadPool-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });

    private DDThreadPool() {
    }

    public static DDThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }

    /** A background task: the same as execute. */
    public void addBkgTask(Runnable task) {
        execute(task);
    }
}
