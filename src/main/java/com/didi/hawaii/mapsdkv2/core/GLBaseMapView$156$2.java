/*
 * Callable, passed to GLBaseMapView.get, that unprojects the screen point at the parent's
 * fractional offset and returns the LatLng there. For example, fractionX 0.5 on a mapWidth of 1000
 * gives x 500.
 */
package com.didi.hawaii.mapsdkv2.core;

import java.util.concurrent.Callable;

class GLBaseMapView$156$2 implements Callable {
    public final GLBaseMapView$156 parent;

    public GLBaseMapView$156$2(GLBaseMapView$156 outer) {
        this.parent = outer;
    }

    @Override
    public final Object call() throws Exception {
        MapEngine mapEngine = this.parent.mapView.mapEngine;
        return mapEngine.fromScreenLocationUnsafe(((float) this.parent.mapView.mapWidth) * this.parent.$fractionX, ((float) this.parent.mapView.mapHeight) * this.parent.$fractionY);
    }
}
