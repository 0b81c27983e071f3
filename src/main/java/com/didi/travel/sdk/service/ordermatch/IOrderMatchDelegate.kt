package com.didi.travel.sdk.service.ordermatch

/**
 * 处理订单匹配的代理业务
 */
interface IOrderMatchDelegate {

    // 订单服务处理
    fun dispatchOrderMatch(orderId: String, orderMatch: IOrderMatch?)

}
