package com.didichuxing.carsliding.model;

import com.didi.common.map.model.Marker;

/** Stands in for the car-sliding library's result: the marker drawn for one car. */
public class RenderResult {
    private final Driver driver;
    private final Marker markerWrapper;

    public RenderResult(Driver driver, Marker markerWrapper) {
        this.driver = driver;
        this.markerWrapper = markerWrapper;
    }

    public Driver getDriver() {
        return driver;
    }

    public Marker getMarkerWrapper() {
        return markerWrapper;
    }
}
