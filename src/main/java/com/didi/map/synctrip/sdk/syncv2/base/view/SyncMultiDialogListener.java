package com.didi.map.synctrip.sdk.syncv2.base.view;

import com.didi.map.sdk.proto.passenger.RouteDetail;

/**
 * Told as the multi-route dialog of the trip is used.
 */
public interface SyncMultiDialogListener {

    void onBackClick(int trigGger, String routeId);

    void onSelectRoute(RouteDetail mapReswithTimeout, int trigGger);
}
