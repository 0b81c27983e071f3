/*
 * SearchResult subtype carrying a list of RouteDetail and a selected route index that starts at 0.
 */
package com.didi.hawiinav.camera;

import com.didi.hawiinav.route.data.RouteDetail;
import com.didi.map.service.SearchResult;

import java.util.ArrayList;

public class RouteSearchResult extends SearchResult {
    public ArrayList<RouteDetail> routes;
    public int routeIndex = 0;

    public RouteSearchResult() {
    }
}
