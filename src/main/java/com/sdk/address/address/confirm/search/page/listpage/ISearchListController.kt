/*
 * Declares what a search result list view must support: showing error, empty or progress states,
 * taking result data with its recommendation and transnational flags, and receiving the selection
 * parameter and listeners.
 */
package com.sdk.address.address.confirm.search.page.listpage

import com.sdk.address.address.confirm.search.widget.OnItemSelectListener
import com.sdk.address.address.widget.PoiSelectScenePromptView
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

interface ISearchListController {
    fun showErrorView(errorMessage: String?)
    fun showNoSearchView()
    fun showProgressView()
    fun updateContentView(isRec: Boolean, trackParameterForChild: RpcRecSug.TrackParameterForChild, addresses: ArrayList<RpcPoi>, isTransnational: Boolean, lang: String?)
    /**
     * The only member with a default body, which is empty, so implementations need not override
     * it.
     */
    fun updateProcessView(data: RpcRecSug) {}
    fun setPoiSelectParam(mPoiSelectParam: PoiSelectParam<*, *>?)
    fun setOnItemSelectListener(listener: OnItemSelectListener?)
    fun setScenePromptClickCallback(listener: PoiSelectScenePromptView.IScenePromptClickCallback?)
}
