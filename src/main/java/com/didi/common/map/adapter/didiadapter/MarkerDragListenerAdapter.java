/*
 * Forwards the SDK's marker drag start, drag and drag-end callbacks to a common drag listener.
 * Each call reports the stored model Marker instead of the SDK marker passed in. Both fields must
 * be set before the SDK fires a callback, because listener is called without a null check.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.map.outer.map.DidiMap;

class MarkerDragListenerAdapter implements DidiMap.OnMarkerDragListener {
    Map.OnMarkerDragListener listener;
    Marker modelMarker;

    @Override
    public final void onMarkerDragStart(com.didi.map.outer.model.Marker marker) {
        listener.onMarkerDragStart(modelMarker);
    }

    @Override
    public final void onMarkerDrag(com.didi.map.outer.model.Marker marker) {
        listener.onMarkerDrag(modelMarker);
    }

    @Override
    public final void onMarkerDragEnd(com.didi.map.outer.model.Marker marker) {
        listener.onMarkerDragEnd(modelMarker);
    }
}
