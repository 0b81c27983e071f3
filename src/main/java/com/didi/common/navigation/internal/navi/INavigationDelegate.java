package com.didi.common.navigation.internal.navi;

import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;

/**
 * A navigation engine behind DidiNavigation (chosen by NavigationDelegateFactory for the map's
 * vendor): it searches routes and draws the navigation overlay.
 */
public interface INavigationDelegate {
    void setNavigationLineWidth(int width);

    void setNaviRouteType(int type);

    /** Starts a route search; false when the search could not be started. */
    boolean calculateRoute(DidiNavigation.RouteSearchOptions options, ISearchRouteCallback callback);

    void setNavOverlayVisible(boolean visible);

    void setAutoChooseNaviRoute(boolean auto);

    void setNavigationOverlayEnable(boolean enable);

    void onDestroy();
}
