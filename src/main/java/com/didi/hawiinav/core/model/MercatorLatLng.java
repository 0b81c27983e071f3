package com.didi.hawiinav.core.model;

/** A point in Mercator units: x in longitude, y in latitude. */
public class MercatorLatLng {
    public double latitude;
    public double longitude;

    public MercatorLatLng() {
    }

    public MercatorLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "MercatorLatLng(" + longitude + "," + latitude + ")";
    }
}
