package com.didi.sdk.psgroutechooser.bean.route;

import com.didi.common.map.model.LatLng;

import java.io.Serializable;

/** Where the driver is and which way the car points (degrees). */
public class MDriverLocation implements Serializable {
    public LatLng location;
    public Integer direction;
}
