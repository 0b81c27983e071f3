package com.didi.sdk.apm;

import android.app.PendingIntent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the location listeners (or PendingIntents) that the app has registered with the system,
 * so that the APM can see which are still running, and can pause, resume or stop them all.
 */
public final class LocationServiceMonitor {

    private static final String TAG = "LocationServiceMonitor";

    private static final LocationServiceMonitor INSTANCE = new LocationServiceMonitor();

    private final List<Object> listeners = new ArrayList<>();

    /** The requestLocationUpdates calls behind the listeners above, in the same order. */
    private final List<Registration> registrations = new ArrayList<>();

    /** Registrations taken off by pauseAllLocation, to be made again by resumeAllLocation. */
    private final List<Registration> paused = new ArrayList<>();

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
                    registrations.add(new Registration(manager, arg, args.clone(), parameterTypes));
                }
            }
        }
    }

    public synchronized void unregisterListener(LocationManager manager, Object listener) {
        listeners.remove(listener);
        removeRegistration(registrations, listener);
        removeRegistration(paused, listener);
    }

    /** How many registered listeners have not been removed. */
    public synchronized int getActiveCount() {
        return listeners.size();
    }

    /** Logs every listener still registered, and every paused one. */
    public synchronized void dumpListeners() {
        Log.i(TAG, "active location listeners: " + registrations.size() + ", paused: " + paused.size());
        for (Registration r : registrations) {
            Log.i(TAG, "active: " + r);
        }
        for (Registration r : paused) {
            Log.i(TAG, "paused: " + r);
        }
    }

    /** Takes every registered listener off its LocationManager, keeping it for resumeAllLocation. */
    public synchronized void pauseAllLocation() {
        List<Registration> current = new ArrayList<>(registrations);
        for (Registration r : current) {
            removeUpdates(r);
            paused.add(r);
        }
        registrations.removeAll(current);
        listeners.clear();
    }

    /** Registers again every listener that pauseAllLocation took off, with its original arguments. */
    public synchronized void resumeAllLocation() {
        List<Registration> current = new ArrayList<>(paused);
        paused.clear();
        for (Registration r : current) {
            try {
                Method method = LocationManager.class.getMethod("requestLocationUpdates", r.parameterTypes);
                method.invoke(r.manager, r.args);
                if (!listeners.contains(r.listener)) {
                    listeners.add(r.listener);
                    registrations.add(r);
                }
            } catch (Throwable t) {
                Log.w(TAG, "resume failed: " + r, t);
            }
        }
    }

    /** Takes every listener off for good, paused ones included. */
    public synchronized void stopAllLocation() {
        for (Registration r : new ArrayList<>(registrations)) {
            removeUpdates(r);
        }
        registrations.clear();
        paused.clear();
        listeners.clear();
    }

    private static void removeUpdates(Registration r) {
        try {
            if (r.listener instanceof LocationListener) {
                r.manager.removeUpdates((LocationListener) r.listener);
            } else if (r.listener instanceof PendingIntent) {
                r.manager.removeUpdates((PendingIntent) r.listener);
            }
        } catch (Throwable t) {
            Log.w(TAG, "remove failed: " + r, t);
        }
    }

    private static void removeRegistration(List<Registration> list, Object listener) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).listener == listener) {
                list.remove(i);
            }
        }
    }

    private static final class Registration {
        final LocationManager manager;
        final Object listener;
        final Object[] args;
        final Class<?>[] parameterTypes;

        Registration(LocationManager manager, Object listener, Object[] args, Class<?>[] parameterTypes) {
            this.manager = manager;
            this.listener = listener;
            this.args = args;
            this.parameterTypes = parameterTypes;
        }

        @Override
        public String toString() {
            return listener.getClass().getName() + " " + Arrays.toString(args);
        }
    }
}
