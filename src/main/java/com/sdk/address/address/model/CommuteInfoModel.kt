/*
 * Wraps a POI base API instance built from the given context and forwards commute-info reads and
 * updates to it, passing the caller's listener through unchanged so results arrive on that
 * callback.
 */
package com.sdk.address.address.model

import android.content.Context

import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.commute.CommuteParam
import com.sdk.poibase.model.commute.CommuteResult

class CommuteInfoModel(context: Context) {
    @JvmField
    val poiBaseApi: IPoiBaseApi = PoiBaseApiFactory.createDidiApi(context)
    /**
     * 获取通勤信息
     */
    fun getCommuteInfo(commuteParam: CommuteParam, callback: IHttpListener<CommuteResult>?) {
        poiBaseApi.getCommuteInfo(commuteParam, callback)
    }

    /**
     * 提交设置的通勤信息
     */
    fun updateCommuteInfo(commuteParam: CommuteParam, callback: IHttpListener<CommuteResult>?) {
        poiBaseApi.updateCommuteInfo(commuteParam, callback)
    }
}
