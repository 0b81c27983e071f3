package com.didi.map.sdk.assistant.orange;

/** A point in degrees. */
public class Latlng {
    public double lat;
    public double lng;

    public Latlng() {
    }

    public Latlng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
