/*
 * Render task that moves the map by the difference between the center-offset point and (xPixel,
 * yPixel). GLBaseMapView$126 runs it before a rotation, and GLBaseMapView$124 reverses it
 * afterwards.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.view.RenderTask;

class GLBaseMapView$123 extends RenderTask {
    public final float $xPixel;
    public final float $yPixel;
    public final GLBaseMapView mapView;

    public GLBaseMapView$123(GLBaseMapView mapView, float xPixel, float yPixel) {
        this.mapView = mapView;
        this.$xPixel = xPixel;
        this.$yPixel = yPixel;
    }

    @Override
    public final void run() {
        // With mapWidth 1000, centerOffsetX 0.5 and xPixel 300, the x delta is 500 − 300 = 200.
        this.mapView.mapEngine.moveBy((((float) this.mapView.mapWidth) * this.mapView.centerOffsetX) - this.$xPixel, (((float) this.mapView.mapHeight) * this.mapView.centerOffsetY) - this.$yPixel);
    }
}
