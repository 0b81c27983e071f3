/*
 * Moves work between the main thread and shared background pools. Main-thread work runs inline or
 * is posted to a Handler on the main looper. Background work goes to one shared cached pool,
 * optionally under a temporary thread name or with the caller waiting up to a timeout, and
 * submission failures are swallowed.
 */
package com.didi.security.utils;

import android.os.Handler;
import android.os.Looper;


import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ThreadUtils {
    /**
     * Bound to the main looper when the class loads; both runOnMainThread overloads post through
     * it.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable r) {
        // Already on the main thread, r runs before this method returns; otherwise it is queued.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public static void runOnNonUIThread(Runnable r) {
        try {
            // Rejections and any other throwable from submission are dropped with no report.
            ExecutorHolder.executor.execute(r);
        } catch (Throwable throwable) {
        }
    }
    /**
     * Runs r on a pool thread that carries tag as its name while r runs.
     */
    private static final class TaggedTask implements Runnable {
        private final String tag;
        private final Runnable r;

        TaggedTask(String tag, Runnable r) {
            this.tag = tag;
            this.r = r;
        }

        @Override
        public void run() {
            // The old name is restored in finally so a reused pool thread loses the tag even if r
            // throws; a null tag keeps the current name.
            Thread thread = Thread.currentThread();
            String name = thread.getName();
            if (tag != null) {
                thread.setName(tag);
            }
            try {
                r.run();
            } finally {
                thread.setName(name);
            }
        }
    }

    /**
     * The holder class is set up on first access to its fields, so the pools are created only when
     * first used.
     */
    public static final class ExecutorHolder {
        public static final Executor executor = Executors.newCachedThreadPool();
        public static final ExecutorService executorService = Executors.newSingleThreadExecutor();
    }

    public static void runOnNonUIThreadWithTimeout(Runnable r, long time, TimeUnit unit) {
        FutureTask<?> futureTask = new FutureTask<>(r, null);
        try {
            ExecutorHolder.executor.execute(futureTask);
            // Blocks the calling thread for up to time. On timeout, cancel(true) interrupts the
            // worker, which stops r only if r responds to interruption; exceptions thrown by r and
            // interruption of the caller are swallowed.
            futureTask.get(time, unit);
        } catch (TimeoutException e) {
            futureTask.cancel(true);
        } catch (Exception e) {
        }
    }

    public static void runOnNonUIThread(Runnable r, String tag) {
        try {
            ExecutorHolder.executor.execute(new TaggedTask(tag, r));
        } catch (Throwable throwable) {
        }
    }
    public static void runOnMainThread(Runnable r, long delayMillis) {
        // Always posts, even from the main thread, so r runs no earlier than delayMillis later.
        handler.postDelayed(r, delayMillis);
    }
}
