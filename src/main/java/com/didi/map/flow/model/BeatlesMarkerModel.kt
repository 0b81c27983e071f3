/*
 * Pairs a point's base and extend info with a marker icon and options for showing its address
 * name.
 */
package com.didi.map.flow.model

import androidx.annotation.DrawableRes
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo

data class BeatlesMarkerModel(
    val startEnd: RpcPoiBaseInfo,
    val startEndExtendInfo: RpcPoiExtendInfo,
    @DrawableRes val iconResId: Int,
    val showAddressName: Boolean = false,
    val addressNameColor: String? = null
) {

    /**
     * Builds a new RpcPoi that holds references to the two stored parts, so later changes to those
     * objects show through.
     */
    fun getRpcPoi(): RpcPoi {
        var rpcPoi = RpcPoi()
        rpcPoi.base_info = startEnd
        rpcPoi.extend_info = startEndExtendInfo
        return rpcPoi
    }

}
