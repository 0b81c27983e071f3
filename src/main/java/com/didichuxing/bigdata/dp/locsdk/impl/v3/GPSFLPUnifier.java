package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.GPSFLPLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Joins the system GPS fixes into one stream: keeps the last fix (and the last valid one) and
 * hands every fix or error to the registered internal listeners, newest fix also going to
 * LocationStorage.
 */
public class GPSFLPUnifier {

    /** A valid fix older than this is no longer returned by getValidGPSFLPLocation. */
    private static final long VALID_LOCATION_MAX_AGE_MS = 30 * 1000;
    private static final long DEFAULT_INTERVAL_MS = 1000;
    /** Same numbers as DIDILocationManagerImpl.ERR_NO_PERMISSION / ERR_LOCATION_OFF. */
    private static final int ERR_NO_PERMISSION = 101;
    private static final int ERR_LOCATION_OFF = 102;

    private final List<LocationUpdateInternalListener> listeners = new CopyOnWriteArrayList<>();
    private volatile GPSFLPLocationWrapper lastLocationWrapper;
    private volatile GPSFLPLocationWrapper validLocationWrapper;
    private volatile long validLocationElapsed;
    private Context context;
    private LocationManager locationManager;
    private boolean requesting;
    private long interval = DEFAULT_INTERVAL_MS;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onSystemLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            ErrInfo err = new ErrInfo();
            err.setErrNo(ERR_LOCATION_OFF);
            err.setErrMsg("gps provider disabled");
            dispatchError(err);
        }
    };

    private static class SingletonHolder {
        static final GPSFLPUnifier instance = new GPSFLPUnifier();
    }

    public static GPSFLPUnifier getInstance() {
        return SingletonHolder.instance;
    }

    private GPSFLPUnifier() {
    }

    public synchronized void init(Context context) {
        if (context == null || this.context != null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        LocationStorage.getInstance().context = this.context;
        LocationStorage.getInstance().locationManager = this.locationManager;
    }

    public void addListener(LocationUpdateInternalListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationUpdateInternalListener listener) {
        listeners.remove(listener);
    }

    public GPSFLPLocationWrapper getLastLocationWrapper() {
        return lastLocationWrapper;
    }

    /** The last valid fix, or null once it is older than 30 s. */
    public GPSFLPLocationWrapper getValidGPSFLPLocation() {
        GPSFLPLocationWrapper w = validLocationWrapper;
        if (w == null || SystemClock.elapsedRealtime() - validLocationElapsed > VALID_LOCATION_MAX_AGE_MS) {
            return null;
        }
        return w;
    }

    /** Starts the GPS updates (if not yet running) at the current interval. */
    public synchronized void triggerLocate() {
        if (requesting || locationManager == null) {
            return;
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, gpsListener, Looper.getMainLooper());
            requesting = true;
        } catch (SecurityException | IllegalArgumentException e) {
            ErrInfo err = new ErrInfo();
            err.setErrNo(ERR_NO_PERMISSION);
            err.setErrMsg(String.valueOf(e.getMessage()));
            dispatchError(err);
        }
    }

    /** Restarts the GPS updates with the new interval; SAVE_GPS_POWER doubles it. */
    public synchronized void updateLocateMode(Config.LocateMode mode, long interval) {
        long newInterval = interval > 0 ? interval : DEFAULT_INTERVAL_MS;
        if (mode == Config.LocateMode.SAVE_GPS_POWER) {
            newInterval *= 2;
        }
        if (newInterval == this.interval && requesting) {
            return;
        }
        this.interval = newInterval;
        stop();
        triggerLocate();
    }

    public synchronized void stop() {
        if (requesting && locationManager != null) {
            locationManager.removeUpdates(gpsListener);
        }
        requesting = false;
    }

    private void onSystemLocation(Location location) {
        if (location == null) {
            return;
        }
        DIDILocation didiLocation = DIDILocation.loadFromSystemLoc(location, ETraceSource.gps, DIDILocation.COORDINATE_TYPE_GCJ02);
        if (didiLocation == null) {
            return;
        }
        GPSFLPLocationWrapper wrapper = new GPSFLPLocationWrapper(didiLocation);
        lastLocationWrapper = wrapper;
        if (Utils.isValidDidiLocation(didiLocation)) {
            validLocationWrapper = wrapper;
            validLocationElapsed = SystemClock.elapsedRealtime();
            if (context != null) {
                LocationStorage.getInstance().updateLocation(didiLocation, didiLocation.getProvider());
            }
        }
        long now = SystemClock.elapsedRealtime();
        for (LocationUpdateInternalListener l : listeners) {
            l.onLocationUpdate(didiLocation, now);
        }
    }

    private void dispatchError(ErrInfo err) {
        long now = SystemClock.elapsedRealtime();
        for (LocationUpdateInternalListener l : listeners) {
            l.onLocationError(err, now);
        }
    }
}
