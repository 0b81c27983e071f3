package com.zenvinia.travel.psnger;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the app is in the foreground: counts started activities once init has registered it
 * with the application, and tells the listeners (under the listeners lock) on each change.
 */
public final class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {

    public static final int STATE_FOREGROUND = 1;
    public static final int STATE_BACKGROUND = 0;

    /** Told when the app goes to the foreground or the background. */
    public interface AppStateListener {
        void onStateChanged(int state);
    }

    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

    /** The listeners; callers add and remove them holding this list's lock. */
    public final List<AppStateListener> listeners = new ArrayList<>();
    private int startedCount;
    private boolean registered;

    private AppLifecycleManager() {
    }

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (!registered && application != null) {
            registered = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    private void notifyState(int state) {
        List<AppStateListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (AppStateListener listener : copy) {
            if (listener != null) {
                listener.onStateChanged(state);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            notifyState(STATE_FOREGROUND);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            notifyState(STATE_BACKGROUND);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
