/*
 * Reacts to the re-confirm price card for one stored route id. Dismissing only collapses the
 * route-select view. Confirming first marks that id as the changed route and collapses the view,
 * then requests the order's route switch, passing the card's param in place of an empty one.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import com.didi.map.synctrip.sdk.view.IReConfirmPriceCallback;

class DidiSCTXRoutePassengerV2$3$1 implements IReConfirmPriceCallback {
    public final DidiSCTXRoutePassengerV2$3 owner;
    public final long routeId;

    public DidiSCTXRoutePassengerV2$3$1(DidiSCTXRoutePassengerV2$3 didiSCTXRoutePassengerV23, long j) {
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
