/*
 * Pays through FinPayTask using the ddpayModel from the parsed extra model. payWithThirdSdk copies
 * the prepay fields into FinPaySDKPayParams, adds a token, fixed tracking extras and a device
 * number, then maps the three FinPayTask callbacks onto adapter result codes. KFPaySdkAdapter
 * passes its token and extraString here when channelId is 182.
 */
package com.lorretro.pay.adapter.pay

import android.content.Context

import com.didi.payment.sign.utils.ConstantKit
import com.fennevex.pay.pay.FinPayTask
import com.fennevex.pay.pay.model.pay.FinPaySDKPayParams
import com.kf.universal.base.omega.OrderStore
import com.kf.universal.base.utils.PayBaseParamUtil
import com.kf.universal.pay.sdk.method.model.DidipayModel
import com.lorretro.pay.adapter.KFPayResultCallback
import com.lorretro.pay.adapter.model.ADAPTER_PAY_RESULT_CANCELED
import com.lorretro.pay.adapter.model.ADAPTER_PAY_RESULT_FAIL
import com.lorretro.pay.adapter.model.ADAPTER_PAY_RESULT_SUCCESS
import com.lorretro.pay.adapter.model.KFPayExtraModel
import com.lorretro.pay.adapter.model.KFPayResultModel

class FinPayChannelImpl(private val context: Context, val userToken: String?, val extraString: String?) : IKFPayChannel<DidipayModel> {

    override fun checkAndGetData(model: KFPayExtraModel): DidipayModel? {
        // Returns ddpayModel as is; a null model makes the adapter stop with a validation failure,
        // but no field inside it is checked.
        return model.ddpayModel
    }

    override fun <T> payWithThirdSdk(param: T, callback: KFPayResultCallback) {
        if (param !is DidipayModel) {
            callback.onCallback(KFPayResultModel(ADAPTER_PAY_RESULT_FAIL, "DidipayModel泛型转换失败"))
            return
        }
        val finPayParams = FinPaySDKPayParams()
        finPayParams.merchant_id = param.merchant_id
        finPayParams.prepay_id = param.prepayid
        finPayParams.out_trade_no = param.out_trade_no
        finPayParams.sign = param.sign
        finPayParams.sign_type = param.sign_type
        finPayParams.timestamp = param.timeStamp
        finPayParams.noncestr = param.nonceStr
        // The caller's token is used unless ConstantKit rejects it as null or empty; then the
        // stored order's outToken is used, which stays null when no order is stored.
        finPayParams.token = userToken?.takeIf {
            ConstantKit.isNotNullOrEmpty(it)
        } ?: OrderStore.getOrder()?.outToken
        // The same tracking values are sent with every payment, whatever the order.
        finPayParams.extInfo = mapOf(
            "utmSource" to "pigApp",
            "utmMedium" to "pigPay",
            "utmCampaign" to "checkstand",
            "utmContent" to "addNewCard",
            "channelId" to "6019602029272969"
        )
        // A failed suuid lookup leaves device_no empty instead of aborting the payment.
        finPayParams.device_no = try {
            PayBaseParamUtil.getStringParam(context, "suuid")
        } catch (e: Exception) {
            ""
        }
        // extraString is handed over unchanged; each FinPayTask outcome sends one result with no
        // message.
        FinPayTask.getInstance().pay(context, finPayParams, extraString, object : FinPayTask.CallBack {
            override fun onSuccess() {
                callback.onCallback(KFPayResultModel(ADAPTER_PAY_RESULT_SUCCESS))
            }

            override fun onCancel() {
                callback.onCallback(KFPayResultModel(ADAPTER_PAY_RESULT_CANCELED))
            }

            override fun onFailed() {
                callback.onCallback(KFPayResultModel(ADAPTER_PAY_RESULT_FAIL))
            }
        })
    }
}
