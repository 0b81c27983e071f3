/*
 * Abstraction for selecting a route by id for an order, with a callback handed in alongside.
 */
package com.didi.map.synctrip.sdk.syncv2;

import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.SyncSelectRouteCallback;

public interface ISelectRouteModel {
    void selectRoute(PsgOrderProperty orderProperty, String routeId, long xPanelNumber, String sourceFrom, SyncSelectRouteCallback callback);
}
