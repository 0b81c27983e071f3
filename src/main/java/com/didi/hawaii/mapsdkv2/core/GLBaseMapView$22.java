/*
 * Render task that reports foreground status to the engine with setForegroundStatus(true).
 * GLBaseMapView$23 is its counterpart with false.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.view.RenderTask;

class GLBaseMapView$22 extends RenderTask {
    public final GLBaseMapView mapView;

    public GLBaseMapView$22(GLBaseMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public final void run() {
        this.mapView.mapEngine.setForegroundStatus(true);
    }
}
