package com.didi.navi.outer.navigation;

/** Told how each location was attached (map-matched) to the route. Implement either method. */
public interface AttachRouteCallback {
    default void onAttachResult(NavigationAttachResult result) {
        onRouteAttach(result);
    }

    default void onRouteAttach(NavigationAttachResult result) {
    }
}
