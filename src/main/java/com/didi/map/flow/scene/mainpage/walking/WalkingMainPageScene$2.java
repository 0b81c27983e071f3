/*
 * Supplies the map's info-window adapter, returning the held infoView as a one-element array for
 * any marker and position.
 */
package com.didi.map.flow.scene.mainpage.walking;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;

class WalkingMainPageScene$2 implements Map.InfoWindowAdapter {
    View infoView;

    @Override
    public final View[] a(Marker paramMarker,
                              Map.InfoWindowAdapter.Position paramPosition) {
        return new View[] { infoView };
    }
}
