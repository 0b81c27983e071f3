/*
 * Runs work on three shared execution contexts: the Android main thread through a Handler, and two
 * single-thread scheduled executors, each with its own named thread. Callers use the IThread
 * interface. create() starts an executor and its heartbeat, post and postDelayed queue work,
 * ensure() checks that the caller is already on that context, and destroy() shuts the executor
 * down. Executor contexts silently drop work posted before create() or after destroy(). Each
 * thread factory records the id of the thread it made so ensure() has something to compare
 * against. MainThread has no lifecycle, so its create and destroy do nothing.
 */
package com.didi.trackupload.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.didi.trackupload.sdk.utils.TrackLog;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ThreadDispatcher {
    /**
     * Shared instances created when the class loads, so every caller of the getters gets the same
     * objects.
     */
    public static final IThread mainThread = new MainThread();
    public static final IThread coreThread = new CoreThread();
    public static final IThread uploadThread = new UploadThread();

    public static IThread getMainThread() {
        return mainThread;
    }

    public static IThread getCoreThread() {
        return coreThread;
    }

    public static IThread getUploadThread() {
        return uploadThread;
    }

    public static final class MainThread implements IThread {
        /**
         * The Handler is bound to the main looper, so posted runnables run on the UI thread
         * whichever thread posts them.
         */
        public final Handler handler;

        @Override
        public final void create() {
        }

        @Override
        public final void destroy() {
        }

        public MainThread() {
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public final boolean ensure() {
            // True only when the calling thread's looper is the main looper; a thread without a
            // looper yields null and therefore false.
            return Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public final void post(Runnable runnable) {
            postDelayed(runnable, 0);
        }

        @Override
        public final void postDelayed(Runnable runnable, long delayMillis) {
            // Null runnables and negative delays are dropped silently and never reach the Handler.
            if (runnable != null && delayMillis >= 0) {
                this.handler.postDelayed(runnable, delayMillis);
            }
        }
    }

    public static final class CoreThread extends ScheduledExecutorThread {
        public CoreThread() {
            super("TrackSDKCoreThread");
        }
    }

    public static final class UploadThread extends ScheduledExecutorThread {
        public UploadThread() {
            super("TrackSDKUploadThread");
        }
    }

    /**
     * The executor is null until create() and becomes null again after destroy(); posting checks
     * this state each time.
     */
    public abstract static class ScheduledExecutorThread implements IThread {
        public ScheduledExecutorService executor;
        public final NamedThreadFactory threadFactory;

        @Override
        public final void destroy() {
            ScheduledExecutorService scheduledExecutorService = this.executor;
            // Only a live executor is shut down. shutdown() still runs one-shot tasks that were
            // already scheduled but cancels the periodic heartbeat.
            if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
                this.executor.shutdown();
                // Clearing the field makes later posts no-ops and lets a later create() build a
                // fresh executor.
                this.executor = null;
            }
        }

        public ScheduledExecutorThread(String name) {
            // One factory per context, kept across destroy and create, so ensure() always reads
            // the id of the newest thread.
            this.threadFactory = new NamedThreadFactory(name);
        }

        @Override
        public final void post(Runnable runnable) {
            postDelayed(runnable, 0);
        }

        @Override
        public final void create() {
            // An existing executor is reused; a new one is built only when the field is null.
            if (this.executor == null) {
                this.executor = Executors.newSingleThreadScheduledExecutor(this.threadFactory);
            }
            ScheduledExecutorService scheduledExecutorService = this.executor;
            if (scheduledExecutorService != null) {
                // The heartbeat runs at once, then 60000 ms (one minute) after each run ends, for
                // example at about 0 s, 60 s and 120 s. Each create() call schedules another
                // heartbeat on the current executor.
                scheduledExecutorService.scheduleWithFixedDelay(new HeartBeatTask(), 0, 60000, TimeUnit.MILLISECONDS);
            }
        }

        @Override
        public final void postDelayed(Runnable runnable, long delayMillis) {
            ScheduledExecutorService scheduledExecutorService = this.executor;
            // Before create() or after destroy() the work is dropped without any error.
            if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
                try {
                    // A negative delay runs as soon as possible, because the scheduler treats it
                    // as zero. A null runnable makes schedule throw NullPointerException, which is
                    // not caught here.
                    scheduledExecutorService.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
                } catch (RejectedExecutionException e) {
                    // destroy() shut the executor down after the check above
                }
            }
        }

        @Override
        public final boolean ensure() {
            // Compares the current thread's id with the id the factory recorded last. Before
            // create() the id is -1, so no thread matches.
            boolean valid = Thread.currentThread().getId() == this.threadFactory.threadId;
            if (!valid) {
                // A mismatch is only logged, with the factory's name and id and the caller's stack
                // trace, and false is returned; nothing is thrown.
                TrackLog.warn(ThreadDispatcher.class.getSimpleName(), "ensure " + this.threadFactory + " valid=" + valid + " trace=" + Log.getStackTraceString(new Throwable()));
            }
            return valid;
        }
    }

    public static class HeartBeatTask implements Runnable {
        @Override
        public final void run() {
            // The thread name logged is the context name given to the factory.
            TrackLog.info(ThreadDispatcher.class.getSimpleName(), Thread.currentThread().getName() + " onHeartBeat");
        }
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final String name;
        // Id of the last thread created by this factory, -1 until one exists
        public long threadId;

        public NamedThreadFactory(String name) {
            this.threadId = -1;
            this.name = name;
        }

        @Override
        public final Thread newThread(@NonNull Runnable runnable) {
            // Every thread from this factory gets the same name.
            Thread thread = new Thread(runnable, this.name);
            // Overwritten for each new thread, for example when a fresh executor is built after
            // destroy() and create().
            this.threadId = thread.getId();
            return thread;
        }

        @Override
        public final String toString() {
            // Produces, for example, "NamedThreadFactory{TrackSDKCoreThread/-1}" before the first
            // thread exists.
            StringBuilder sb = new StringBuilder("NamedThreadFactory{");
            sb.append(this.name);
            sb.append("/");
            sb.append(this.threadId);
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Contract shared by the main-thread and executor contexts, so callers can post work without
     * knowing which kind they hold.
     */
    public interface IThread {
        void create();

        void destroy();

        boolean ensure();

        void post(Runnable runnable);

        void postDelayed(Runnable runnable, long delayMillis);
    }
}
