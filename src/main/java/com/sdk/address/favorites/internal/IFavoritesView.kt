/*
 * Screen contract the favorites presenter calls to switch between loading, guide and list states.
 */
package com.sdk.address.favorites.internal

import com.sdk.poibase.model.RpcPoi

interface IFavoritesView {
    fun showLoadingView();

    fun hideLoadingView();

    fun showGuideView(visible: Int);

    fun updateContentView(data: List<RpcPoi>)

    fun isFragmentDetached(): Boolean;
}
