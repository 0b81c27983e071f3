/*
 * Holds a marker on the map view and removes it from the map on clear(), dropping the reference so
 * a repeated clear does nothing.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn.components;

import com.didi.common.map.MapView;
import com.didi.common.map.model.Marker;

/**
 * 选择还车地点的label控件.
 */
public class LabelMarker {

    private MapView mapView;
    private Marker  marker;

    public final Marker getMarker() {
        return marker;
    }

    public final void clear() {
        this.removeMarker();
    }

    private void removeMarker() {
        if (null != marker) {
            mapView.getMap().remove(marker);
            marker = null;
        }
    }
}
