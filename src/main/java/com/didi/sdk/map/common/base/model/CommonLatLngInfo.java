/*
 * Holds a named map point plus its coordinate type; the two-argument constructor fills point and
 * type and leaves name null.
 */
package com.didi.sdk.map.common.base.model;

import com.didi.common.map.model.LatLng;

public class CommonLatLngInfo {
    public String name;
    public LatLng latLng;
    /** "gcj02" or "wgs84". */
    public String coordinateType;

    public CommonLatLngInfo() {
    }

    public CommonLatLngInfo(LatLng latLng, String coordinateType) {
        this.latLng = latLng;
        this.coordinateType = coordinateType;
    }
}
