/*
 * Pairs an Android Location with a caller-supplied timestamp and a source code that stays -1 until
 * markSource sets it.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

public class OSLocationWrapper {
    private Location location;
    private long timestamp;
    private int source = -1;

    public OSLocationWrapper(Location l, long time) {
        this.location = l;
        this.timestamp = time;
    }

    public final void markSource(int s) {
        this.source = s;
    }

    public final Location getLocation() {
        return this.location;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
