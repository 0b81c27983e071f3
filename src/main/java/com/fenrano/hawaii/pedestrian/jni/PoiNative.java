/*
 * Copies a NaviPoi into a native Poi, setting position, name and uid only when present; a null
 * point, or a null or empty name or uid, leaves that field at its default.
 */
package com.fenrano.hawaii.pedestrian.jni;

import android.text.TextUtils;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.LatLng;
import com.fenrano.hawaii.pedestrian.jni.swig.Poi;

public class PoiNative extends Poi {

    public PoiNative(NaviPoi value) {
        LatLng point = value.point;
        if (point != null) {
            this.setLatLng(new LatLngNative(point.latitude, point.longitude));
        }

        if (!TextUtils.isEmpty(value.name)) {
            this.setName(value.name);
        }

        if (!TextUtils.isEmpty(value.uid)) {
            this.setUid(value.uid);
        }
    }
}
