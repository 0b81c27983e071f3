/*
 * Reports a failed parking map load as onParkingMapLoad(false, null) when a listener exists.
 */
package com.didi.hawaii.mapsdkv2.core;

class GLBaseMapView$173$2 implements Runnable {
    public final GLBaseMapView$173 parent;

    public GLBaseMapView$173$2(GLBaseMapView$173 outer) {
        this.parent = outer;
    }

    @Override
    public final void run() {
        if (this.parent.$listener != null) {
            this.parent.$listener.onParkingMapLoad(false, null);
        }
    }
}
