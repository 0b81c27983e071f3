package com.didi.sdk.map.mappoiselect.model;

import com.didi.common.map.model.LatLng;

public class DepartureLatLngInfo {
    /**
     * Set once at construction; name stays mutable and can be reassigned.
     */
    public final LatLng latLng;
    public String name;

    public DepartureLatLngInfo(String name, LatLng latLng) {
        this.latLng = latLng;
        this.name = name;
    }

}
