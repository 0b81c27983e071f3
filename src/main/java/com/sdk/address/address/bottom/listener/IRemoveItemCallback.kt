/*
 * Callback to remove one item, given its position and POI.
 */
package com.sdk.address.address.bottom.listener

import com.sdk.poibase.model.RpcPoi

interface IRemoveItemCallback {
    fun removeItem(pos: Int, address: RpcPoi?)
}
