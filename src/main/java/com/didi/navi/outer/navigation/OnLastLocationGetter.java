package com.didi.navi.outer.navigation;

/**
 * Supplies the navigation engine with the latest location fix when it asks for one.
 */
public interface OnLastLocationGetter {
    /** The latest fix, or null when there is none. */
    NavigationGpsDescriptor getLastKnownLocation();
}
