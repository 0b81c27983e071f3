package com.didi.map.poiconfirm.model;

import com.didi.common.map.model.LatLng;

/** A point the poi confirm page looks up, with its coordinate type ("gcj02" or "wgs84"). */
public class PoiConfirmLatLngInfo {
    public LatLng latLng;
    public String coordinateType;
    /** Extra text shown while the point is looked up; the coordinate type by default. */
    public String extra;

    public PoiConfirmLatLngInfo(LatLng latLng, String coordinateType) {
        this.latLng = latLng;
        this.coordinateType = coordinateType;
        this.extra = coordinateType;
    }
}
