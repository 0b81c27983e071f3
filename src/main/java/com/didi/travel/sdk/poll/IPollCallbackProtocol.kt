/*
 * Poller callbacks; onPollTimeout and onPollStop default to doing nothing.
 */
package com.didi.travel.sdk.poll

interface IPollCallbackProtocol {

    // 请求时候的回调
    fun onSendRequest()

    // 超时时候的回调
    fun onPollTimeout() {}

    // 轮询停止
    fun onPollStop() {}
}
