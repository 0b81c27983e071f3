package com.didi.hawiinav.route.dynamic;

import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;

/**
 * What {@link NavDynamicUpdater} asks of navigation: the route being driven and a search for a
 * dynamic (better) route from it. The search runs on the updater's worker thread and may throw;
 * the updater logs that and treats it as no result.
 */
public interface NavDynamicUpdateAdapter {

    NavigationPlanDescriptor_V2 getCurrentRoute();

    NavigationPlanDescriptor_V2 searchDynamicRoute() throws Exception;
}
