package com.didi.map.flow.component.walkroute;

import com.didi.common.map.model.LatLng;

/**
 * Parameter type for the walk route component: the walk goes from startPoint to endPoint.
 */
public class WalkRouteParam {
    public LatLng startPoint;
    public LatLng endPoint;

    public WalkRouteParam() {

    }
}
