/*
 * Callback that receives a route's end point as a LatLng.
 */
package com.didi.map.synctrip.sdk.routedata;

import com.didi.common.map.model.LatLng;

public interface IRouteEndPointListener {
    void onGetRouteEndPoint(LatLng endPoint);
}
