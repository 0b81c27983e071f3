/*
 * Declares one nested listener with a single callback that takes no arguments and returns nothing.
 */
package com.didi.navi.outer.navigation;

public interface NavigationTestCallback {

    public interface OnMultiRouteListener {
        void onMultiRouteReady();
    }
}
