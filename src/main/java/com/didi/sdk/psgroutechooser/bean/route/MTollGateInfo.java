package com.didi.sdk.psgroutechooser.bean.route;

import com.didi.common.map.model.LatLng;

import java.io.Serializable;

/** Where a toll gate on the route is. */
public class MTollGateInfo implements Serializable {
    public LatLng tollGatePosition;
}
