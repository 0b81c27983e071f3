package com.didi.map.flow.component.walkroute;

/**
 * Parameter type for the walk route component; it declares no fields.
 */
public class WalkRouteParam {

    public WalkRouteParam() {

    }
}
