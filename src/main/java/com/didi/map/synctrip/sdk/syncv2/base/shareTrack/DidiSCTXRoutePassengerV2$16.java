/*
 * Runnable that hands a stored route response to the owner's driver-location handling when it
 * runs.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;

class DidiSCTXRoutePassengerV2$16 implements Runnable {
    public final DidiSCTXRoutePassengerV2 owner;
    public final MapPassengeOrderRouteResV2 routeResponse;

    public DidiSCTXRoutePassengerV2$16(DidiSCTXRoutePassengerV2 dids, MapPassengeOrderRouteResV2 mapPassengeOrderRouteResV2) {
        this.owner = dids;
        this.routeResponse = mapPassengeOrderRouteResV2;
    }

    @Override
    public final void run() {
        // isShown is read at run time rather than at creation, so a response that arrives after
        // the owner is hidden is dropped.
        if (this.owner.isShown) {
            this.owner.handleDriverLocation(this.routeResponse);
        }
    }
}
