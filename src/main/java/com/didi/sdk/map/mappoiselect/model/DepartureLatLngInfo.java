package com.didi.sdk.map.mappoiselect.model;

import com.didi.common.map.model.LatLng;

public class DepartureLatLngInfo {
    /**
     * Set once at construction; name stays mutable and can be reassigned.
     */
    public final LatLng latLng;
    public String name;

    /** "gcj02" or "wgs84"; filled in from the map vendor when empty. */
    public String coordinateType;

    public DepartureLatLngInfo(LatLng latLng, String coordinateType) {
        this.latLng = latLng;
        this.coordinateType = coordinateType;
    }

    public DepartureLatLngInfo(String name, LatLng latLng) {
        this.latLng = latLng;
        this.name = name;
    }

}
