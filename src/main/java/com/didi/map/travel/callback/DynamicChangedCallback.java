package com.didi.map.travel.callback;

import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

/**
 * Told when the route changes with the traffic.
 */
public interface DynamicChangedCallback {

    default void onDynamicRouteChanged(NavigationPlanDescriptor descriptor) {
    }
}
