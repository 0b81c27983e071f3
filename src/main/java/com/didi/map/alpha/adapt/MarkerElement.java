package com.didi.map.alpha.adapt;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;

public class MarkerElement {
    public MarkerRoute getRoute() { return null; }
    public DoublePoint getWorldPoint() { return null; }
    public GeoPoint toGeoPoint(DoublePoint p0) { return null; }
}
