/*
 * Contract for an order service that builds and drives a poller, starts and stops itself, and
 * registers for push; foreground refresh defaults on.
 */
package com.didi.travel.sdk.service

import com.didi.travel.sdk.poll.IPollProtocol

interface IOrderService {

    // 获取服务身份
    fun getAlias(): String

    // 构造轮询器
    fun createStatusPoller(): IPollProtocol

    // 返回间隔时间

    fun serviceIntervalTime(): Int

    // 恢复前台时是否刷新
    fun isRefreshWhenEnterForeground(): Boolean {
        return true
    }

    fun setBackgroundRequest(isAllowBgRequest: Boolean)

    fun startService(isDelay: Boolean = true)

    fun stopService()

    fun registerPush()

    fun unRegisterPush()
}
