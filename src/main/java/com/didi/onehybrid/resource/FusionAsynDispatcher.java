/*
 * Runs tasks in the background on one shared pool of six scheduled worker threads, either at once
 * through post or after a delay through schedule and asynRunTask. Workers come from a nested
 * factory that names them with a running counter and resets them to non-daemon threads at normal
 * priority.
 */
package com.didi.onehybrid.resource;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class FusionAsynDispatcher {

    private final ScheduledExecutorService executor;

         public static final FusionAsynDispatcher instance = new FusionAsynDispatcher();

    /** The same shared dispatcher, under the name the Kotlin callers use. */
    public static final FusionAsynDispatcher Instance = instance;

    public FusionAsynDispatcher() {
        // A core size of six means at most six tasks run at the same time; further tasks wait in
        // the executor's queue.
        executor = Executors.newScheduledThreadPool(6, new DispatcherThreadFactory());
    }

    public final void post(Runnable runnable) {
        executor.execute(runnable);
    }

    public final void schedule(Runnable runnable, long timeout, TimeUnit timeUnit) {
        // The returned ScheduledFuture is not kept, so callers cannot cancel the task or see its
        // result.
        executor.schedule(runnable, timeout, timeUnit);
    }

    /** Runs the task on a dispatcher thread after the delay. */
    public final void asynRunTask(Runnable runnable, long delay, TimeUnit timeUnit) {
        schedule(runnable, delay, timeUnit);
    }

    private static class DispatcherThreadFactory implements ThreadFactory {

        /**
         * Starts at 1, so the first worker is named "fusion-asyn-dispatcher-1".
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;

        public DispatcherThreadFactory() {
            // The group is taken from whichever thread builds the factory, which is the thread
            // that first loads this class and creates the shared instance.
            group = Thread.currentThread().getThreadGroup();
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(group, r, "fusion-asyn-dispatcher-"+threadNumber.getAndIncrement());
            // A new Thread inherits daemon status and priority from the thread creating it, so
            // both are reset here to keep workers alike whichever thread triggered their creation.
            if (thread.isDaemon()) { // non-daemon thread
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                SystemUtils.setThreadPriority(thread, Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }
}
