/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation, served by no registry here): a location
 * manager that accepts requests but reports no fix, since no Tencent location engine runs here.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TencentLocationManager {
    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    private static TencentLocationManager sInstance;

    private final List<TencentLocationListener> listeners = new ArrayList<>();
    private int coordinateType = COORDINATE_TYPE_GCJ02;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationManager();
        }
        return sInstance;
    }

    public void setCoordinateType(int type) {
        this.coordinateType = type;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    /** Registers the listener; returns 0 (accepted). No fix follows. */
    public synchronized int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return 0;
    }

    public synchronized void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    public TencentLocation getLastKnownLocation() {
        return null;
    }
}
