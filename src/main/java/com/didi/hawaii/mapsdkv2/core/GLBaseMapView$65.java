/*
 * Render task that zooms to $zoom around $target. It shifts the map by the gap between the
 * center-offset point and $target's screen position, scales, and then applies the opposite shift.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.view.RenderTask;
import com.didi.map.outer.model.LatLng;

class GLBaseMapView$65 extends RenderTask {
    public final LatLng $target;
    public final float $zoom;
    public final GLBaseMapView mapView;

    public GLBaseMapView$65(float zoom, GLBaseMapView mapView, LatLng target) {
        this.$zoom = zoom;
        this.mapView = mapView;
        this.$target = target;
    }

    @Override
    public final void run() {
        // The screen position is taken once, before scaling, so both moves use the same delta and
        // sum to zero. An offset point at 500 and a target x of 300 give +200 and then −200.
        float[] destScreenPos = this.mapView.mapEngine.toScreenLocationUnsafe(this.$target);
        this.mapView.mapEngine.moveBy((((float) this.mapView.mapWidth) * this.mapView.centerOffsetX) - destScreenPos[0], (((float) this.mapView.mapHeight) * this.mapView.centerOffsetY) - destScreenPos[1]);
        this.mapView.mapEngine.scaleTo(this.$zoom);
        this.mapView.mapEngine.moveBy(-((((float) this.mapView.mapWidth) * this.mapView.centerOffsetX) - destScreenPos[0]), -((((float) this.mapView.mapHeight) * this.mapView.centerOffsetY) - destScreenPos[1]));
    }
}
