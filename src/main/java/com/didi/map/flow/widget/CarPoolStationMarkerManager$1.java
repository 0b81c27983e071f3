/*
 * Listens for marker clicks on the map through Map.OnMarkerClickListener, holding no fields of its
 * own.
 */
package com.didi.map.flow.widget;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;

class CarPoolStationMarkerManager$1 implements Map.OnMarkerClickListener {

    @Override
    public final boolean a(Marker marker) {
        throw null;
    }
}
