/*
 * Declares one callback that receives three LatLng points when it fires.
 */
package com.didi.map.synctrip.sdk.routedata.callback;

import com.didi.common.map.model.LatLng;

public interface ISyncTripRouteChangedCallback {
    void onRouteChanged(LatLng latLng,LatLng latLng2,LatLng latLng3);
}
