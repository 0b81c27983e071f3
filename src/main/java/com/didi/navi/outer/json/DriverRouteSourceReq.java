package com.didi.navi.outer.json;

/**
 * Route request sources (scenes) of the driver side.
 */
public class DriverRouteSourceReq {

    /** Whether a source is a self-driving one: the 9000-9999 range RouteRequester sends to the self-drive route URLs. */
    public static boolean isSelfDriving(int source) {
        return source >= 9000 && source <= 9999;
    }
}
