/*
 * Engine MJOCallback. For event type 1 it calls restoreMapCameraOnMJOHide with cameraBeforeMJO and
 * camera, and re-enables all gestures. For every type it then posts GLBaseMapView$2$1 to the main
 * handler.
 */
package com.didi.hawaii.mapsdkv2.core;

class GLBaseMapView$2 implements MapEngine.MJOCallback {
    public final GLBaseMapView mapView;

    public GLBaseMapView$2(GLBaseMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onMJOEvent(long timestamp, int eventType) {
        if (eventType == 1) {
            this.mapView.mapEngine.restoreMapCameraOnMJOHide(this.mapView.cameraBeforeMJO, this.mapView.camera);
            this.mapView.uiSettings.setAllGesturesEnabled(true);
        }
        this.mapView.getMainHandler().post(new GLBaseMapView$2$1(this, timestamp, eventType));
    }
}
