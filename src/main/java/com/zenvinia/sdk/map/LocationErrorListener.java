/*
 * When location fails, shows the error state on a Location's marker, placed at the saved position
 * or, if none is saved, at a looked-up fix.
 */
package com.zenvinia.sdk.map;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

class LocationErrorListener implements ILocation.ILocationErrorListener {
    public final Location owner;

    public LocationErrorListener(Location location) {
        this.owner = location;
    }

    @Override
    public final void onLocationError() {
        Location location = this.owner;
        if (location.locationMarker != null) {
            // A position counts as saved when either coordinate is at least 1e-7 away from 0, so
            // (0, 0) or (0.00000005, 0) falls through to the lookup.
            if (Math.abs(location.lastLatitude) >= 1.0E-7d || Math.abs(location.lastLongitude) >= 1.0E-7d) {
                location.locationMarker.showError(0, location.lastLatitude, location.lastLongitude);
            } else {
                // The lookup runs on the thread pool, off the calling thread, and the marker
                // change is posted back to the main looper.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                    // No saved position: the error marker goes to the last known fix, if any.
                    DIDILocation last = Location.getLastLocation(location.context);
                    if (last != null) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // Checked again because the marker can be removed, for example by
                            // onMapSwitchStart, before the posted task runs.
                            if (location.locationMarker != null) {
                                location.locationMarker.showError(0, last.getLatitude(), last.getLongitude());
                            }
                        });
                    }
                });
            }
        }
    }
}
