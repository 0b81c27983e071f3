/*
 * Holder for one favorites row; both binding calls are passed straight to its item view.
 */
package com.sdk.address.favorites.internal

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.sdk.poibase.model.RpcPoi

class FavoritesItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The adapter must create a FavoritesItemView, or this cast throws ClassCastException.
     */
    private val favoritesView: FavoritesItemView = itemView as FavoritesItemView

    fun bindData(rpcPoi: RpcPoi) {
        favoritesView.updateData(rpcPoi);
    }

    fun showBottomSpace(isShow:Boolean) {
        favoritesView.showBottomSpace(isShow);
    }
}
