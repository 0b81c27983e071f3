package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.Marker;

public class LableMarkerManager {
    public static void addOtherMarker(Marker p0) { }
    public static void removeOtherMarker(Marker p0) { }
}
