/*
 * Once the panel has finished moving down, shows the route-select dialog for the stored route id;
 * the go-up completion does nothing.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import com.didi.map.synctrip.sdk.syncv2.base.IXPanelDownCompleteListener;

class DidiSCTXRoutePassengerV2$14 implements IXPanelDownCompleteListener {
    public final DidiSCTXRoutePassengerV2 owner;
    public final long routeId;

    public DidiSCTXRoutePassengerV2$14(DidiSCTXRoutePassengerV2 dids, long j) {
        this.owner = dids;
        this.routeId = j;
    }

    @Override
    public final void onXPanelGoDownComplete() {
        this.owner.showRouteSelectDialog(this.routeId);
    }

    @Override
    public final void onXPanelGoUpComplete() {
    }
}
