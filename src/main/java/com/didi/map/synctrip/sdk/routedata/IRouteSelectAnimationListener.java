/*
 * Callbacks fired when a route-selection animation starts and ends.
 */
package com.didi.map.synctrip.sdk.routedata;

public interface IRouteSelectAnimationListener {
    void onAnimationStart();
    void onAnimationEnd();
}
