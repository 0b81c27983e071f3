package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.route.search.NaviData;

import java.util.ArrayList;

/**
 * What a route search answers: the routes found (lists), the error code (0 when fine), and the navigation data the
 * answer carried (whether local navigation is mandatory ...).
 */
public class NavigationPlanResult {
    public ArrayList<NavigationPlanDescriptor_V2> lists;
    public int error_code;
    public NaviData navigationData;
}
