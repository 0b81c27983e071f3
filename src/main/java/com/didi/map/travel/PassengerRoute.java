package com.didi.map.travel;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A passenger-side route as handed to the navigation engine (PassengerController.parseRouteData /
 * createPlanDescriptor): the route's points with traffic, road names, tolls, lights and the
 * destination circle.
 */
public class PassengerRoute {
    public List<LatLng> points;
    public String routeid;
    /** Estimated time, as the server gives it. */
    public int eta;
    public List<PassengerTrafficItem> traffics;
    public List<RouteSectionWithName> roadnames;
    /** Toll gate positions and, in the same order, their prices. */
    public List<LatLng> tollList;
    public List<Long> tollPrices;
    public List<LatLng> lightList;
    public boolean isShowLight;
    /** Points before this index are hidden; -1 hides none. */
    public int hideIndex = -1;
    public List<AnchorBitmapDescriptor> routeAnchorBitmaps;
    public CollisionMarkerOption.Section section;
    public LatLng destinationPoint;
    public int circleFillCorlor;
    public int circleStrokeColor;
    /** Centre of the destination circle and the route point index where it starts; -1: no circle. */
    public LatLng circleCenter;
    public int circleIndex = -1;
    public ArrayList<ClickBlockBubbleParam> aliveJamBubbleDataList;

    @Override
    public String toString() {
        return "PassengerRoute{routeid=" + routeid + ", eta=" + eta
                + ", points=" + (points == null ? 0 : points.size()) + "}";
    }
}
