/*
 * On every broadcast, ignoring its context and intent, passes a new LocationUpdateListener for the
 * owner to LocationPerformer.d().j. start() makes the same call when the listener flag is on.
 */
package com.zenvinia.sdk.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationReceiver extends BroadcastReceiver {
    public final Location owner;

    public LocationReceiver(Location location) {
        this.owner = location;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        LocationPerformer d = LocationPerformer.d();
        Location location = this.owner;
        LocationUpdateListener locationUpdateListener = new LocationUpdateListener(location);

        d.j(location.context, locationUpdateListener);
    }
}
