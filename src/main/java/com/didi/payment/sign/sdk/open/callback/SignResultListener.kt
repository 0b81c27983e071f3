package com.didi.payment.sign.sdk.open.callback

/**
 * 签约结果回调
 */
interface SignResultListener {
    /**
     * 签约结果回调
     * @param isSuccess 是否签约成功
     * @param channelId 签约渠道id
     */
    fun onSignResult(isSuccess: Boolean, channelId: Int)
}
