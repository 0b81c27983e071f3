/*
 * Field bag for a Poi with location, level and label. Both constructors set level 1 and an empty
 * label; the Poi constructor stores poi.copy(), so it needs a non-null poi.
 */
package com.didi.hawiinav.camera;

import com.didi.hawiinav.route.data.Poi;
import com.didi.map.core.point.GeoPoint;

public class PoiInfo {
    public Poi poi;
    public GeoPoint location;
    public int level;
    public String label;
    public byte flag;
    public GeoPoint snapLocation;
    public int sortOrder;

    public PoiInfo() {
        level = 1;
        label = "";
    }

    public PoiInfo(Poi poi) {
        this.level = 1;
        this.label = "";
        this.poi = poi.copy();
        this.flag = 0;
    }
}
