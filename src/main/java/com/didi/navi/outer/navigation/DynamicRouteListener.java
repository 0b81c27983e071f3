package com.didi.navi.outer.navigation;

/**
 * Registered through setDynamicRouteListener on the navigation wrappers, for dynamic
 * (better-route) changes during navigation. The wrappers only hold it; no callback is called yet.
 */
public interface DynamicRouteListener {
}
