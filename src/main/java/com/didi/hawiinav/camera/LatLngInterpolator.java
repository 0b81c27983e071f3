/*
 * Interpolates each coordinate linearly: fraction 0 gives a, 1 gives b and 0.5 the midpoint.
 */
package com.didi.hawiinav.camera;

import com.didi.map.outer.model.LatLng;

public final class LatLngInterpolator {

    public final LatLng interpolate(float fraction, LatLng a, LatLng b) {
        double lat = (b.latitude - a.latitude);
        double lng = (b.longitude - a.longitude);
        return new LatLng(a.latitude + fraction * lat, a.longitude + fraction * lng);
    }
}
