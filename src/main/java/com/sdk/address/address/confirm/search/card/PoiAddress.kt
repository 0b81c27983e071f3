/*
 * Pairs an RpcPoi, which may be null, with whether the list shows that entry as selected.
 */
package com.sdk.address.address.confirm.search.card

import com.sdk.poibase.model.RpcPoi

data class PoiAddress(var rpcPoi: RpcPoi?, var isSelected: Boolean) {

    override fun toString(): String {
        return "PoiAddress(rpcPoi=$rpcPoi, isSelected=$isSelected)"
    }
}
