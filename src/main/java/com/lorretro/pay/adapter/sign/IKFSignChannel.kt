/*
 * Contract that each signing channel implements to start signing through a third-party app.
 */
package com.lorretro.pay.adapter.sign

import com.lorretro.pay.adapter.model.KFPayResultModel

interface IKFSignChannel {

    /**
     * 内部会调用第三方app进行签约
     *
     * @return 同步得到的签约结果，可为null
     */
    fun signWithThirdSdk(signUrl: String): KFPayResultModel?
}
