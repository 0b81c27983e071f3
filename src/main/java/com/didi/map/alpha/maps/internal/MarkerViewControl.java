package com.didi.map.alpha.maps.internal;

/**
 * Declares no methods in the shown code.
 */
public interface MarkerViewControl {
    void remove(MarkerView p0, Object p1);
    void setCenter(MarkerView p0, Object p1, LatLng p2);
}
