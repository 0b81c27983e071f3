package com.didi.navi.outer.navigation;

/**
 * Registered through NavigationWrapper.setTrafficForPushListener: receives pushed traffic data
 * for the route; returns whether it used it.
 */
public interface OnTrafficForPushListener {

    boolean onTrafficPush(long trafficLineNum, byte[] trafficData);
}
