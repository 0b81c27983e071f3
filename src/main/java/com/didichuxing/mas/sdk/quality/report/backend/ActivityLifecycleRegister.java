/*
 * Fans Android activity lifecycle callbacks out to a static queue of listeners.
 * registerLifecycleCallbacks installs one Application callback that, for every event except
 * save-instance-state, walks the queue and calls the matching method whose name ends in 2. The
 * same call then enqueues the AppStateMonitor singleton, so foreground and background tracking
 * starts from that point. Listeners added before or after registration all receive later events,
 * in insertion order.
 */
package com.didichuxing.mas.sdk.quality.report.backend;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ActivityLifecycleRegister {
    /**
     * ConcurrentLinkedQueue lets listeners be added while a callback is iterating; its weakly
     * consistent iterator may or may not reach a listener added mid-dispatch. Duplicates are kept,
     * so a listener added twice runs twice per event.
     */
    private static Queue<ActivityLifecycleListener> listeners = new ConcurrentLinkedQueue<>();

    /**
     * ConcurrentLinkedQueue rejects null with NullPointerException, so a null listener fails here
     * rather than during dispatch.
     */
    public static void addListener(ActivityLifecycleListener listener) {
        listeners.add(listener);
    }

    /**
     * registerActivityLifecycleCallbacks first appeared in API level 14.
     */
    @TargetApi(14)
    public static void registerLifecycleCallbacks(Application application) {
        // Each call registers another callback and enqueues AppStateMonitor again, so calling this
        // twice makes every listener hear each event twice.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                for (ActivityLifecycleListener listener : listeners) {
                    listener.onActivityCreated2(activity, savedInstanceState);
                }
            }

            @Override
            public final void onActivityStarted(Activity activity) {
                for (ActivityLifecycleListener listener : listeners) {
                    listener.onActivityStarted2(activity);
                }
            }

            @Override
            public final void onActivityResumed(Activity activity) {
                for (ActivityLifecycleListener listener : listeners) {
                    listener.onActivityResumed2(activity);
                }
            }

            @Override
            public final void onActivityPaused(Activity activity) {
                for (ActivityLifecycleListener listener : listeners) {
                    listener.onActivityPaused2(activity);
                }
            }

            @Override
            public final void onActivityStopped(Activity activity) {
                for (ActivityLifecycleListener listener : listeners) {
                    listener.onActivityStopped2(activity);
                }
            }

            // Save-instance-state events are not forwarded; the listener interface has no method
            // for them.
            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public final void onActivityDestroyed(Activity activity) {
                for (ActivityLifecycleListener listener : listeners) {
                    listener.onActivityDestroyed2(activity);
                }
            }
        });

        // AppStateMonitor joins the end of the queue, behind any listeners added earlier.
        addListener(AppStateMonitor.getInstance());
    }

    /**
     * Mirrors Application.ActivityLifecycleCallbacks with a 2 suffix, minus
     * onActivitySaveInstanceState.
     */
    public interface ActivityLifecycleListener {
        void onActivityDestroyed2(Activity activity);

        void onActivityCreated2(Activity activity, Bundle savedInstanceState);

        void onActivityStarted2(Activity activity);

        void onActivityStopped2(Activity activity);

        void onActivityResumed2(Activity activity);

        void onActivityPaused2(Activity activity);
    }
}
