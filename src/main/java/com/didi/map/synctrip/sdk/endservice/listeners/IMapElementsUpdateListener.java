/*
 * A single-method callback. It is handed the points, line elements and outBounds points of a map
 * element update.
 */
package com.didi.map.synctrip.sdk.endservice.listeners;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;

import java.util.List;

public interface IMapElementsUpdateListener {
    void onMapElementsUpdated(List<LatLng> mapPoints, List<IMapElement> mapLines, List<LatLng> outBounds);
}
