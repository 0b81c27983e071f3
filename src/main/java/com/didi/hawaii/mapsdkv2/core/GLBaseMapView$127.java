/*
 * Render task for one step of a center animation. It interpolates from the engine's current center
 * toward $target by $fraction using latLngEvaluator, then moves both the engine and the camera to
 * that point.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.view.RenderTask;
import com.didi.map.outer.model.LatLng;

class GLBaseMapView$127 extends RenderTask {
    public final float $fraction;
    public final LatLng $target;
    public final GLBaseMapView mapView;

    public GLBaseMapView$127(float fraction, GLBaseMapView mapView, LatLng target) {
        this.$fraction = fraction;
        this.mapView = mapView;
        this.$target = target;
    }

    @Override
    public final void run() {
        // The start is re-read on every run, so each step begins from wherever the previous step
        // left the map.
        LatLng start = this.mapView.mapEngine.getCenter();
        LatLng currPos = this.mapView.latLngEvaluator.evaluate(this.$fraction, start, this.$target);
        this.mapView.mapEngine.moveTo(currPos);
        this.mapView.camera.setCenter(currPos);
    }
}
