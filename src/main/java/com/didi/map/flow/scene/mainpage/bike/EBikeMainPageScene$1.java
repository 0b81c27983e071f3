/*
 * Restyles the e-bike scene's polygons when zoom crosses 14.7, but only once a polygon group key
 * is set: 15.0 while zoomed out sets zoomedIn and refreshes, 14.0 while zoomed in clears it, and
 * other changes do nothing.
 */
package com.didi.map.flow.scene.mainpage.bike;

import com.didi.common.map.Map;

class EBikeMainPageScene$1 implements Map.OnZoomChangeListener {
    EBikeMainPageScene scene;

    EBikeMainPageScene$1() {
    }

    @Override
    public final void onZoomChange(double d0) {
        if (scene.polygonGroupKey != null) {
            if (d0 >= 14.7 && !scene.zoomedIn) {
                scene.zoomedIn = true;
                scene.refreshPolygons();
            } else if (d0 >= 14.7 || !scene.zoomedIn) {
            } else {
                scene.zoomedIn = false;
                scene.refreshPolygons();
            }
        }

        return;
    }

    @Override
    public final void onZoomChangeFinish() {
    }
}
