package com.didi.map.flow.scene.mainpage.ddriver.model;

import com.didi.common.map.model.Marker;

/** A designated driver shown on the map: the driver and the marker drawn for them. */
public class DriverMarker {
    public final DDriver driver;
    public final Marker marker;

    public DriverMarker(DDriver driver, Marker marker) {
        this.driver = driver;
        this.marker = marker;
    }
}
