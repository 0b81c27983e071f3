package com.didi.map.flow.component.walkroute;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.sdk.map.walknavi.DrawWalkLineCallback;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;

/**
 * Parameter type for the walk route component: the walk goes from startPoint to endPoint.
 */
public class WalkRouteParam {
    public LatLng startPoint;
    public LatLng endPoint;
    /** The order the walk line is for (product, phone); null draws a straight line. */
    public ReverseParam orderInfo;
    public IBizIdGetter bizIdGetter;
    public DrawWalkLineCallback drawWalkLineCallback;

    public WalkRouteParam() {

    }
}
