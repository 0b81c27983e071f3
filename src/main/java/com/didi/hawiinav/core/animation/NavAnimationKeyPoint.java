package com.didi.hawiinav.core.animation;

import com.didi.map.outer.model.LatLng;

/**
 * A point the car animation passes: where the car is and its heading there (degrees clockwise
 * from north).
 */
public class NavAnimationKeyPoint {
    public LatLng position;
    public float angle;
}
