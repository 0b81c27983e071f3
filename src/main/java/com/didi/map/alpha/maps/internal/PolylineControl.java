package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;

public class PolylineControl {
    public Polyline addPolyline(PolylineOptions p0) { return null; }
    public void clearPolylines() { }
    public void exit() { }
}
