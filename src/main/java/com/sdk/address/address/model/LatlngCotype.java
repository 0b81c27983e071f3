/*
 * Holds a LatLng paired with a coType string, both public fields.
 */
package com.sdk.address.address.model;

import com.didi.common.map.model.LatLng;

public class LatlngCotype {
    public LatLng latLng;

    public String coType;
}
