package com.didi.hawiinav.core.location;

import com.didi.map.location.LocationResult;

/** Receives the GPS locations (status 2) that the navigation uses. */
public interface NavLocationObserver {
    void onGetGpsLocation(LocationResult location);
}
