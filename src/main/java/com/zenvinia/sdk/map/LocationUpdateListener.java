/*
 * Feeds location SDK fixes for one Location into Location.onLocationUpdated; errors and status
 * updates fall to the adapter's empty defaults.
 */
package com.zenvinia.sdk.map;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

class LocationUpdateListener extends DIDILocationListenerAdapter {
    public final Location owner;

    public LocationUpdateListener(Location location) {
        this.owner = location;
    }

    @Override
    public final void onLocationChanged(DIDILocation location) {
        Location.onLocationUpdated(this.owner, location);
    }
}
