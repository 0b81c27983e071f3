/*
 * Opens one of three finance pages, chosen by a string type, with the caller's token. It then
 * reports the outcome to KFPayResultCallback as a KFPayResultModel integer code. "PaymentManage"
 * goes through FinPayPageSDK with common page params and an extInfo map, while "BindCard" and
 * "CardManage" go through FinPayApi.openPage with Params whose first argument is 0 or 4. Each
 * branch catches any Throwable thrown while opening, logs it and reports code 1 with the exception
 * message. An unrecognized type reports code 1 at once and opens nothing.
 */
package com.lorretro.pay.adapter

import android.content.Context
import com.didi.payment.sign.FinPayApi
import com.fennevex.pay.pay.FinPayPageSDK
import com.fennevex.pay.pay.model.pay.FinPaySDKCode
import com.fennevex.pay.pay.model.pay.FinPaySDKCommonPageParams
import com.fennevex.pay.pay.model.pay.PageType
import com.kf.universal.base.log.LogUtil
import com.lorretro.pay.adapter.model.KFPayResultModel

/**
 * Des 金融sdk api
 */
object KFFinPayApiAdapter  {
    /**
     * Results arrive from the SDK listener when a page opens, but are delivered synchronously for
     * an unknown type or when opening throws.
     */
    fun openFinPayPage(
        context: Context,
        type: String,
        token: String,
        callback: KFPayResultCallback
    ) {
        // The match is exact and case-sensitive, so "bindcard" falls to the else branch and yields
        // code 1 with the unknown-type message.
        when (type) {
            "PaymentManage" -> {
                // The token is set on the params after construction, beside the extInfo map,
                // rather than passed to the constructor as in the card branches.
                val params = FinPaySDKCommonPageParams(PageType.PAYORDERSETTING)
                params.token = token;
                // The map is handed to the SDK as is: one redirect key plus fixed utm tracking
                // fields and a channel id.
                params.extInfo = mapOf(
                    "pay_setting_redirect" to "agreement_detail",
                    "utmSource" to "pigApp",
                    "utmMedium" to "pigPay",
                    "utmCampaign" to "agreementPay",
                    "utmContent" to "paySetting",
                    "channelId" to "6019602014086021",
                )

                try {
                    FinPayPageSDK.openPageWithParams(
                        context,
                        params,
                        { code, _, _ ->
                            // Same mapping as the card pages: Success 0, Fail 1, Cancel 2, other 4.
                            callback.onCallback(KFPayResultModel(when (code) {
                                // Here the SDK gives the result as an enum value, while the card
                                // branches compare integer `.code` values to reach the same
                                // result.
                                FinPaySDKCode.Success -> 0
                                FinPaySDKCode.Fail -> 1
                                FinPaySDKCode.Cancel -> 2
                                else -> 4
                            }))
                        }
                    )
                } catch (e: Throwable) {
                    LogUtil.fi("KFFinPayApiAdapter 免密设置异常 ${e.message}")
                    // e.message can be null, so the model may carry a null message alongside code
                    // 1.
                    callback.onCallback(KFPayResultModel(1, e.message))
                }
            }

            "BindCard" -> {
                try {
                    // These params differ from the CardManage ones only in the first constructor
                    // argument (0 here, 4 there); the tracking fields are identical.
                    val params = FinPayApi.Params(
                        0,
                        token
                    ).also {
                        it.channelId = "6019602014066021"
                        it.utmCampaign = "cardmange"
                        it.utmContent = "paySetting"
                    }
                    FinPayApi.openPage(
                        context,
                        params,
                        object : FinPayApi.OpenPageCallback {
                            // Only the code is used; msg and otherInfo are dropped, so these
                            // results carry no message, unlike the exception path.
                            override fun onResult(code: Int, msg: String?, otherInfo: MutableMap<*, *>?) {
                                // The if/else chain gives the same 0/1/2/4 mapping as the
                                // PaymentManage lambda, with 4 for any unlisted code.
                                if (code == FinPaySDKCode.Success.code) {
                                    callback.onCallback(KFPayResultModel(0))
                                } else if (code == FinPaySDKCode.Fail.code) {
                                    callback.onCallback(KFPayResultModel(1))
                                } else if (code == FinPaySDKCode.Cancel.code) {
                                    callback.onCallback(KFPayResultModel(2))
                                } else {
                                    callback.onCallback(KFPayResultModel(4))
                                }
                            }
                        }
                    )
                } catch (e: Throwable) {
                    LogUtil.fi("KFFinPayApiAdapter 绑卡异常 ${e.message}")
                    callback.onCallback(KFPayResultModel(1, e.message))
                }
            }

            "CardManage" -> {
                try {
                    // This is the same setup as BindCard except for the first argument 4.
                    val params = FinPayApi.Params(
                        4,
                        token
                    ).also {
                        it.channelId = "6019602014066021"
                        it.utmCampaign = "cardmange"
                        it.utmContent = "paySetting"
                    }
                    FinPayApi.openPage(
                        context,
                        params,
                        object : FinPayApi.OpenPageCallback {
                            override fun onResult(code: Int, msg: String?, otherInfo: MutableMap<*, *>?) {
                                if (code == FinPaySDKCode.Success.code) {
                                    callback.onCallback(KFPayResultModel(0))
                                } else if (code == FinPaySDKCode.Fail.code) {
                                    callback.onCallback(KFPayResultModel(1))
                                } else if (code == FinPaySDKCode.Cancel.code) {
                                    callback.onCallback(KFPayResultModel(2))
                                } else {
                                    callback.onCallback(KFPayResultModel(4))
                                }
                            }
                        }
                    )
                } catch (e: Throwable) {
                    LogUtil.fi("KFFinPayApiAdapter 卡管理异常 ${e.message}")
                    // As in the other branches, a throw while opening is reported as code 1 with a
                    // possibly null message.
                    callback.onCallback(KFPayResultModel(1, e.message))
                }
            }

            else -> callback.onCallback(KFPayResultModel(1, "未知的类型"))
        }
    }
}
