/*
 * Adapts GLBaseMapView to GLProjection. Point conversions delegate to the view's Safe conversions,
 * and the visible region is computed by a GLBaseMapView$1$1 callable passed to get and awaited
 * with GLView.futureGet.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.PointF;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.VisibleRegion;

class GLBaseMapView$1 implements GLProjection {
    public final GLBaseMapView mapView;

    public GLBaseMapView$1(GLBaseMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public final LatLng fromScreen(float x, float y) {
        return this.mapView.fromScreenLocationSafe(x, y);
    }

    @Override
    public final PointF toScreen(LatLng latLng) {
        float[] screen = this.mapView.toScreenLocationSafe(latLng);
        // A null screen array yields a PointF at (0, 0) instead of null.
        return screen == null ? new PointF() : new PointF(screen[0], screen[1]);
    }

    @Override
    public final VisibleRegion getVisibleRegion() {
        return (VisibleRegion) GLView.futureGet(this.mapView.get(new GLBaseMapView$1$1(this)));
    }
}
