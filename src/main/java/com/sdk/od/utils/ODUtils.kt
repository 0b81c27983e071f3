/*
 * Sends a selected place to the dolphin history API and sorts ODProducerType values into product
 * groups. dolphinSendHistory fills an AddressParam from the base provider, the last known location
 * and the place itself, then calls sendHistory with a listener that does nothing on success or
 * failure. The three predicates are plain membership checks; Anycar, Carpool and Plan belong to
 * both the any-car and the user-recommendation groups.
 */
package com.sdk.od.utils

import android.content.Context
import android.text.TextUtils
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.zenvinia.onecar.lorretro.component.mapflow.model.UserInfoCallback
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.od.MapODManager
import com.sdk.od.constant.ODProducerType
import com.sdk.poibase.AddressParam
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import java.io.IOException

fun dolphinSendHistory(context: Context?, rpcPoi: RpcPoi?, addressType: Int) {
    // Without a context, a place or its base info, nothing is sent.
    context ?: return
    if (rpcPoi == null || rpcPoi.base_info == null) {
        return
    }
    val param = AddressParam<Any, Any>()
    param.productid = SelfDrivingProvider.getBaseProvider().productId
    param.accKey = SelfDrivingProvider.getBaseProvider().accKey
    param.mapType = "dmap"
    param.coordinate_type = "gcj02"
    param.requester_type = SelfDrivingProvider.getBaseProvider().requesterType
    param.getUserInfoCallback =
        UserInfoCallback()
    param.managerCallback =
        MapODManager.PoiSelectDolphinManagerCallback()
    param.lang = "zh-CN"
    param.callerId = SelfDrivingProvider.getBaseProvider().callerId
    param.addressType = addressType
    // currentAddress is assigned here only when a last known location exists, which is why the
    // next block checks it for null.
    val lastKnownLocation = DIDILocationManager.getInstance(context).lastKnownLocation
    if (lastKnownLocation != null) {
        val base_info = RpcPoiBaseInfo()
        base_info.lat = lastKnownLocation.latitude
        base_info.lng = lastKnownLocation.longitude
        param.currentAddress = base_info
    }
    // 兜底NPE
    if (param.currentAddress != null) {
        val cityId: Int = SelfDrivingProvider.getBaseProvider().locCityId
        val cityName = SelfDrivingProvider.getBaseProvider().cityName
        // City fields are copied only for a non-negative id with a non-empty name; e.g. a cityId
        // of -1 leaves them unset.
        if (cityId >= 0 && !TextUtils.isEmpty(cityName)) {
            param.currentAddress.city_id = cityId
            param.currentAddress.city_name = cityName
        }
        // The request coordinate type is then taken from the current address, replacing the gcj02
        // value set above.
        param.coordinate_type = param.currentAddress.coordinate_type
    }
    var target: RpcPoiBaseInfo? = rpcPoi.base_info
    if (target == null) {
        if (param.currentAddress != null) {
            target = param.currentAddress
        }
    }
    param.targetAddress = target
    // city_id is -1 when there is no target address, otherwise the target's own city id.
    param.city_id =
        if (param.targetAddress == null) -1 else param.targetAddress.city_id
    // Departure time is sent as whole seconds since the epoch, e.g. 1700000000123 ms becomes
    // "1700000000".
    param.departure_time = (System.currentTimeMillis() / 1000).toString() + ""
    val api = PoiBaseApiFactory.createDidiDolphinApi(context)
    // Both callbacks are empty, so the upload's outcome never reaches the caller.
    api.sendHistory(param, rpcPoi, object :
        IHttpListener<HttpResultBase> {
        override fun onSuccess(me: HttpResultBase?) {
        }

        override fun onFail(ioe: IOException) {}
    })
}


/**
 * 是否是抢单产品
 */
fun isAnyCarProduct(odProducerType: ODProducerType): Boolean {
    return odProducerType == ODProducerType.Anycar || odProducerType == ODProducerType.Carpool
            || odProducerType == ODProducerType.Plan
}

/**
 * 是否是海豚产品（导航，骑行，步行）
 */
fun isDolphinProduct(odProducerType: ODProducerType): Boolean {
    return odProducerType == ODProducerType.Nav
            || odProducerType == ODProducerType.Bicycle
            || odProducerType == ODProducerType.Walking
}

/**
 * 是否使用用户推荐feeds（而非poiMap推荐的feeds）
 */
fun isUserRec(odProducerType: ODProducerType): Boolean {
    // Multiple and Compare also use user recommendations, though they are outside the any-car
    // group.
    return odProducerType == ODProducerType.Anycar
            || odProducerType == ODProducerType.Carpool
            || odProducerType == ODProducerType.Multiple
            || odProducerType == ODProducerType.Plan
            || odProducerType == ODProducerType.Compare
}
