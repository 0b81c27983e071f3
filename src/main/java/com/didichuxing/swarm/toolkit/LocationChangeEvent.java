package com.didichuxing.swarm.toolkit;

import android.location.Location;

import java.util.EventObject;

/** A new location fix. */
public class LocationChangeEvent extends EventObject {
    private final Location location;

    public LocationChangeEvent(Object source, Location location) {
        super(source);
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
