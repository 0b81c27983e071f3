/*
 * Declares the address-search data operations. Each takes an AddressParam and delivers its outcome
 * through a ResultCallback rather than a return value. Suggestion and recommendation lists arrive
 * as RpcRecSug, while deletes, query actions, history clearing and home or company updates report
 * an HttpResultBase.
 */
package com.didi.address.search.repository

import com.sdk.poibase.AddressParam
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.recsug.RpcRecSug

interface ISearchAddressRepository {
    fun poiDelete(
        param: AddressParam<*, *>,
        poiBaseInfo: RpcPoiBaseInfo,
        callback: ResultCallback<HttpResultBase>
    )

    fun getSuggestPoiList(
        param: AddressParam<*, *>,
        callback: ResultCallback<RpcRecSug>
    )

    fun queryAction(
        param: AddressParam<*, *>,
        displayName: String,
        action: String,
        callback: ResultCallback<HttpResultBase>
    )

    fun queryDelete(
        param: AddressParam<*, *>,
        displayName: String,
        callback: ResultCallback<HttpResultBase>
    )

    fun clearHistory(
        param: AddressParam<*, *>,
        callback: ResultCallback<HttpResultBase>
    )

    fun getRecommendPoiList(
        param: AddressParam<*, *>,
        callback: ResultCallback<RpcRecSug>
    )

    /**
     * rpcPoi is nullable here, unlike the poiBaseInfo that poiDelete requires.
     */
    fun updateHomeAndCompanyAddress(
        param: AddressParam<*, *>,
        rpcPoi: RpcPoi?,
        addressType: Int,
        callback: ResultCallback<HttpResultBase>
    )
}
