package com.sdk.poibase.model.poi;

import java.io.Serializable;

/** Stands in for the missing corner point of a fence polygon. */
public class FenceLatLng implements Serializable {
    private static final long serialVersionUID = 1L;

    public double lat;
    public double lng;

    public FenceLatLng() {
    }

    public FenceLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
