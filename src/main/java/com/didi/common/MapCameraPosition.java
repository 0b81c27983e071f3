/*
 * Holds a camera target coordinate and a zoom level in final fields that the constructor sets
 * once.
 */
package com.didi.common;

import com.didi.map.outer.model.LatLng;

public class MapCameraPosition {
    public final LatLng target;

    public final float zoom;

    public MapCameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
