/*
 * Wraps a one-thread scheduled pool whose thread is named "OMG-Motion"; MotionSDK creates one
 * instance per repeating task.
 */
package com.didichuxing.omega.motion;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private ScheduledExecutorService mExecutorService = null;

    public TaskExecutor() {
        mExecutorService = Executors.newScheduledThreadPool(1, new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                Thread t = new Thread(r, "OMG-Motion");
                return t;
            }
        });
    }

    public void executorTask(Runnable runnable, long initialMills, long repeatMills) {
        // Runs at a fixed rate in milliseconds; if one run throws, the executor suppresses all
        // later runs.
        mExecutorService.scheduleAtFixedRate(runnable, initialMills, repeatMills, TimeUnit.MILLISECONDS);
    }

    public void submitTask(Runnable runnable) {
        mExecutorService.submit(runnable);
    }

    public void destroy() {
        // Under the default policy, shutdown cancels pending periodic runs and lets a run in
        // progress finish.
        mExecutorService.shutdown();
    }
}
