/*
 * Listener for the re-confirm price card that was opened together with a route detail list.
 * Dismissing collapses the route-select view. Confirming sets the stored id as the changed route,
 * collapses the view, and sends the order's route switch with the card's param.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import com.didi.map.synctrip.sdk.view.IReConfirmPriceCallback;

class DidiSCTXRoutePassengerV2$3$2 implements IReConfirmPriceCallback {
    public final DidiSCTXRoutePassengerV2$3 owner;
    public final long routeId;

    public DidiSCTXRoutePassengerV2$3$2(DidiSCTXRoutePassengerV2$3 didiSCTXRoutePassengerV23, long j) {
        this.owner = didiSCTXRoutePassengerV23;
        this.routeId = j;
    }

    @Override
    public final void onReConfirmDismissClick() {
        this.owner.routePassenger.routeSelectView.setSelectRouteViewCollapsed();
    }

    @Override
    public final void onReConfirmSureClick(String legoParam) {
        this.owner.routePassenger.routeSelectView.setChangeRouteIdAndCollapsed(this.routeId);
        this.owner.routePassenger.selectRouteForOrder(this.routeId, legoParam);
    }
}
