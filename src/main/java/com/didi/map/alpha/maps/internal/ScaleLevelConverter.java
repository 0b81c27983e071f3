package com.didi.map.alpha.maps.internal;

public class ScaleLevelConverter {
    public static float toScaleLevel(int p0) { return 0; }
}
