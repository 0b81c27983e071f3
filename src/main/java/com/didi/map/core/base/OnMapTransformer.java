package com.didi.map.core.base;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;

public class OnMapTransformer {
    public GeoPoint fromScreenLocation(DoublePoint p0) { return null; }
    public DoublePoint toScreentLocation(GeoPoint p0) { return null; }
}
