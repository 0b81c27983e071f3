/*
 * Declares a callback that handles a failed order send by error code.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.view.item

interface ISendFailProcessor {
    // 一般结合ISendOrderInterceptor拦截叫车流程，处理业务信息失败的流程
    fun processSendFail(errorCode: Int): Boolean

    companion object
}
