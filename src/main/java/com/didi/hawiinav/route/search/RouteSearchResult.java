package com.didi.hawiinav.route.search;

import com.didi.hawiinav.route.data.Route;

import java.util.ArrayList;

/**
 * A parsed route (or traffic) answer: its return code (0 when fine), its kind (2 for a traffic answer), and the routes.
 */
public class RouteSearchResult {
    public int ret_code;
    public int type;
    public ArrayList<Route> routes;
}
