/*
 * Checks whether a pickup POI matches reverse-geocoded station info by comparing search IDs.
 */
package com.didi.map.flow.component.departure

import android.text.TextUtils
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.poi.ReverseStationsInfo

object DeparturePinUtil {
    /**
     * 判断上车点是否与反算信息一致
     */
    fun isValidStartInfo(startPoi: RpcPoi?, reverseStationsInfo: ReverseStationsInfo?): Boolean {
        // Returns true only if both inputs are non-null, the station searchId is non-empty, and it
        // equals either the POI's searchId or its base_info searchId. In every other case it
        // returns false.
        if (startPoi != null) {
            if (reverseStationsInfo != null && !TextUtils.isEmpty(reverseStationsInfo.searchId)) {
                return (startPoi.searchId == reverseStationsInfo.searchId || startPoi.base_info?.searchId == reverseStationsInfo.searchId)
            }
        }
        return false
    }
}
