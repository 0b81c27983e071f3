/*
 * Opens a FinPay native web page for signing and reports the outcome later through the
 * constructor's callback. Because of that, signWithThirdSdk always returns null and
 * KFSignSdkAdapter delivers nothing synchronously for this channel.
 */
package com.lorretro.pay.adapter.sign

import android.content.Context
import com.didi.payment.sign.utils.ConstantKit
import com.fennevex.pay.pay.FinPayPageSDK
import com.fennevex.pay.pay.model.pay.FinPaySDKCode
import com.kf.universal.base.omega.OrderStore
import com.lorretro.pay.adapter.KFPayResultCallback
import com.lorretro.pay.adapter.model.KFPayResultModel

class FinPaySignImpl(
        private val context: Context,
        val token: String?,
        val callback: KFPayResultCallback
) : IKFSignChannel {

    override fun signWithThirdSdk(signUrl: String): KFPayResultModel? {
        val str = StringBuilder(signUrl)
        val paramsMap: MutableMap<String, String> = HashMap()
        paramsMap["utmSource"] = "pigApp"
        paramsMap["utmMedium"] = "pigPay"
        paramsMap["utmCampaign"] = "agreementPay"
        paramsMap["utmContent"] = "paySetting"
        paramsMap["channelId"] = "YOUR_CHANNEL_ID"
        // Each pair is added as &key=value, joined straight onto signUrl with no ? inserted, in
        // the HashMap's iteration order, which is unspecified.
        for ((key, value) in paramsMap) {
            str.append("&").append(key).append("=").append(value)
        }
        var wrapUrl = str.toString()
        // When the constructor token is null or empty, the stored order's outToken is used
        // instead; both can end up null.
        val wrapToken = if (ConstantKit.isNotNullOrEmpty(token)) token else OrderStore.getOrder()?.outToken
        val finPayCompletionCallback =
                FinPayPageSDK.CompletionCallBack { errCode, msg, otherInfo ->
                    if (errCode == FinPaySDKCode.Success) {
                        callback.onCallback(KFPayResultModel(0))
                    } else if (errCode == FinPaySDKCode.Fail) {
                        callback.onCallback(KFPayResultModel(1))
                    } else if (errCode == FinPaySDKCode.Cancel) {
                        callback.onCallback(KFPayResultModel(2))
                    } else {
                        callback.onCallback(KFPayResultModel(4))
                    }
                }
        FinPayPageSDK.openNativeWeb(context, wrapUrl, wrapToken, finPayCompletionCallback)
        return null
    }

}
