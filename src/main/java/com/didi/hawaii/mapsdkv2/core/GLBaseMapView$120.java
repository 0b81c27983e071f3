/*
 * Render task that pans the engine by a pixel delta, copies the engine's new center into the
 * view's camera, and posts notifyCameraChanged to the main handler.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.view.RenderTask;
import com.didi.map.outer.model.LatLng;

class GLBaseMapView$120 extends RenderTask {
    public final float $xPixel;
    public final float $yPixel;
    public final GLBaseMapView mapView;

    public GLBaseMapView$120(GLBaseMapView mapView, float xPixel, float yPixel) {
        this.mapView = mapView;
        this.$xPixel = xPixel;
        this.$yPixel = yPixel;
    }

    @Override
    public final void run() {
        this.mapView.mapEngine.moveBy(this.$xPixel, this.$yPixel);
        MapEngine mapEngine = this.mapView.mapEngine;
        // The center is read back from the engine after the move rather than computed, so the
        // camera matches what the engine applied.
        LatLng latLng = mapEngine.getCenter();
        this.mapView.camera.setCenter(latLng);
        this.mapView.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                GLBaseMapView$120.this.mapView.notifyCameraChanged();
            }
        });
    }
}
