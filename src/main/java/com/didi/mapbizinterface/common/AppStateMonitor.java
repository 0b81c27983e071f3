package com.didi.mapbizinterface.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the app is in the foreground (some activity started) or the background, with listeners
 * told of each change. init(context) hooks the application's activity lifecycle once.
 */
public final class AppStateMonitor implements Application.ActivityLifecycleCallbacks {

    public enum AppState { UNKNOWN, FOREGROUND, BACKGROUND }

    /** Told of each change; implement either method (the second also names the activity). */
    public interface OnAppStateChangedListener {
        default void onAppStateChanged(AppState state) {
        }

        default void onAppStateChanged(AppState state, String activity) {
            onAppStateChanged(state);
        }
    }

    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    private final CopyOnWriteArrayList<OnAppStateChangedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile AppState appState = AppState.UNKNOWN;
    private int startedActivities;
    private boolean initialized;

    private AppStateMonitor() {
    }

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (initialized || context == null) return;
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(this);
            initialized = true;
        }
    }

    public AppState getAppState() {
        return appState;
    }

    public void addOnAppStateChangedListener(OnAppStateChangedListener listener) {
        if (listener != null) listeners.addIfAbsent(listener);
    }

    public void addListener(OnAppStateChangedListener listener) {
        addOnAppStateChangedListener(listener);
    }

    public void removeOnAppStateChangedListener(OnAppStateChangedListener listener) {
        listeners.remove(listener);
    }

    private void change(AppState state, Activity activity) {
        if (state == appState) return;
        appState = state;
        String name = activity == null ? null : activity.getClass().getName();
        for (OnAppStateChangedListener l : listeners) {
            l.onAppStateChanged(state, name);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        change(AppState.FOREGROUND, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
        if (startedActivities == 0) change(AppState.BACKGROUND, activity);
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
