package com.didi.common.navigation.adapter.didiadapter.converter;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.Marker;

/**
 * Bridges the map engine's multi-position info-window callbacks to the
 * Map.MultiPositionInfoWindowAdapter held in adapter, in the same way as DiDiAdapter$5. The marker
 * argument is ignored. The adapter field must be non-null whenever a method runs.
 */
final class DiDiAdapter$7 implements DidiMap.MultiPositionInfoWindowAdapter {
    Map.MultiPositionInfoWindowAdapter adapter;

    @Override
    public final View[] getInfoWindows(Marker marker) {
        return this.adapter.getInfoWindows();
    }

    @Override
    public final View[] getInfoContents(Marker marker) {
        return this.adapter.getInfoContents();
    }

    @Override
    public final View getInfoWindowView(Marker marker) {
        return this.adapter.getInfoWindowView();
    }
}
