/*
 * Routes ILocationChangedListener callbacks for one Location into Location.onLocationUpdated, the
 * same path LocationUpdateListener uses.
 */
package com.zenvinia.sdk.map;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

class LocationChangedListener implements ILocation.ILocationChangedListener {
    public final Location owner;

    public LocationChangedListener(Location location) {
        this.owner = location;
    }

    @Override
    public final void onLocationChanged(DIDILocation didiLocation) {
        Location.onLocationUpdated(this.owner, didiLocation);
    }
}
