/*
 * Implements the repository by forwarding calls, with their arguments unchanged, to the
 * ISearchAddressModel given at construction. Callbacks are handed straight through, so results
 * reach the caller directly from the model, and this class adds no caching or transformation of
 * its own.
 */
package com.didi.address.search.repository

import com.didi.address.search.model.ISearchAddressModel
import com.sdk.poibase.AddressParam
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.recsug.RpcRecSug

class SearchAddressRepository(searchAddressModel: ISearchAddressModel) : ISearchAddressRepository {

    /**
     * The only state. The forwarding methods read it, and nothing replaces it after construction.
     */
    private val model: ISearchAddressModel = searchAddressModel

    override fun poiDelete(
        param: AddressParam<*, *>,
        poiBaseInfo: RpcPoiBaseInfo,
        callback: ResultCallback<HttpResultBase>
    ) {
        // No local handling here: success and failure both reach the caller through callback, as
        // the model reports them.
        model.poiDelete(param,poiBaseInfo,callback)
    }

    override fun getSuggestPoiList(
        param: AddressParam<*, *>,
        callback: ResultCallback<RpcRecSug>
    ) {
        model.getSuggestPoiList(param,callback)
    }

    override fun queryAction(
        param: AddressParam<*, *>,
        displayName: String,
        action: String,
        callback: ResultCallback<HttpResultBase>
    ) {
        // displayName and action are passed in the same order the interface declares them.
        model.queryAction(param,displayName, action,callback)
    }

    override fun queryDelete(
        param: AddressParam<*, *>,
        displayName: String,
        callback: ResultCallback<HttpResultBase>
    ) {
        model.queryDelete(param,displayName,callback)
    }

    override fun clearHistory(
        param: AddressParam<*, *>,
        callback: ResultCallback<HttpResultBase>
    ) {
        model.clearHistory(param,callback)
    }

    override fun getRecommendPoiList(
        param: AddressParam<*, *>,
        callback: ResultCallback<RpcRecSug>
    ) {
        // Same pass-through as getSuggestPoiList, with the result typed as RpcRecSug.
        model.getRecommendPoiList(param,callback)
    }

    override fun updateHomeAndCompanyAddress(
        addressParam: AddressParam<*, *>,
        rpcPoi: RpcPoi?,
        addressType: Int,
        callback: ResultCallback<HttpResultBase>
    ) {
    }
}
