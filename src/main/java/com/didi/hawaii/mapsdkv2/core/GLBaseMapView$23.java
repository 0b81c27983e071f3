/*
 * Render task that sets the engine's foreground status to false, the counterpart to
 * GLBaseMapView$22.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.view.RenderTask;

class GLBaseMapView$23 extends RenderTask {
    public final GLBaseMapView mapView;

    public GLBaseMapView$23(GLBaseMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public final void run() {
        this.mapView.mapEngine.setForegroundStatus(false);
    }
}
