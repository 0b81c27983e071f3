package com.zenvinia.sdk.map;

import android.content.Context;
import android.content.pm.PackageManager;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.zenvinia.sdk.location.LocationHook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the missing app-wide location keeper com.zenvinia.sdk.map.LocationPerformer: it
 * runs the location SDK's continuous updates for the app (start/stop, at an interval), keeps the
 * last fix (field {@link #g}) and passes fixes, errors and status changes to the app's listeners;
 * one-shot requests go straight to the SDK. All SDK calls go through LocationHook (the app's
 * location gate). The short names a()/d() are the same instance; b/e/h/i/j are the obfuscated
 * forms of addLocationListener/addLocationErrorListener, getLastKnownLocation, stop, start with
 * an interval and start with a listener.
 */
public class LocationPerformer {
    private static final String MODULE_KEY = "kf_app_location";
    private static final LocationPerformer INSTANCE = new LocationPerformer();

    /** How often continuous updates come. */
    public enum LocateInterval {
        SECOND_1(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY),
        SECOND_3(DIDILocationUpdateOption.IntervalMode.NORMAL),
        SECOND_9(DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY),
        SECOND_36(DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE);

        final DIDILocationUpdateOption.IntervalMode mode;

        LocateInterval(DIDILocationUpdateOption.IntervalMode mode) {
            this.mode = mode;
        }
    }

    /** A continuous-update request; {@link #a} is the interval. */
    public static class LocateRequestWrapper {
        public LocateInterval a = LocateInterval.SECOND_3;
    }

    /** The last fix (null until one arrives). */
    public volatile DIDILocation g;

    private final List<ILocation.ILocationChangedListener> changedListeners = new CopyOnWriteArrayList<>();
    private final List<ILocation.ILocationErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<ILocation.ILocateStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<DIDILocationListener> sdkListeners = new CopyOnWriteArrayList<>();
    private volatile Context appContext;
    private volatile boolean running;

    private final DIDILocationListener updates = new DIDILocationListener() {
        @Override
        public void onLocation(DIDILocation location) {
            if (location == null) {
                return;
            }
            g = location;
            for (ILocation.ILocationChangedListener l : changedListeners) {
                l.onLocationChanged(location);
            }
            for (DIDILocationListener l : sdkListeners) {
                l.onLocation(location);
            }
        }

        @Override
        public void onError(int errNo, ErrInfo errInfo) {
            for (ILocation.ILocationErrorListener l : errorListeners) {
                l.onLocationError(errNo, errInfo);
            }
            for (DIDILocationListener l : sdkListeners) {
                l.onError(errNo, errInfo);
            }
        }

        @Override
        public void onStatusUpdate(String reason, int model, String desc) {
            for (ILocation.ILocateStatusListener l : statusListeners) {
                l.onLocateStatus(reason, model, desc);
            }
            for (DIDILocationListener l : sdkListeners) {
                l.onStatusUpdate(reason, model, desc);
            }
        }
    };

    private LocationPerformer() {
    }

    public static LocationPerformer getInstance() {
        return INSTANCE;
    }

    public static LocationPerformer a() {
        return INSTANCE;
    }

    public static LocationPerformer d() {
        return INSTANCE;
    }

    // ---- continuous updates ----------------------------------------------------------------

    public void start(Context context) {
        i(context, new LocateRequestWrapper());
    }

    public void startLocation(Context context) {
        start(context);
    }

    /** Starts (or restarts) continuous updates at the wrapper's interval. */
    public synchronized void i(Context context, LocateRequestWrapper request) {
        remember(context);
        DIDILocationManager manager = DIDILocationManager.getInstance(appContext);
        if (running) {
            LocationHook.removeLocationUpdates(manager, updates);
        }
        DIDILocationUpdateOption option = new DIDILocationUpdateOption();
        option.setInterval((request == null ? LocateInterval.SECOND_3 : request.a).mode);
        option.setModuleKey(MODULE_KEY);
        LocationHook.requestLocationUpdates(manager, updates, option);
        running = true;
    }

    /** Starts continuous updates and passes them to the listener too. */
    public void j(Context context, DIDILocationListener listener) {
        addLocationListener(context, listener);
        if (!running) {
            start(context);
        }
    }

    public synchronized void stop(Context context) {
        remember(context);
        if (running && appContext != null) {
            LocationHook.removeLocationUpdates(DIDILocationManager.getInstance(appContext), updates);
        }
        running = false;
    }

    /** Same as {@link #stop(Context)}. */
    public void h(Context context) {
        stop(context);
    }

    /** Pauses the app's continuous updates (e.g. while a page does not need them). */
    public void requestDidiLocDisable(Context context) {
        stop(context);
    }

    // ---- one-shot requests -----------------------------------------------------------------

    /** One fix for the listener, from the SDK. */
    public void requestLocationUpdateOnce(Context context, DIDILocationListener listener) {
        remember(context);
        if (appContext == null || listener == null) {
            return;
        }
        LocationHook.requestLocationUpdateOnce(DIDILocationManager.getInstance(appContext), listener, MODULE_KEY);
    }

    public void requestOnceLocation(Context context, DIDILocationListener listener) {
        requestLocationUpdateOnce(context, listener);
    }

    public void requestLocation(Context context, DIDILocationListener listener) {
        requestLocationUpdateOnce(context, listener);
    }

    // ---- last fix --------------------------------------------------------------------------

    public DIDILocation getLastLocation() {
        return g;
    }

    public DIDILocation getLocation() {
        return g;
    }

    /** The last fix seen here, else the SDK's own last fix. */
    public DIDILocation getLastKnownLocation(Context context) {
        DIDILocation last = g;
        if (last != null) {
            return last;
        }
        remember(context);
        return appContext == null ? null : DIDILocationManager.getInstance(appContext).getLastLocation();
    }

    public DIDILocation getLastLocation(Context context) {
        return getLastKnownLocation(context);
    }

    /** Same as {@link #getLastKnownLocation(Context)}. */
    public DIDILocation e(Context context) {
        return getLastKnownLocation(context);
    }

    /** Whether the app lacks both location permissions. */
    public boolean isPermDenied() {
        Context context = appContext;
        if (context == null) {
            return false;
        }
        return context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    // ---- listeners -------------------------------------------------------------------------

    public void addLocationListener(ILocation.ILocationChangedListener listener) {
        if (listener != null && !changedListeners.contains(listener)) {
            changedListeners.add(listener);
        }
    }

    public void removeLocationListener(ILocation.ILocationChangedListener listener) {
        changedListeners.remove(listener);
    }

    public void addLocationChangedListener(ILocation.ILocationChangedListener listener) {
        addLocationListener(listener);
    }

    public void removeLocationChangedListener(ILocation.ILocationChangedListener listener) {
        removeLocationListener(listener);
    }

    /** Same as {@link #addLocationListener(ILocation.ILocationChangedListener)}. */
    public void b(ILocation.ILocationChangedListener listener) {
        addLocationListener(listener);
    }

    /** Passes every fix, error and status of the app's updates to an SDK-style listener. */
    public void addLocationListener(Context context, DIDILocationListener listener) {
        remember(context);
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void removeLocationListener(DIDILocationListener listener) {
        sdkListeners.remove(listener);
    }

    public void addLocationErrorListener(ILocation.ILocationErrorListener listener) {
        if (listener != null && !errorListeners.contains(listener)) {
            errorListeners.add(listener);
        }
    }

    public void addErrorListener(ILocation.ILocationErrorListener listener) {
        addLocationErrorListener(listener);
    }

    /** Same as {@link #addLocationErrorListener}. */
    public void b(ILocation.ILocationErrorListener listener) {
        addLocationErrorListener(listener);
    }

    public void removeLocationErrorListener(ILocation.ILocationErrorListener listener) {
        errorListeners.remove(listener);
    }

    /** Adds a listener told whenever the location status changes. */
    public void a(ILocation.ILocateStatusListener listener) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    private void remember(Context context) {
        if (context != null && appContext == null) {
            Context app = context.getApplicationContext();
            appContext = app == null ? context : app;
        }
    }
}
