/*
 * Converts a possibly null RpcPoi into a common POI whose name is replaced by defName; null input
 * gives null.
 */
package com.sdk.address.address.bottom

import com.sdk.address.util.AddressConvertUtil
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.common.RpcCommonPoi

internal val convertRecSugToCommon: (poi: RpcPoi?, defName: String) -> RpcCommonPoi? = { poi, defName ->
    poi?.let {
        AddressConvertUtil.toCommonPoi(poi).apply {
            this.name = defName
        }
    }
}
