/*
 * Turns activity start and stop events into tasks for the shared monitor's pool, while the other
 * lifecycle callbacks do nothing. Each event builds an ActivityEventTask holding this callback,
 * the activity and an event code, wraps it in a TaskWrapper and submits it. Reading the pool
 * through the Holder singleton creates the monitor on first use.
 */
package com.didi.security.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;

class ScreenshotMonitor$1 implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        ExecutorService pool = ScreenshotMonitor.Holder.instance.pool;
        // Code 0 marks a start; onActivityStopped builds the same task with code 1.
        ActivityEventTask task = new ActivityEventTask(this, activity, 0);
        if (pool != null) {
            try {
                // The pool has one thread, so a start task and the stop that follows it run in
                // order.
                pool.submit(new TaskWrapper(1, task));
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
        ExecutorService pool = ScreenshotMonitor.Holder.instance.pool;
        ActivityEventTask task = new ActivityEventTask(this, activity, 1);
        if (pool != null) {
            try {
                // Any submit failure, such as rejection after the pool shuts down, is caught and
                // dropped, so this callback never throws.
                pool.submit(new TaskWrapper(1, task));
            } catch (Throwable th) {
            }
        }
    }
}
