/*
 * Main-handler step that hands the downloaded bytes on as a GLBaseMapView$173$1$1 render task
 * through GLBaseMapView.set.
 */
package com.didi.hawaii.mapsdkv2.core;

class GLBaseMapView$173$1 implements Runnable {
    public final byte[] $data;
    public final GLBaseMapView$173 parent;

    public GLBaseMapView$173$1(GLBaseMapView$173 outer, byte[] data) {
        this.parent = outer;
        this.$data = data;
    }

    @Override
    public final void run() {
        this.parent.mapView.set(new GLBaseMapView$173$1$1(this));
    }
}
