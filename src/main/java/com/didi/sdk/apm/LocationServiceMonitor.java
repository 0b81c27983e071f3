package com.didi.sdk.apm;

import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the location listeners (or PendingIntents) that the app has registered with the system,
 * so that the APM can see which are still running.
 */
public final class LocationServiceMonitor {

    private static final LocationServiceMonitor INSTANCE = new LocationServiceMonitor();

    private final List<Object> listeners = new ArrayList<>();

    private LocationServiceMonitor() {
    }

    public static LocationServiceMonitor getInstance() {
        return INSTANCE;
    }

    /** Records the listener among args (the LocationListener or PendingIntent argument). */
    public synchronized void registerListener(LocationManager manager, Object[] args, Class<?>[] parameterTypes) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Class<?> type = parameterTypes != null && i < parameterTypes.length ? parameterTypes[i] : null;
            Object arg = args[i];
            if (arg != null && type != null && (android.location.LocationListener.class.isAssignableFrom(type)
                    || android.app.PendingIntent.class.isAssignableFrom(type))) {
                if (!listeners.contains(arg)) {
                    listeners.add(arg);
                }
            }
        }
    }

    public synchronized void unregisterListener(LocationManager manager, Object listener) {
        listeners.remove(listener);
    }

    /** How many registered listeners have not been removed. */
    public synchronized int getActiveCount() {
        return listeners.size();
    }
}
