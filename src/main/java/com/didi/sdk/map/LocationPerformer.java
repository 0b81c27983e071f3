package com.didi.sdk.map;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map's view of the app's location updates: it joins the app's location performer and passes
 * each fix and error to the map's listeners.
 */
public final class LocationPerformer {

    private static final LocationPerformer INSTANCE = new LocationPerformer();

    private final List<ILocation.ILocationChangedListener> changedListeners = new CopyOnWriteArrayList<>();
    private final List<ILocation.ILocationErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final DIDILocationListener updates = new DIDILocationListener() {
        @Override
        public void onLocation(DIDILocation location) {
            for (ILocation.ILocationChangedListener listener : changedListeners) {
                listener.onLocationChanged(location);
            }
        }

        @Override
        public void onError(int errNo, ErrInfo errInfo) {
            for (ILocation.ILocationErrorListener listener : errorListeners) {
                listener.onLocationError(errNo, errInfo);
            }
        }

        @Override
        public void onStatusUpdate(String reason, int model, String desc) {
        }
    };

    private LocationPerformer() {
    }

    public static LocationPerformer getInstance() {
        return INSTANCE;
    }

    private static com.zenvinia.sdk.map.LocationPerformer app() {
        return com.zenvinia.sdk.map.LocationPerformer.getInstance();
    }

    /** Starts the app's location updates and follows them. */
    public void start(Context context) {
        app().addLocationListener(context, updates);
        app().start(context);
    }

    /** Stops following the app's location updates (the app's own updates go on). */
    public void stop(Context context) {
        app().removeLocationListener(updates);
    }

    public DIDILocation getLastKnownLocation(Context context) {
        return app().getLastKnownLocation(context);
    }

    public boolean isPermDenied() {
        return app().isPermDenied();
    }

    public void addLocationListener(ILocation.ILocationChangedListener listener) {
        if (listener != null && !changedListeners.contains(listener)) {
            changedListeners.add(listener);
        }
    }

    public void removeLocationListener(ILocation.ILocationChangedListener listener) {
        changedListeners.remove(listener);
    }

    public void addLocationErrorListener(ILocation.ILocationErrorListener listener) {
        if (listener != null && !errorListeners.contains(listener)) {
            errorListeners.add(listener);
        }
    }

    public void removeLocationErrorListener(ILocation.ILocationErrorListener listener) {
        errorListeners.remove(listener);
    }
}
