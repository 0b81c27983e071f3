package com.didi.mait.sdk.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Tasks are not submitted as given: they are wrapped first so that an exception thrown by the task
 * is logged instead of escaping (a failed Callable yields null).
 */
public class SafeThread {
    public static <T> Future<T> submit(ExecutorService service, final Callable<T> task) {
        return service.submit(new Callable<T>() {
            @Override
            public T call() {
                try {
                    return task.call();
                } catch (Throwable t) {
                    LogUtil.e("SafeThread", "task failed", t);
                    return null;
                }
            }
        });
    }

    public static void submit(ExecutorService service, final Runnable task) {
        service.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    LogUtil.e("SafeThread", "task failed", t);
                }
            }
        });
    }
}
