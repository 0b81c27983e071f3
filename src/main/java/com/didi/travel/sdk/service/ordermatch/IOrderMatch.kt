package com.didi.travel.sdk.service.ordermatch

/**
 * 订单匹配接口的返回数据
 */
interface IOrderMatch {

    // 获取orderId
    fun getOrderId(): String?

    // 寻单频率,单位秒
    fun getQueryStep(): Int

    // 是否终止轮询
    fun isStopQuery(): Boolean

}
