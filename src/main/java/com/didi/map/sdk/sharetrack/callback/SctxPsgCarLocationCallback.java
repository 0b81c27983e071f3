/*
 * Callback handing over a single LatLng through onLocation.
 */
package com.didi.map.sdk.sharetrack.callback;

import com.didi.common.map.model.LatLng;

public interface SctxPsgCarLocationCallback {
    void onLocation(LatLng latLng);
}
