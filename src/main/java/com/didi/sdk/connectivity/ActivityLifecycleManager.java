/*
 * Tracks whether the app is in the foreground by counting started activities, and tells listeners
 * when that changes. The lifecycle callbacks add an activity on start and remove it on stop; the
 * first start sends state 1 and the last stop sends state 0. Listeners are copied under a lock
 * before being called.
 */
package com.didi.sdk.connectivity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class ActivityLifecycleManager {

    /**
     * Activities started and not yet stopped; empty means the app is in the background.
     */
    private ArrayList<Activity> activities = new ArrayList<>();

    private ArrayList<AppStateListener> listeners = new ArrayList<>();

    private ActivityLifecycleManager() {
    }

    /**
     * Calling listeners on a copy lets one of them add or remove listeners without a
     * ConcurrentModificationException and without holding the lock during callbacks.
     */
    private void notifyAppState(int appState) {
        List<AppStateListener> copyListeners = new ArrayList<>();
        synchronized(listeners) {
            copyListeners.addAll(listeners);
        }
        for (AppStateListener listener : copyListeners) {
            listener.onAppStateChanged(appState);
        }
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new AbsActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            if (activities.isEmpty()) {
                // first started activity: app enters the foreground
                notifyAppState(1);
            }
            activities.add(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activities.remove(activity);
            if (activities.isEmpty()) {
                // no started activity left: app enters the background
                notifyAppState(0);
            }
        }
    };

    public interface AppStateListener {

        void onAppStateChanged(int state);
    }

    /**
     * The single instance is built when this holder class is first loaded.
     */
    private static class SingletonHolder {
        private static ActivityLifecycleManager instance = new ActivityLifecycleManager();
    }

    /**
     * Empty implementations let subclasses override only the callbacks they need.
     */
    static class AbsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
