/*
 * Sends a one-shot request that asks the server to change an order's start point, built from the
 * order's properties plus the caller's coordinate type and user id. The request is
 * fire-and-forget: success and failure only reach the trace log, and the caller gets no result
 * back.
 */
package com.didi.map.synctrip.departure.network

import android.content.Context
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.poi.StartModifyParam
import java.io.IOException

/**
 * 用以请求修改出发点，改变上车位置
 */
class SyncDeparturePresenter(mContext: Context) {

    private val TAG = "SyncDeparturePresenter"

    private val context: Context = mContext

    /**
     * Does nothing at all when orderProperty is null; coordinateType and userId are passed on as
     * given, even if null.
     */
    fun doNetworkOrderStartSetModified(orderProperty:SyncTripOrderProperty?, coordinateType: String?, userId: String?) {
        if(orderProperty != null) {
            SyncTripTraceLog.i("${TAG} start network doOrderStartSetModified...")

            val param = StartModifyParam()
            param.orderId = orderProperty.orderId
            param.productid = orderProperty.bizType
            param.accKey = orderProperty.accKey
            param.coordinateType = coordinateType
            param.phoneNum = orderProperty.passengerPhone
            param.userId = userId
            param.isGlobalRequest = false
            // These values are the same on every call: requester type 1, a non-global request and
            // the didi map type.
            param.requesterType = "1"
            param.token = orderProperty.token
            param.mapType = "didi"
            // A new API object is built from the stored context each time this runs.
            val poiBaseApi = PoiBaseApiFactory.createDidiApi(context, false)
            poiBaseApi.startModify(param, object : IHttpListener<HttpResultBase> {
                override fun onSuccess(httpResponse: HttpResultBase?) {
                    // Logs errno and errmsg as received; a null response logs an empty tail.
                    SyncTripTraceLog.i("${TAG} start network doOrderStartSetModified onSuccess:${if(httpResponse != null) "${httpResponse.errno} ${httpResponse.errmsg}" else ""}")
                }

                override fun onFail(e: IOException) {
                    // An IOException is logged with its message and not retried.
                    SyncTripTraceLog.i("${TAG} start network doOrderStartSetModified onFail e:${e.message}")
                }
            })
        }
    }
}
