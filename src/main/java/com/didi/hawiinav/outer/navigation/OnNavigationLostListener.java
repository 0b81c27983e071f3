package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.navi.outer.json.NavigationData;

/** Told when the car leaves the route (way-out), and asked about traffic while it re-plans. */
public interface OnNavigationLostListener {
    void onOffRoute(CarNavInternalEngine.WayOutInfo wayOutInfo);

    default void onTrafficData(NavigationData navigationData) {
    }

    /** Whether traffic for the given time may be requested with these request bytes. */
    default boolean onRequestTraffic(long needUpdateTime, byte[] protobufBytes) {
        return false;
    }
}
