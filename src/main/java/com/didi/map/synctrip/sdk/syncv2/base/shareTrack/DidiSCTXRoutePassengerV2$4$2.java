/*
 * After the panel has moved down, shows the popup for a clicked block bubble using the stored
 * param and extra data. When the panel goes back up, it clears the owner's xPanelDown flag and may
 * post the delayed refresh.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import com.didi.common.map.bubble.ClickBlockBubbleParam;
import com.didi.map.synctrip.sdk.syncv2.base.IXPanelDownCompleteListener;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;

class DidiSCTXRoutePassengerV2$4$2 implements IXPanelDownCompleteListener {
    public final DidiSCTXRoutePassengerV2$4 owner;
    public final ClickBlockBubbleParam param;
    public final IBottomPopupWindowDialog.ExtendData extendData;

    public DidiSCTXRoutePassengerV2$4$2(DidiSCTXRoutePassengerV2$4 didiSCTXRoutePassengerV24, ClickBlockBubbleParam clickBlockBubbleParam, IBottomPopupWindowDialog.ExtendData extendData) {
        this.owner = didiSCTXRoutePassengerV24;
        this.param = clickBlockBubbleParam;
        this.extendData = extendData;
    }

    @Override
    public final void onXPanelGoDownComplete() {
        this.owner.routePassenger.showBubbleClickPopup(this.param, this.extendData);
    }

    @Override
    public final void onXPanelGoUpComplete() {
        this.owner.routePassenger.xPanelDown = false;
        // The refresh is posted only when refreshPending is set and pendingRefreshValue is above
        // zero; a value of 0 or less skips it even while a refresh is pending.
        if (this.owner.routePassenger.refreshPending && this.owner.routePassenger.pendingRefreshValue > 0) {
            this.owner.routePassenger.postDelayedRefresh(this.owner.routePassenger.pendingRefreshValue);
        }
    }
}
