package com.didi.hawiinav.wrapper;

import com.didi.hawiinav.route.data.Poi;
import com.didi.map.core.point.GeoPoint;

/**
 * A pass point of a route request: its POI, its tag (1 when a view box goes with it), the view
 * box corners (top-left, bottom-right) and scale level.
 */
public class NavigationPlanNodeDescriptor {
    public Poi pass;
    public int passTag;
    public GeoPoint tl;
    public GeoPoint br;
    public int scaleLevel;
}
