package com.didi.sdk.apm.utils;

import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;

/**
 * Told when the remote toggles have been loaded (from cache or anew): runs the callback (when it
 * is a Runnable), then tells the RemoteConfiguration listeners.
 */
public class ConfigurationLoadListener implements OnCacheLoadedListener, OnToggleStateChangeListener {

    private final Object callback;
    private final int kind;

    public ConfigurationLoadListener(Object callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onCacheAlreadyLoaded() {
        ConfigurationUpdateListener.notifyChanged(callback);
    }

    @Override
    public void onStateChanged() {
        ConfigurationUpdateListener.notifyChanged(callback);
    }
}
