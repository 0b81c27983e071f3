package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.route.data.Route;

/**
 * The driver navigation wrapper. Its work is done by its navigation manager (NavigationManager,
 * which takes this wrapper), that drives the guidance engine.
 */
public class NavigationWrapper_V2 {

    public INavigationManager navigationManager;

    /** Guides along the given route from now on (the recorder's replayed route, a route after yaw). */
    public void changeNavRoute(Route route) {
        navigationManager.changeNavRoute(route);
    }
}
