package com.didi.travel.sdk.poll

/**
 * 轮询接口
 */
interface IPollProtocol {

    // 当前轮询间隔时间
    val currentFrequencyTime: Long

    // 是否在轮询中
    val isPollRunning: Boolean

    // 注册接口
    fun registerPollCallback(callbackProtocol: IPollCallbackProtocol)

    // 注销接口
    fun unRegisterPollCallback()

    // 修改轮询频率
    fun updatePollFrequenceTime(frequencyTime: Long)

    // 重启轮询
    fun restartPoll()

    // 开始轮询
    fun startPoll(maxTimeThreshold: Long, frequencyTime: Long, isDelay: Boolean = false)

    // 停止轮询
    fun stopPoll()

}
