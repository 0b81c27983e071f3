package com.didi.navi.outer;

import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

/**
 * Receives location fixes and location-status changes for navigation; every NavigationWrapper
 * is one.
 */
public interface OnLocationCallback {
    void onLocationChanged(NavigationGpsDescriptor location, int type, String source);

    void onStatusUpdate(String name, int status, String detail);
}
