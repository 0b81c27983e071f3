/*
 * Info-window adapter that returns a one-element array holding the stored view for any marker and
 * position, and no contents view.
 */
package com.didi.map.flow.scene.mainpage.rent.internal;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;

class RentSelectablePageScene$1 implements Map.InfoWindowAdapter {

    View view;

    @Override
    public final View[] getInfoWindow(Marker tmpmarker, Map.InfoWindowAdapter.Position position) {
        return new View[]{
                view
        };
    }

    @Override
    public final View getInfoContents(Marker tmpmarker, Map.InfoWindowAdapter.Position position) {
        return null;
    }
}
