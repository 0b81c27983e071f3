package com.didi.map.core.element;

import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;

/** A tapped map label (POI annotation): its POI id, name and geo point. */
public class MapAnnotation {
    private final long poiId;
    private final String name;
    private final GeoPoint geoPoint;

    public MapAnnotation(long poiId, String name, GeoPoint geoPoint) {
        this.poiId = poiId;
        this.name = name;
        this.geoPoint = geoPoint;
    }

    public long getPoiId() {
        return poiId;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return MapUtil.getLatLngFromGeoPoint(geoPoint);
    }
}
