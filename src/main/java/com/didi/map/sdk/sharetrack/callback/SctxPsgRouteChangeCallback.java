package com.didi.map.sdk.sharetrack.callback;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.DidiPassPointInfo;

/**
 * Receives three LatLng values and one pass-point info per change.
 */
public interface SctxPsgRouteChangeCallback {
    void onRouteChange(LatLng latLng, LatLng latLng2, LatLng latLng3, DidiPassPointInfo didiPassPointInfo);

    /** The order route answer was applied; the point is the current destination. */
    default void onSetOrderRouteResponse(LatLng currentDestPoint) {
    }
}
