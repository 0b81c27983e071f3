/*
 * Exposes the current android.location.Location and accepts separate listeners for city changes
 * and for location changes.
 */
package com.didichuxing.swarm.toolkit;

import android.location.Location;

public interface LocationService {

    void addOnCityChangeListener(OnCityChangeListener listener);

    void addOnLocationChangeListener(OnLocationChangeListener listener);

    Location getLocation();

}
