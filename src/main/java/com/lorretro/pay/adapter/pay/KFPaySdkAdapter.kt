/*
 * Turns a raw parameter map into a payment through one of five channels. onPay converts the map
 * into KFPayExtraModel with Gson, picks a channel by channelId, asks it for the SDK argument and
 * for support, and only then opens the SDK. Each early exit reports UNKNOWN, except a refused
 * isSupport, whose own result is passed on. One channel is held at a time, and onRelease forwards
 * to it.
 */
package com.lorretro.pay.adapter.pay

import android.content.Context

import com.google.gson.Gson
import com.lorretro.pay.adapter.KFPayResultCallback
import com.lorretro.pay.adapter.model.ADAPTER_PAY_RESULT_SUCCESS
import com.lorretro.pay.adapter.model.ADAPTER_PAY_RESULT_UNKNOWN
import com.lorretro.pay.adapter.model.KFPayExtraModel
import com.lorretro.pay.adapter.model.KFPayResultModel

class KFPaySdkAdapter(private val context: Context, private val token: String?) {

    /**
     * Set by each onPay; null before the first call or after an unlisted channelId.
     */
    private var channel: IKFPayChannel<*>? = null

    /**
     * channelId ：127 微信
     *             128 支付宝
     *             182 金服支付
     *             209 银联
     *             320 微信间接支付
     */
    fun onPay(channelId: Int, inParams: Map<*, *>, extraString: String? = null, callback: KFPayResultCallback) {
        // Writing the map to JSON and reading it back maps its keys onto model fields; for example
        // a wxjianlian_params key lands in wxIndirectParam.
        val kfPayExtraModel = try {
            val gson = Gson()
            val jsonStr = gson.toJson(inParams)
            gson.fromJson(jsonStr, KFPayExtraModel::class.java)
        } catch (e: Exception) {
            callback.onCallback(KFPayResultModel(ADAPTER_PAY_RESULT_UNKNOWN, "入参解析异常${e.message}"))
            return
        }
        // Guards against Gson returning null instead of a model.
        if (kfPayExtraModel == null) {
            callback.onCallback(KFPayResultModel(ADAPTER_PAY_RESULT_UNKNOWN, "入参解析失败"))
            return
        }

        // Any earlier channel is released before it is replaced by the one chosen here.
        channel?.onRelease()
        // An unlisted id, say 100, leaves channel null, and the unknown-channel result follows.
        channel = when (channelId) {
            127 -> WXPayChannelImpl(context)
            128 -> AliPayChannelImpl(context)
            182 -> FinPayChannelImpl(context, token, extraString)
            209 -> UnionPayChannelImpl(context)
            320 -> WXIndirectChannelImpl(context)
            else -> null
        }
        if (channel == null) {
            callback.onCallback(KFPayResultModel(ADAPTER_PAY_RESULT_UNKNOWN, "未知渠道"))
            return
        }
        // Data is checked before isSupport, so missing parameters fail with a validation error
        // first.
        val thirdSdkParam = channel?.checkAndGetData(kfPayExtraModel)
        if (thirdSdkParam == null) {
            callback.onCallback(KFPayResultModel(ADAPTER_PAY_RESULT_UNKNOWN, "数据校验失败"))
            return
        }

        val resultModel: KFPayResultModel? = channel?.isSupport(kfPayExtraModel)
        // A refused isSupport result reaches the caller unchanged, code and message included.
        if (resultModel == null || resultModel.code != ADAPTER_PAY_RESULT_SUCCESS) {
            callback.onCallback(resultModel!!)
            return
        }

        // From here the channel reports the result, which may arrive after onPay returns.
        channel?.payWithThirdSdk(thirdSdkParam, callback)
    }

    /**
     * 释放
     */
    fun onRelease() {
        // Forwards to the current channel, if any; the reference itself is kept.
        channel?.onRelease()
    }
}
