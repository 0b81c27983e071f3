/*
 * Pays through Alipay with the payString from the parsed extra model and maps the Alipay status
 * string to an adapter result code. checkAndGetData supplies the string first, then
 * payWithThirdSdk runs PayTask and sends one result per call.
 */
package com.lorretro.pay.adapter.pay

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.alipay.sdk.app.PayTask
import com.kf.universal.base.log.LogUtil
import com.kf.universal.pay.sdk.method.alipay.AliPayResult
import com.lorretro.pay.adapter.KFPayResultCallback
import com.lorretro.pay.adapter.model.ADAPTER_PAY_RESULT_CANCELED
import com.lorretro.pay.adapter.model.ADAPTER_PAY_RESULT_FAIL
import com.lorretro.pay.adapter.model.ADAPTER_PAY_RESULT_SUCCESS
import com.lorretro.pay.adapter.model.ADAPTER_PAY_RESULT_UNKNOWN
import com.lorretro.pay.adapter.model.KFPayExtraModel
import com.lorretro.pay.adapter.model.KFPayResultModel

class AliPayChannelImpl(private val context: Context) : IKFPayChannel<String> {

    override fun checkAndGetData(model: KFPayExtraModel): String? {
        val payString = model.zfbParams?.payString
        // An empty payString counts as missing, so the adapter reports a validation failure
        // instead of opening Alipay.
        if (payString.isNullOrEmpty()) {
            return null
        }
        return payString
    }

    override fun <T> payWithThirdSdk(param: T, callback: KFPayResultCallback) {
        // PayTask is built from an Activity; any other context fails at once with a message.
        if (context !is Activity) {
            callback.onCallback(KFPayResultModel(ADAPTER_PAY_RESULT_FAIL, "context not Activity"))
            return
        }
        if (param !is String) {
            callback.onCallback(KFPayResultModel(ADAPTER_PAY_RESULT_FAIL, "泛型转换失败"))
            return
        }

        val alipay = PayTask(context)
        // pay returns only when Alipay finishes, so the callback fires on the thread that called
        // payWithThirdSdk.
        val result = AliPayResult(alipay.pay(param, true))

        val resultInfo = result.result
        val resultStatus = result.resultStatus
        // 判断resultStatus 为“9000”则代表支付成功
        LogUtil.fi("AliPayImpl", "pay resultInfo:$resultInfo resultStatus:$resultStatus")
        if (TextUtils.equals(resultStatus, "9000")) {
            callback.onCallback(KFPayResultModel(ADAPTER_PAY_RESULT_SUCCESS))
        } else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            val payCallback = if (TextUtils.equals(resultStatus, "6001")) {
                // 用户中途取消
                KFPayResultModel(ADAPTER_PAY_RESULT_CANCELED)
            } else if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                // 支付宝处理中
                KFPayResultModel(ADAPTER_PAY_RESULT_UNKNOWN)
            } else {
                KFPayResultModel(ADAPTER_PAY_RESULT_FAIL)
            }
            callback.onCallback(payCallback)
        }
    }
}
