/*
 * Contract for pay channels: the adapter calls checkAndGetData, then isSupport, then
 * payWithThirdSdk, whose own type parameter makes implementations check the argument type at
 * runtime.
 */
package com.lorretro.pay.adapter.pay

import com.lorretro.pay.adapter.KFPayResultCallback
import com.lorretro.pay.adapter.model.ADAPTER_PAY_RESULT_SUCCESS
import com.lorretro.pay.adapter.model.KFPayExtraModel
import com.lorretro.pay.adapter.model.KFPayResultModel

interface IKFPayChannel<T> {
    /**
     * 判断渠道支持情况
     */
    fun isSupport(param: KFPayExtraModel): KFPayResultModel {
        // Channels that keep this default are never refused.
        return KFPayResultModel(ADAPTER_PAY_RESULT_SUCCESS)
    }

    /**
     * 入参解析，获取三方SDK入参
     */
    fun checkAndGetData(model: KFPayExtraModel): T?

    /**
     * 唤起三方SDK
     */
    fun <T> payWithThirdSdk(param: T, callback: KFPayResultCallback)

    /**
     * 释放
     */
    fun onRelease() {

    }
}
