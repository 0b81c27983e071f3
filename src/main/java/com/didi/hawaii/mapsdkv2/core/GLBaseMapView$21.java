/*
 * Runnable that calls surfaceChangeListener.onSurfaceChange at most once, guarded by
 * surfaceChangeNotified. Nothing happens when no listener is set.
 */
package com.didi.hawaii.mapsdkv2.core;

class GLBaseMapView$21 implements Runnable {
    public final GLBaseMapView mapView;

    public GLBaseMapView$21(GLBaseMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public final void run() {
        if (!(this.mapView.surfaceChangeListener == null || this.mapView.surfaceChangeNotified)) {
            this.mapView.surfaceChangeListener.onSurfaceChange();
            this.mapView.surfaceChangeNotified = true;
        }
    }
}
