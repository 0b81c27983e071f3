/*
 * Thin wrapper over the IPoiBaseApi from PoiBaseApiFactory for reading and updating commute info;
 * both calls pass the parameter and the optional callback straight through.
 */
package com.sdk.address.model

import android.content.Context

import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.commute.CommuteParam
import com.sdk.poibase.model.commute.CommuteResult

/**
 * 通勤信息的获取和更新
 */
class CommuteInfoModel(context: Context) {

    /**
     * Created once per model from the context passed to the constructor.
     */
    private val api: IPoiBaseApi = PoiBaseApiFactory.createDidiApi(context)

    fun getCommuteInfo(commuteParam: CommuteParam, callback: IHttpListener<CommuteResult>?) {
        api.getCommuteInfo(commuteParam, callback)
    }

    fun updateCommuteInfo(commuteParam: CommuteParam, callback: IHttpListener<CommuteResult>?) {
        api.updateCommuteInfo(commuteParam, callback)
    }
}
