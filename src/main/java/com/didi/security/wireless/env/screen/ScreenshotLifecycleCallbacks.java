/*
 * Follows activity starts and stops for the screenshot monitor. A started activity gets a screen
 * capture callback registered, and a stopped one has it removed. Both steps run on
 * ScreenshotMonitor's single-thread executor, so a register and the matching unregister for one
 * activity keep their order. Every other lifecycle event is ignored.
 */
package com.didi.security.wireless.env.screen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.security.utils.Utils;

class ScreenshotLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final ScreenshotMonitor monitor;

    public ScreenshotLifecycleCallbacks(ScreenshotMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onActivityStarted(@NonNull final Activity activity) {
        // The task captures the activity and runs off the main thread, after this callback has
        // returned.
        Utils.safeSubmit(ScreenshotMonitor.getInstance().executor, new Runnable() {
            @Override
            public void run() {
                monitor.registerCallback(activity);
            }
        });
    }

    @Override
    public final void onActivityStopped(@NonNull final Activity activity) {
        Utils.safeSubmit(ScreenshotMonitor.getInstance().executor, new Runnable() {
            @Override
            public void run() {
                monitor.unregisterCallback(activity);
            }
        });
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
    }
}
