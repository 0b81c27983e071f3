/*
 * Position and bearing pair that SmoothMarker hands to MarkerAnimator as one segment target.
 */
package com.didi.hawiinav.camera;

import com.didi.map.outer.model.LatLng;

class MarkerPoint {
    public LatLng position;
    public float bearing;

    MarkerPoint() {
    }
}
