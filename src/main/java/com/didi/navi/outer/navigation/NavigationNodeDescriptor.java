package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

/**
 * A pass point (or the current destination) on a route: its index among the route points and
 * position there, which pass point it is, whether it was reached, and its POI.
 */
public class NavigationNodeDescriptor {
    public int coorIndex = -1;
    public LatLng targetPoint;
    /** The same route point index and position, as the order-route decoder fills them. */
    public int index = -1;
    public LatLng point;
    public int passPointIndex = -1;
    public boolean hasArrived;
    public LatLng poiLatLng;
    public String poiName;
    public String poiUID;
    public String address;

    @Override
    public String toString() {
        return "Node{coorIndex=" + coorIndex + ", target=" + targetPoint + ", pass=" + passPointIndex + ", arrived=" + hasArrived + "}";
    }
}
