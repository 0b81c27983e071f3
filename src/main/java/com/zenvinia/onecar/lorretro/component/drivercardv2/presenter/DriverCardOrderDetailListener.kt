/*
 * Adapts an order-detail request to a lambda: success passes the possibly null order, while error,
 * fail and timeout are ignored.
 */
package com.zenvinia.onecar.lorretro.component.drivercardv2.presenter

import com.zenvinia.travel.psnger.core.order.OrderDetailListener
import com.zenvinia.travel.psnger.model.response.CarOrder

class DriverCardOrderDetailListener(private val callback: (CarOrder?) -> Unit) : OrderDetailListener() {
    override fun onSuccess(carOrder: CarOrder?) {
        callback(carOrder)
    }
    override fun onError(i: Int, s: String?) {}
    override fun onFail(i: Int, s: String?) {}
    override fun onTimeout(s: String?) {}
}
