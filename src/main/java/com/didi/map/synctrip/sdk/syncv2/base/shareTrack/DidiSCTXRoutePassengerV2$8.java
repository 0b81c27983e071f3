/*
 * Adapts the internal route-change callback to SctxPsgRouteChangeCallback by converting points and
 * pass-point info before forwarding. A null callback turns both methods into no-ops.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.navigation.data.DidiPassPointInfo;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.sharetrack.callback.SctxPsgRouteChangeCallback;
import com.didi.map.sdk.sharetrack.entity.PassPointInfo;
import com.didi.map.synctrip.sdk.utils.CommonUtils;

class DidiSCTXRoutePassengerV2$8 implements DidiSCTXRoutePassengerV2.DidiSctxRouteChangeCallback {
    public final SctxPsgRouteChangeCallback callback;

    public DidiSCTXRoutePassengerV2$8(SctxPsgRouteChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onRouteComing(LatLng from, LatLng to, LatLng compensation, PassPointInfo passPointInfo) {
        // Conversion runs before the null check, so it happens even when nothing is forwarded.
        DidiPassPointInfo didiPassPointInfo = CommonUtils.convertePassPointInfoToDiDi(passPointInfo);
        if (this.callback != null) {
            // Each of from, to and compensation is converted separately.
            this.callback.onRouteChange(Converter.convertFromDidiLatLng(from), Converter.convertFromDidiLatLng(to), Converter.convertFromDidiLatLng(compensation), didiPassPointInfo);
        }
    }

    @Override
    public final void onSetOrderRouteResponse(com.didi.common.map.model.LatLng myPos) {
        if (this.callback != null) {
            // The position is forwarded unconverted because it is already the common map LatLng
            // type.
            this.callback.onSetOrderRouteResponse(myPos);
        }
    }
}
