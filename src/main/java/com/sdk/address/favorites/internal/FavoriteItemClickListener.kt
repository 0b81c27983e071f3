/*
 * Forwards a tapped row to the fragment for tracking and delivery, then dismisses with animation.
 */
package com.sdk.address.favorites.internal

import com.sdk.poibase.model.RpcPoi

class FavoriteItemClickListener(private val fragment: FavoriteFragment) : OnItemClickListener {
    override fun onItemClick(rpcPoi: RpcPoi, pos: Int) {
        fragment.onAddressItemClick(rpcPoi, pos)
        fragment.dismiss(true)
    }
}
