package com.didi.sdk.map.common.base.model;

import com.didi.common.map.model.LatLng;

/**
 * Both fields start null and are set directly by callers.
 */
public class CommonLatLngInfo {
    public String name;
    public LatLng latLng;
}
