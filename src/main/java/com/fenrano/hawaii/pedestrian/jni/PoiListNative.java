/*
 * Builds a native POI list from NaviPoi values in order; null or empty input gives an empty list.
 */
package com.fenrano.hawaii.pedestrian.jni;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.fenrano.hawaii.pedestrian.jni.swig.PoiList;

import java.util.List;

public class PoiListNative extends PoiList {
    public PoiListNative(List<NaviPoi> value) {
        super();
        if (value != null && !value.isEmpty()) {
            for (NaviPoi poi : value) {
                add(new PoiNative(poi));
            }
        }
    }
}
