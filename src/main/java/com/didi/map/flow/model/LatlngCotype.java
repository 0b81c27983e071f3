/*
 * Pairs a map coordinate with a coordinate-type string; toString prints both, with the type
 * quoted.
 */
package com.didi.map.flow.model;

import com.didi.common.map.model.LatLng;

public class LatlngCotype {
    public LatLng latLng;
    public String coType;

    @Override
    public final String toString() {
        return "LatlngCotype{" +
                "latLng=" + latLng +
                ", coType='" + coType + '\'' +
                '}';
    }
}
