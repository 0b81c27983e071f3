package com.didi.map.google;

import com.didi.map.google.model.NaviRoute;

/**
 * Route search events of the Google driver-side route (DidiSCTXRouteDriver).
 */
public interface ISearchRouteCallback {

    void onSearchStart();

    void onSearchFinish(NaviRoute route, String msg);
}
