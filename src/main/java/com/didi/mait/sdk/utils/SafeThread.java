package com.didi.mait.sdk.utils;

import com.didi.sdk.apm.utils.AppStateListener;
import com.didi.security.utils.BubbleClickListener2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Tasks are not submitted as given: they are wrapped in BubbleClickListener2 or AppStateListener
 * first.
 */
public class SafeThread {
    public static <T> Future<T> submit(ExecutorService service, Callable<T> task) {
        return service.submit(new BubbleClickListener2(task, 1));
    }

    public static void submit(ExecutorService service, Runnable task) {
        service.submit(new AppStateListener(task, 3));
    }
}
