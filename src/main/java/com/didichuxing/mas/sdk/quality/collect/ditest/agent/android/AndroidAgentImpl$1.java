/*
 * Activity lifecycle callbacks that keep ApplicationStateMonitor's count of started activities. A
 * foreground change is reported when the count rises from zero, and a background change when it
 * falls back to zero. Only onActivityStarted and onActivityStopped act; the rest are empty. Both
 * hold monitor.activityLock, so each check and update is one step.
 */
package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.background.ApplicationStateMonitor;

final class AndroidAgentImpl$1 implements Application.ActivityLifecycleCallbacks {

    public AndroidAgentImpl$1() {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        ApplicationStateMonitor monitor = ApplicationStateMonitor.getInstance();
        synchronized (monitor.activityLock) {
            // 第一个可见的 Activity 表示应用进入前台
            if (monitor.activityCount == 0) {
                ApplicationStateMonitor.log.verbose("Application appears to be in the foreground");
                // Listeners are notified before foregrounded is set, so during notification the
                // flag still holds its old value.
                monitor.notifyApplicationForeground();
                monitor.foregrounded = true;
            }
            monitor.activityCount++;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        ApplicationStateMonitor monitor = ApplicationStateMonitor.getInstance();
        synchronized (monitor.activityLock) {
            // 最后一个 Activity 不可见时表示应用进入后台
            if (--monitor.activityCount == 0) {
                ApplicationStateMonitor.log.info("UI has become hidden (app backgrounded)");
                monitor.notifyApplicationBackground();
                monitor.foregrounded = false;
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
