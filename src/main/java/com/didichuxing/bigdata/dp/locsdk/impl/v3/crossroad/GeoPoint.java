package com.didichuxing.bigdata.dp.locsdk.impl.v3.crossroad;

/** A position in degrees; the constructor takes longitude first. */
public class GeoPoint {
    public final double longitude;
    public final double latitude;

    public GeoPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        return longitude + "," + latitude;
    }
}
