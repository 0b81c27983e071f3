/*
 * Click callback carrying the tapped POI and its list position.
 */
package com.sdk.address.favorites.internal

import com.sdk.poibase.model.RpcPoi

interface OnItemClickListener {
    fun onItemClick(rpcPoi: RpcPoi, pos:Int);
}
