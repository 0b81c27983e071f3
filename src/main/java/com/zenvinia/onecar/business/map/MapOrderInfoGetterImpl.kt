/*
 * Answers the on-trip map scene's order queries from CarOrderHelper's current order at each call.
 * Missing data yields a null order id, an empty thirdOrderId and a driver id of 0, which also
 * covers a did that does not parse; travel id is always null.
 */
package com.zenvinia.onecar.business.map

import com.didi.map.flow.scene.ontrip.param.IOrderGetter
import com.zenvinia.onecar.business.car.CarOrderHelper

import java.io.Serializable

import okhttp3.internal.toLongOrDefault

class MapOrderInfoGetterImpl : IOrderGetter, Serializable {

    override fun getOrderId(): String? {
        return CarOrderHelper.getCurrentOrder()?.oid
    }

    override fun getThirdOrderId(): String {
        return CarOrderHelper.getCurrentOrder()?.thirdOrderId ?: ""
    }

    override fun getTravelId(): String? {
        return null;
    }

    override fun getDriverId(): Long {
        return CarOrderHelper.getCurrentOrder()?.carDriver?.did?.toLongOrDefault(0L) ?: 0L
    }

}
