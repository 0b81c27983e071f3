/*
 * Callbacks for selecting a favorite POI, which may be null, and reviveShow.
 */
package com.sdk.address.favorites.internal

import com.sdk.poibase.model.RpcPoi

interface OnFavoritesActionListener {
    fun onSelectPoi(rpcPoi: RpcPoi?);

    fun reviveShow();
}
