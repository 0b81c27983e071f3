package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.NaviRoute;

import java.util.ArrayList;

public interface ISearchRouteCallback {

    /**
     * Marks the start of a search. The found routes are delivered through onSearchResult.
     */
    public void onSearchStart();

    /**
     * Receives the routes found by the search.
     */
    public void onSearchResult(ArrayList<NaviRoute> routeList, String rspCtx);
}
