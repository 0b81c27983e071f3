/*
 * Bridges the map engine's multi-position info-window callbacks to the
 * Map.MultiPositionInfoWindowAdapter held in adapter. Each method ignores the marker it is given
 * and returns the adapter's views. The adapter field must be set before any call, because no
 * method checks it for null.
 */
package com.didi.common.navigation.adapter.didiadapter.converter;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.Marker;

final class DiDiAdapter$5 implements DidiMap.MultiPositionInfoWindowAdapter {
    Map.MultiPositionInfoWindowAdapter adapter;

    @Override
    public final View[] getInfoWindows(Marker marker) {
        return adapter.getInfoWindows();
    }

    @Override
    public final View[] getInfoContents(Marker marker) {
        return adapter.getInfoContents();
    }

    @Override
    public final View getInfoWindowView(Marker marker) {
        return adapter.getInfoWindowView();
    }
}
