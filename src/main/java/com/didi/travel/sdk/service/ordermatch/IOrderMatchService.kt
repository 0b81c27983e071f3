package com.didi.travel.sdk.service.ordermatch

import com.didi.travel.sdk.service.IOrderService

/**
 * 订单匹配
 */
interface IOrderMatchService : IOrderService {

    // 注册代理
    fun registerServiceDelegate(delegate: IOrderMatchDelegate)

    // 注销代理
    fun unRegisterServiceDelegate(delegate: IOrderMatchDelegate)

    // 第一次请求
    fun firstRequest(callback: ((Boolean) -> Unit)? = null)

    // 强制调度
    fun insertRequest(callback: ((Boolean) -> Unit)? = null)

    // 定时触发
    fun requestOrderMatch(inputParams: Map<String, Any?>,
                          success: (IOrderMatch) -> Unit,
                          fail: ((Int, String?) -> Unit)? = null)
}
