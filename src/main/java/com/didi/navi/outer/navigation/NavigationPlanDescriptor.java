package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only view of a route plan. getWayPoints and getPassIndexes return ArrayList; getPassPoints
 * returns List.
 */
public interface NavigationPlanDescriptor {

    String getPlanId();

    /** Id of the route this plan stands for, as text. */
    String getRouteId();

    String getPlanName();

    LatLng getStartPoint();

    LatLng getEndPoint();

    ArrayList<LatLng> getWayPoints();

    List<LatLng> getPassPoints();

    ArrayList<Integer> getPassIndexes();

    int getPlanValue(int paramIndex);

    int getPlanType();

    List<LatLng> getRoutePoints();

    int getTime();
}
