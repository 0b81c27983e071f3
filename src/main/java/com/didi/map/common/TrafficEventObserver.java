package com.didi.map.common;

import com.didi.map.base.TrafficEventModel;

/** A map that shows the locally known traffic events ({@link TrafficEventManager}). */
public interface TrafficEventObserver {

    /** The events to show now; an empty array clears them. */
    void updateLocalTrafficIcon(TrafficEventModel[] trafficEvents);
}
