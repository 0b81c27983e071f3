/*
 * Keeps one remembered poi id and coordinate in static fields. saveLocalPoi overwrites both only
 * for a positive id and non-null points that MapUtil.getDistance puts under 300 apart.
 */
package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.utils.MapUtil;

public class LocalPoiStore {
    public static int poiId = -1;
    public static LatLng poiLatLng;

    public static void saveLocalPoi(int poiId, LatLng searchPoint, LatLng targetLatLng) {
        if (searchPoint != null && poiId > 0 && targetLatLng != null) {
            if (MapUtil.getDistance(searchPoint, targetLatLng) < 300.0d) {
                poiLatLng = targetLatLng;
                LocalPoiStore.poiId = poiId;
            }
        }
    }

}
