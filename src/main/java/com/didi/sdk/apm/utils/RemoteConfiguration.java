package com.didi.sdk.apm.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the APM's view of the remote switches: toggles (on/off with parameters) that the
 * configuration service pushes in through update; readers get a default until a value arrives, and
 * the registered listeners hear of every update.
 */
public final class RemoteConfiguration {

    public interface OnConfigurationChangedListener {
        void onConfigurationChanged();
    }

    public static final ArrayList<OnConfigurationChangedListener> listeners = new ArrayList<>();
    private static final Map<String, Boolean> toggles = new HashMap<>();
    private static final Map<String, Map<String, Object>> params = new HashMap<>();

    private RemoteConfiguration() {
    }

    public static void addUpdateCallback(OnConfigurationChangedListener listener) {
        if (listener == null) return;
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /** Stores one toggle with its parameters (may be null) and tells the listeners. */
    public static void update(String name, boolean enabled, Map<String, Object> toggleParams) {
        synchronized (toggles) {
            toggles.put(name, enabled);
            params.put(name, toggleParams == null ? new HashMap<>() : new HashMap<>(toggleParams));
        }
        ArrayList<OnConfigurationChangedListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (OnConfigurationChangedListener l : copy) l.onConfigurationChanged();
    }

    public static boolean isToggleEnabled(String name, boolean defaultValue) {
        synchronized (toggles) {
            Boolean v = toggles.get(name);
            return v == null ? defaultValue : v;
        }
    }

    /** A toggle's on/off as a flag (same as isToggleEnabled). */
    public static boolean getBoolean(String name, boolean defaultValue) {
        return isToggleEnabled(name, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getParam(String name, String key, T defaultValue) {
        synchronized (toggles) {
            Map<String, Object> p = params.get(name);
            Object v = p == null ? null : p.get(key);
            if (v == null || (defaultValue != null && !defaultValue.getClass().isInstance(v))) return defaultValue;
            return (T) v;
        }
    }
}
