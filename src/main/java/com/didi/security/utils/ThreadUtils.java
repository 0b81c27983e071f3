package com.didi.security.utils;

import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.apm.utils.MTask;
import com.didi.sdk.psgroutechooser.widget.LayoutPostTask;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ThreadUtils {
    public static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs inline when already on the main thread, otherwise posts it to the main looper.
     */
    public static void runOnMainThread(Runnable r) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    /**
     * If submission fails, the task is dropped without notice.
     */
    public static void runOnNonUIThread(Runnable r) {
        try {
            ExecutorHolder.executor.execute(new MTask(r, 1));
        } catch (Throwable throwable) {
        }
    }
    public static final class ExecutorHolder {
        public static final Executor executor = Executors.newCachedThreadPool();
        public static final ExecutorService executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Blocks the caller for up to the given time. On timeout, cancel(true) interrupts the worker,
     * which stops only if the runnable responds to interruption. Errors from the runnable are
     * swallowed.
     */
    public static void runOnNonUIThreadWithTimeout(Runnable r, long time, TimeUnit unit) {
        FutureTask<?> futureTask = new FutureTask<>(r, null);
        try {
            ExecutorHolder.executor.execute(futureTask);
            futureTask.get(time, unit);
        } catch (TimeoutException e) {
            futureTask.cancel(true);
        } catch (Exception e) {
        }
    }

    public static void runOnNonUIThread(Runnable r, String tag) {
        try {
            ExecutorHolder.executor.execute(new LayoutPostTask(1,tag,r));
        } catch (Throwable throwable) {
        }
    }
    /**
     * Always posts, even when called on the main thread.
     */
    public static void runOnMainThread(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }
}
