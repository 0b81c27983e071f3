/*
 * Callback delivering a list of pass-point info entries through onPassPointInfo.
 */
package com.didi.map.sdk.sharetrack.callback;

import com.didi.common.navigation.data.DidiPassPointInfo;

import java.util.List;

public interface SctxPsgPassPointInfoCallback {
    void onPassPointInfo(List<DidiPassPointInfo> list);
}
