package com.didi.address.util

import com.didi.map.sdk.assistant.action.bean.EndPoiData
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.search.RpcPoiWithParent

/**
 * The destination a voice action names, as a search-page result without a parent place.
 */
fun EndPoiData.endDataToRpcPoi(): RpcPoiWithParent {
    val poi = RpcPoi()
    poi.base_info = end_poi?.base_info
    val result = RpcPoiWithParent()
    result.currentPoi = poi
    return result
}
