/*
 * Listener callbacks for order-service events: status, detail, flow status, poll timeout, realtime
 * price and common messages. Every method has an empty default body, so an implementer overrides
 * only the events it needs.
 */
package com.didi.travel.sdk.service.orderstatus

import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus
import com.didi.travel.sdk.service.orderstatus.imodel.IRealtimePrice

interface IOrderServiceDelegate {

    /**
     * 订单状态返回
     */
    fun dispatchOrderStatus(orderStatus: IOrderStatus, id: String) {}

    /**
     * 订单详情返回
     */
    fun dispatchOrderDetail(orderDetail: IOrderDetail, uniqueId: String) {}

    /**
     * 流程状态返回
     */
    fun dispatchFlowStatus(flowStatus: Int, uniqueId: String) {}

    //轮询超时
    fun dispatchPollTimeout() {}
    /**
     * 实时价格
     */
    fun dispatchRealtimePrice(realtimePrice: IRealtimePrice){}

    /*
        通用提示消息
     */
    fun dispatchCommonMessage(recommendType: Int, recommendMessage: String) {}

}
