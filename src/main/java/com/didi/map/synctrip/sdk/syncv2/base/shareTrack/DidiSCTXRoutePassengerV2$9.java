/*
 * Converts each pass-point update into DidiPassPointInfo items and forwards the resulting list to
 * the SDK callback.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import com.didi.common.navigation.data.DidiPassPointInfo;
import com.didi.map.sdk.sharetrack.callback.SctxPsgPassPointInfoCallback;
import com.didi.map.sdk.sharetrack.entity.PassPointInfo;
import com.didi.map.synctrip.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class DidiSCTXRoutePassengerV2$9 implements DidiSCTXRoutePassengerV2.DidiSctxRoutePassPointInfoCallback {
    public final SctxPsgPassPointInfoCallback callback;

    public DidiSCTXRoutePassengerV2$9(SctxPsgPassPointInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPassPointInfoUpdate(List<PassPointInfo> rpcPPTaskInfoVO) {
        // A null or empty input still forwards an empty list, and null entries are skipped. For
        // example, three entries with one null yield two converted items in their original order.
        List<DidiPassPointInfo> list = new ArrayList<>();
        if (rpcPPTaskInfoVO != null && rpcPPTaskInfoVO.size() > 0) {
            for (PassPointInfo passPointInfo : rpcPPTaskInfoVO) {
                if (passPointInfo != null) {
                    list.add(CommonUtils.convertePassPointInfoToDiDi(passPointInfo));
                }
            }
        }
        // The list is forwarded only when a callback exists.
        if (this.callback != null) {
            this.callback.onPassPointInfo(list);
        }
    }
}
