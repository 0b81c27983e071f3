/*
 * Process-wide thread pool for voice tasks, created lazily by the holder class on the first
 * getInstance call.
 */
package com.weltetor.didispeech.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VoiceTaskHelper {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;

    public static final RejectedExecutionHandler REJECTED_HANDLER = new RejectedExecutionHandler() {
        @Override
        public final void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
            // When all threads are busy and the queue is full, the task runs on the submitting
            // thread instead of being dropped.
            r.run();
        }
    };

    public ThreadPoolExecutor executor;

    public static final class TaskHolder {
        public static final VoiceTaskHelper INSTANCE = new VoiceTaskHelper();
    }

    public static VoiceTaskHelper getInstance() {
        return TaskHolder.INSTANCE;
    }

    public VoiceTaskHelper() {
        // With 4 CPUs this gives 5 core threads, 9 at most, and a queue of 128. A keep-alive of 0
        // lets threads above the core count exit as soon as they go idle.
        executor = new ThreadPoolExecutor(1 + CPU_COUNT, MAX_POOL_SIZE, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(128), REJECTED_HANDLER);
    }

    public void create() {
    }

    public void release() {
        executor.shutdown();
        executor = null;
    }

    public void execute(Runnable r) {
        // Does nothing after release. submit captures any exception thrown by r in a Future, and
        // that Future is discarded.
        if (executor != null && !executor.isShutdown()) {
            executor.submit(r);
        }
    }

}
