package com.zenvinia.sdk.map;

import android.os.AsyncTask;

class LocationErrorListener implements ILocation.ILocationErrorListener {
    public final Location owner;

    public LocationErrorListener(Location location) {
        this.owner = location;
    }

    /**
     * Does nothing without a marker. The saved lastLatitude and lastLongitude are used when either
     * is at least 1e-7 from zero. A 0,0 pair counts as no saved position and goes to a background
     * task.
     */
    @Override
    public final void onLocationError() {
        Location location = this.owner;
        if (location.locationMarker != null) {
            if (Math.abs(location.lastLatitude) >= 1.0E-7d || Math.abs(location.lastLongitude) >= 1.0E-7d) {
                location.locationMarker.c(location.lastLatitude, location.lastLongitude);
            } else {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new HummerCallback(this, 0));
            }
        }
    }
}
