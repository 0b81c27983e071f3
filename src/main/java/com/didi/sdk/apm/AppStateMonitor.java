package com.didi.sdk.apm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Stands in for the APM's foreground/background tracker: counts started activities (registered as
 * the application's lifecycle callbacks) and tells its listeners when the app comes to the
 * foreground or goes to the background.
 */
public final class AppStateMonitor implements Application.ActivityLifecycleCallbacks {

    public interface StateListener {
        void onForeground();

        void onBackground();
    }

    public static final AppStateMonitor instance = new AppStateMonitor();

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<StateListener> listeners = new ArrayList<>();
    public boolean registered;
    public Runnable pendingCheck;
    private int startedCount;
    private boolean foreground;

    private AppStateMonitor() {
    }

    public static AppStateMonitor a() {
        return instance;
    }

    public static AppStateMonitor getInstance() {
        return instance;
    }

    public void a(StateListener listener) {
        addListener(listener);
    }

    public void addListener(StateListener listener) {
        if (listener == null) return;
        synchronized (listeners) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }
    }

    public void removeListener(StateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    /** Sets the state and, when it changed, tells every listener. */
    void setForeground(boolean isForeground) {
        if (foreground == isForeground) return;
        foreground = isForeground;
        ArrayList<StateListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (StateListener l : copy) {
            if (isForeground) l.onForeground(); else l.onBackground();
        }
    }

    /** Called by the delayed start-up check: no activity started by then means background. */
    void checkState() {
        pendingCheck = null;
        setForeground(startedCount > 0);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
            pendingCheck = null;
        }
        setForeground(true);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) startedCount--;
        if (startedCount == 0) setForeground(false);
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
