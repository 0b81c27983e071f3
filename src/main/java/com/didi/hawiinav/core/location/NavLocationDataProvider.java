package com.didi.hawiinav.core.location;

import com.didi.hawiinav.location.LocationObserver;
import com.didi.map.location.LocationResult;

/** The source of locations for the navigation: observers, the latest location and speed. */
public interface NavLocationDataProvider {
    void addLocationObserver(LocationObserver observer);

    void removeLocationObserver(LocationObserver observer);

    /** The latest location, or null. */
    LocationResult getLatestLocation();

    double getLatestSpeed();
}
