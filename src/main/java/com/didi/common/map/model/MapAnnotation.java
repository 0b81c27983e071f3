package com.didi.common.map.model;

import com.didi.map.outer.model.LatLng;

/** A map label (POI annotation) that was tapped, as the common map's click listeners report it. */
public class MapAnnotation {
    public long getPoiId() { return 0; }
    public LatLng getPosition() { return null; }
}
