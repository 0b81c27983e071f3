/*
 * Both methods default to empty bodies, so an implementer overrides only what it needs.
 */
package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MarkerView;

public interface MarkerViewControl {
    default void remove(MarkerView p0, Object p1) { }
    default void setCenter(MarkerView p0, Object p1, LatLng p2) { }
}
