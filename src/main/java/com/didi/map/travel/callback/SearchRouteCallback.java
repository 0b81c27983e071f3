package com.didi.map.travel.callback;

import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import java.util.ArrayList;

/**
 * Told as a route is searched.
 */
public interface SearchRouteCallback {

    default void onBeginToSearch() {
    }

    default void onFinishToSearch(ArrayList<NavigationPlanDescriptor> navigationPlanDescriptors, String desc) {
    }
}
