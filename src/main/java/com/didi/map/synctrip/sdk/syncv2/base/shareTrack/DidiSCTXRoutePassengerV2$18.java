/*
 * Runnable that forwards a stored dialog height to the owner's common callback.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import com.didi.map.synctrip.sdk.syncv2.base.callBack.ISyncV2CommonCallBack;

class DidiSCTXRoutePassengerV2$18 implements Runnable {
    public final DidiSCTXRoutePassengerV2 owner;
    public final int dialogHeight;

    public DidiSCTXRoutePassengerV2$18(DidiSCTXRoutePassengerV2 dids, int i) {
        this.owner = dids;
        this.dialogHeight = i;
    }

    @Override
    public final void run() {
        // The callback is read when the runnable runs; if it is null then, the height is dropped.
        ISyncV2CommonCallBack back = this.owner.syncV2CommonCallBack;
        if (back != null) {
            back.onDialogHeightChanged(this.dialogHeight);
        }
    }
}
