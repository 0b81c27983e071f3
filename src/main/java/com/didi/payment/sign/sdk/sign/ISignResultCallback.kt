package com.didi.payment.sign.sdk.sign

/**
 * 签约结果回调
 */
interface ISignResultCallback {
    /**
     * 签约完成
     * */
    fun onComplete()
}
