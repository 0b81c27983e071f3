/*
 * Declares one callback that receives a list of DidiPassPointInfo entries for a route.
 */
package com.didi.map.synctrip.sdk.routedata.callback;

import com.didi.common.navigation.data.DidiPassPointInfo;

import java.util.List;

public interface ISyncTripRoutePassPointInfoCallback {
    void onPassPointInfo(List<DidiPassPointInfo> passPointInfos);
}
