package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;

/** One part of the car animation: the point it heads for, that point's index on the route, and how it moves there. */
public class AnimationPartNode {
    public LatLng point;
    public int index;
    public AnimateNodeStatus status;
}
