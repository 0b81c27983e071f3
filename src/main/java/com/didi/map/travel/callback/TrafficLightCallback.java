package com.didi.map.travel.callback;

/**
 * Told about the traffic lights on the route.
 */
public interface TrafficLightCallback {

    void dismissTrafficLight(long routeId, String s);

    void showTrafficLight(long routeId, String s);
}
