/*
 * Thread helpers: a main-thread check, priority setters that keep non-main threads at or below
 * background priority, and execution on AsyncTask.THREAD_POOL_EXECUTOR with exceptions logged. Two
 * priority scales are used. Thread.setPriority takes Java priorities from 1 to 10, where higher is
 * more urgent. Process.setThreadPriority takes nice values, where lower is more urgent.
 */
package com.didi.sdk.apm.utils;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.Executor;

public class ThreadUtils {

    /**
     * 判断当前线程是否为主线程. 返回false表示当前为后台线程，
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * 当指定的优先级不合适时，调整优化级。主线程优先级没有变化，而其他线程的优先级则不应该高于后台优先级
     *
     * @param thread   线程
     * @param priority 优先级
     */
    public static void setThreadPriorityClamped(Thread thread, int priority) {
        int expectedPriority = priority;
        // On the Java scale, a non-main thread asking for 7 is capped at 3. The main thread keeps
        // what it asked for.
        if (Looper.getMainLooper().getThread() != thread && priority > 3) {
            expectedPriority = 3;
        }
        thread.setPriority(expectedPriority);
    }

    /**
     * 当指定的优先级不合适时，调整优化级。主线程优先级没有变化，而其他线程的优先级则要不后于后台优先
     *
     * @param priority 优先级
     */
    public static void setCurrentThreadPriority(int priority) {
        int expectedPriority = priority;
        // On the nice scale, a value below THREAD_PRIORITY_BACKGROUND (10) is raised to it, so -2
        // becomes 10 off the main thread.
        if (!isMainThread() && priority < Process.THREAD_PRIORITY_BACKGROUND) {
            expectedPriority = Process.THREAD_PRIORITY_BACKGROUND;
        }
        Process.setThreadPriority(expectedPriority);
    }

    public static void boostThreadPriority(int threadId, int level) {
        Thread mainThread = Looper.getMainLooper().getThread();
        long mainThreadId = mainThread.getId();
        // threadId is compared with the main thread's Thread.getId(). Only on a match may the
        // level stay below background.
        int result = Long.compare(mainThreadId, threadId);
        int expectedPriority = level;
        if (result != 0 && level < Process.THREAD_PRIORITY_BACKGROUND) {
            expectedPriority = Process.THREAD_PRIORITY_BACKGROUND;
        }
        Process.setThreadPriority(threadId, expectedPriority);
    }

    public static void executeSafely(Runnable runnable) {
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        // The work runs on the shared AsyncTask pool, not on the calling thread.
        executor.execute(() -> runSafely(runnable));
    }

    private static void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            Log.w("ThreadUtils", "execute error: ", e);
        }
    }


    /** Same as executeSafely. */
    public static void execute(Runnable runnable) {
        executeSafely(runnable);
    }
}
