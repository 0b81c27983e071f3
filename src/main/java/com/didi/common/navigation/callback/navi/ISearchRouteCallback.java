package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.NaviRoute;

import java.util.ArrayList;

public interface ISearchRouteCallback {

    /**
     * Marks the start of a search. The found routes are delivered through onSearchResult.
     * Unless overridden, it is passed on to {@link #onBeginToSearch()}.
     */
    public default void onSearchStart() {
        onBeginToSearch();
    }

    /**
     * Receives the routes found by the search. Unless overridden, they are passed on to
     * {@link #onFinishToSearch(ArrayList, String)}.
     */
    public default void onSearchResult(ArrayList<NaviRoute> routeList, String rspCtx) {
        onFinishToSearch(routeList, rspCtx);
    }

    /** Same moment as {@link #onSearchStart()}, under the name the route-search callers use. */
    public default void onBeginToSearch() {
    }

    /** Same result as {@link #onSearchResult(ArrayList, String)}, under the name the route-search callers use. */
    public default void onFinishToSearch(ArrayList<NaviRoute> routeList, String errorMsg) {
    }
}
