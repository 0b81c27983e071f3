package com.sdk.address.address.bottom.holder

import com.sdk.address.address.bottom.listener.IRemoveItemCallback
import com.sdk.poibase.model.RpcPoi

/**
 * Accepts any pos and a null address with no effect.
 */
class ChannelRemoveItemCallback : IRemoveItemCallback {

    override fun removeItem(pos: Int, address: RpcPoi?) {
        // Channel items need no extra handling on removal.
    }

}
