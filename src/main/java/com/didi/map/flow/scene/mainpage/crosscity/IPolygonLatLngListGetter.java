package com.didi.map.flow.scene.mainpage.crosscity;

import java.util.List;

/**
 * Supplies the polygons (points and colours) the cross-city page draws on entry.
 */
public interface IPolygonLatLngListGetter {
    List<PolygonParam> getPolygonParams();
}
