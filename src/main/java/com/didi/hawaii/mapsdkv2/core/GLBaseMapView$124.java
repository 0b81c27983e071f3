/*
 * Render task that applies the negated delta of GLBaseMapView$123 (pixel point minus center-offset
 * point). It then syncs the camera center from the engine and posts notifyCameraChanged to the
 * main handler.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.view.RenderTask;
import com.didi.map.outer.model.LatLng;

class GLBaseMapView$124 extends RenderTask {
    public final float $xPixel;
    public final float $yPixel;
    public final GLBaseMapView mapView;

    public GLBaseMapView$124(GLBaseMapView mapView, float xPixel, float yPixel) {
        this.mapView = mapView;
        this.$xPixel = xPixel;
        this.$yPixel = yPixel;
    }

    @Override
    public final void run() {
        // With mapWidth 1000, centerOffsetX 0.5 and xPixel 300, the x delta is 300 − 500 = −200.
        // This cancels the +200 from GLBaseMapView$123, so the two moves sum to zero around the
        // rotation placed between them.
        this.mapView.mapEngine.moveBy(this.$xPixel - (((float) this.mapView.mapWidth) * this.mapView.centerOffsetX), this.$yPixel - (((float) this.mapView.mapHeight) * this.mapView.centerOffsetY));
        MapEngine mapEngine = this.mapView.mapEngine;
        LatLng latLng = mapEngine.getCenter();
        this.mapView.camera.setCenter(latLng);
        this.mapView.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                GLBaseMapView$124.this.mapView.notifyCameraChanged();
            }
        });
    }
}
