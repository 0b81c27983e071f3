/*
 * After the panel has moved down, shows a traffic icon popup, choosing the on-route or off-route
 * variant from the stored flag. When the panel goes back up, it clears the owner's xPanelDown flag
 * and posts the delayed refresh with pendingRefreshValue, but only if refreshPending is set.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import com.didi.common.map.model.MapTrafficIcon;
import com.didi.map.synctrip.sdk.syncv2.base.IXPanelDownCompleteListener;

class DidiSCTXRoutePassengerV2$4$1 implements IXPanelDownCompleteListener {
    public final DidiSCTXRoutePassengerV2$4 owner;
    public final boolean showRouteTraffic;
    public final MapTrafficIcon icon;

    public DidiSCTXRoutePassengerV2$4$1(DidiSCTXRoutePassengerV2$4 didiSCTXRoutePassengerV24, boolean showRouteTraffic, MapTrafficIcon mapTrafficIcon) {
        this.owner = didiSCTXRoutePassengerV24;
        this.showRouteTraffic = showRouteTraffic;
        this.icon = mapTrafficIcon;
    }

    @Override
    public final void onXPanelGoDownComplete() {
        if (this.showRouteTraffic) {
            this.owner.routePassenger.showTrafficIconPopup(this.icon);
        } else {
            this.owner.routePassenger.showNonRouteTrafficIconPopup(this.icon);
        }
    }

    @Override
    public final void onXPanelGoUpComplete() {
        this.owner.routePassenger.xPanelDown = false;
        // Both conditions must hold: with refreshPending true but pendingRefreshValue 0, no
        // refresh is posted.
        if (this.owner.routePassenger.refreshPending && this.owner.routePassenger.pendingRefreshValue > 0) {
            this.owner.routePassenger.postDelayedRefresh(this.owner.routePassenger.pendingRefreshValue);
        }
    }
}
