/*
 * Runnable that reports a loaded parking map to the listener, with bounds built from the four
 * doubles the render task filled.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

class GLBaseMapView$173$1$1$1 implements Runnable {
    public final double[] $coords;
    public final GLBaseMapView$173$1$1 parent;

    public GLBaseMapView$173$1$1$1(GLBaseMapView$173$1$1 outer, double[] coords) {
        this.parent = outer;
        this.$coords = coords;
    }

    @Override
    public final void run() {
        if (this.parent.parent.parent.$listener != null) {
            // Each pair is taken in swapped order: LatLng(coords[1], coords[0]) and
            // LatLng(coords[3], coords[2]). The builder spans both points whatever order they come
            // in.
            this.parent.parent.parent.$listener.onParkingMapLoad(true, new LatLngBounds.Builder().include(new LatLng(this.$coords[1], this.$coords[0])).include(new LatLng(this.$coords[3], this.$coords[2])).build());
        }
    }
}
