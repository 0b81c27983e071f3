package com.didi.flp.data_structure;

import android.location.Location;

/**
 * A GPS fix with the quality the estimator gave it (0 = not rated).
 */
public class LocationWithQuality {
    public Location location;
    public int qualityOut;

    public LocationWithQuality(Location location) {
        this.location = location;
    }
}
