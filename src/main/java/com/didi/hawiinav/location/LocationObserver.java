package com.didi.hawiinav.location;

import com.didi.map.location.LocationResult;

/** Receives each location the navigation's location source produces. */
public interface LocationObserver {
    void onGetLocation(LocationResult location);
}
