package com.didi.sdk.apm.utils;

import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;

import java.util.ArrayList;

/**
 * Told when the remote toggles change: runs the callback (when it is a Runnable), then tells the
 * RemoteConfiguration listeners.
 */
public class ConfigurationUpdateListener implements OnToggleStateChangeListener {

    private final Object callback;
    private final int kind;

    public ConfigurationUpdateListener(Object callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onStateChanged() {
        notifyChanged(callback);
    }

    static void notifyChanged(Object callback) {
        if (callback instanceof Runnable) {
            ((Runnable) callback).run();
        }
        ArrayList<RemoteConfiguration.OnConfigurationChangedListener> copy;
        synchronized (RemoteConfiguration.listeners) {
            copy = new ArrayList<>(RemoteConfiguration.listeners);
        }
        for (RemoteConfiguration.OnConfigurationChangedListener listener : copy) {
            listener.onConfigurationChanged();
        }
    }
}
