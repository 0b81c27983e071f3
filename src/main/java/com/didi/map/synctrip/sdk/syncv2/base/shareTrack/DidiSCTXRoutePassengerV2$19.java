/*
 * Panel listener whose two hooks and constructor are all empty, so neither panel movement triggers
 * any action.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import com.didi.map.synctrip.sdk.syncv2.base.IXPanelDownCompleteListener;

class DidiSCTXRoutePassengerV2$19 implements IXPanelDownCompleteListener {
    @Override
    public final void onXPanelGoDownComplete() {

    }

    @Override
    public final void onXPanelGoUpComplete() {

    }

    public DidiSCTXRoutePassengerV2$19() {
    }
}
