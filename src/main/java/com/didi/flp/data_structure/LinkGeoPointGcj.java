package com.didi.flp.data_structure;

/** A road-link shape point in GCJ-02 coordinates (degrees). */
public class LinkGeoPointGcj {
    public double lon;
    public double lat;

    public LinkGeoPointGcj() {
    }

    public LinkGeoPointGcj(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }
}
