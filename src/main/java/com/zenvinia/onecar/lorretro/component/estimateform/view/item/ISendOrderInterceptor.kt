/*
 * Declares a hook that can stop an order send before it goes ahead.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.view.item

interface ISendOrderInterceptor {
    // 一般结合ISendFailProcessor拦截叫车流程，返回true表示拦截生效
    fun interceptSendOrder(map: HashMap<String, Any>?) : Boolean
}
