package com.didi.map.travel.callback;

import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import java.util.ArrayList;

/**
 * Told as a new route is searched after leaving the route.
 */
public interface SearchOffRouteCallback {

    default void onBeginToSearch(int source) {
    }

    default void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> navigationPlanDescriptors, String desc) {
    }

    default void onFinishToSearch(ArrayList<NavigationPlanDescriptor> navigationPlanDescriptors, String desc, boolean isAuto) {
    }

    default void onNavigationFence() {
    }

    default void onOffRouteRequestTimeOut() {
    }

    default void onOffRouteRetryFail() {
    }
}
