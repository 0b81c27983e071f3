/*
 * Declares the asynchronous fetches an order-status service must provide, each taking an input
 * map. Each reports through a success callback or an optional error callback with a code and
 * message. It also declares delegate registration. DTBaseOrderStatusService implements the
 * delegate methods and calls getOrderStatus and getOrderDetail, leaving all three fetches to
 * subclasses.
 */
package com.didi.travel.sdk.service.orderstatus

import com.didi.travel.sdk.service.IOrderService
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus
import com.didi.travel.sdk.service.orderstatus.imodel.IRealtimePrice

interface IOrderStatusService : IOrderService {

    /**
     * 获取订单详情
     */
    fun getOrderDetail(inputParams: Map<String, Any>,
                       success: (IOrderDetail) -> Unit,
                       error: ((Int, String) -> Unit)? = null)

    /**
     * 获取行程中实时价格
     */
    fun getOnServiceRealtimePrice(inputParams: Map<String, Any>,
                                          success: (IRealtimePrice) -> Unit,
                                          error: ((Int, String) -> Unit)? = null)


    /**
     * Here success is nullable as well, unlike the other two fetches.
     */
    fun getOrderStatus(inputParams: Map<String, Any>,
                       success: ((IOrderStatus) -> Unit)? = null,
                       error: ((Int, String) -> Unit)? = null)

    fun registerOrderServiceDelegate(delegate: IOrderServiceDelegate)

    fun unRegisterOrderServiceDelegate(delegate: IOrderServiceDelegate)
}
