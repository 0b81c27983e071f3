package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.route.data.Route;

/**
 * The plan a NaviManager navigates: a route descriptor of the passenger's trip.
 */
public class NaviPlan extends NavigationPlanDescriptor_V2 {

    public NaviPlan(Route route) {
        super(route);
    }
}
