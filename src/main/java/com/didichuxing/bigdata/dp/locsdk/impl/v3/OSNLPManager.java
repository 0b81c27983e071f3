package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.Utils;

/**
 * The system network location (NETWORK_PROVIDER): while started, keeps the last valid fix,
 * stamped with the elapsed-realtime clock when it arrived.
 */
public class OSNLPManager {
    private Context context;
    private LocationManager locationManager;
    private boolean started;
    private volatile OSLocationWrapper lastLocation;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (Utils.isValidLocation(location)) {
                lastLocation = new OSLocationWrapper(location, SystemClock.elapsedRealtime());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private OSNLPManager() {
    }

    public static OSNLPManager getInstance() {
        return SigletonHolder.instance;
    }

    public synchronized void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
            this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /** Needs init first; without permission or network provider nothing is received. */
    public synchronized void start() {
        if (started || locationManager == null) {
            return;
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    DIDILocationUpdateOption.IntervalMode.NORMAL.getValue(), 0, listener, Looper.getMainLooper());
            started = true;
        } catch (SecurityException | IllegalArgumentException e) {
            LogHelper.log("OSNLPManager start failed: " + e.getMessage());
        }
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        try {
            locationManager.removeUpdates(listener);
        } catch (Exception e) {
            LogHelper.log("OSNLPManager stop failed: " + e.getMessage());
        }
        started = false;
        lastLocation = null;
    }

    /** The last system network fix, or null. */
    public OSLocationWrapper getLastLocation() {
        return lastLocation;
    }

    public static class SigletonHolder {
        public static final OSNLPManager instance = new OSNLPManager();
    }
}
