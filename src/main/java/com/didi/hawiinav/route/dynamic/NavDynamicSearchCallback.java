package com.didi.hawiinav.route.dynamic;

import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;

/**
 * Result of a dynamic route search of {@link NavDynamicUpdater}: the new route (null when none
 * applies to the current route) and the error code as text.
 */
public interface NavDynamicSearchCallback {

    void onFinishToSearch(NavigationPlanDescriptor_V2 route, String errCode);
}
