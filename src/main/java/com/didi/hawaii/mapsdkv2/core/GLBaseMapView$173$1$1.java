/*
 * Render task that passes the garage bytes and $key to the engine along with an array for the
 * resulting coordinates. It then posts GLBaseMapView$173$1$1$1 to report them.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.view.RenderTask;

class GLBaseMapView$173$1$1 extends RenderTask {
    public final GLBaseMapView$173$1 parent;

    public GLBaseMapView$173$1$1(GLBaseMapView$173$1 outer) {
        this.parent = outer;
    }

    @Override
    public final void run() {
        // A fresh array is allocated on each run, and its length must be 4 because indices 0 to 3
        // are read later.
        double[] coords = new double[4];
        this.parent.parent.mapView.mapEngine.SetParkingMapGarageData(this.parent.parent.$key, this.parent.$data, this.parent.$data.length, coords);
        this.parent.parent.mapView.getMainHandler().post(new GLBaseMapView$173$1$1$1(this, coords));
    }
}
