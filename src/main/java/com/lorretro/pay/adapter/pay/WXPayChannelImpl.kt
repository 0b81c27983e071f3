/*
 * Runs native WeChat Pay through WXPayImpl and turns WeChat's response code into a
 * KFPayResultModel. isSupport registers the appId from the extra model before it checks
 * installation and pay support, so it should come before payWithThirdSdk; onRelease clears the
 * callback and unregisters. payWithThirdSdk installs a one-shot response callback and then sends
 * the order fields as a map.
 */
package com.lorretro.pay.adapter.pay

import android.content.Context
import com.kf.universal.pay.sdk.channel.wx.WXPayImpl
import com.kf.universal.pay.sdk.method.model.WeixinPayModel
import com.lorretro.pay.adapter.KFPayResultCallback
import com.lorretro.pay.adapter.R
import com.lorretro.pay.adapter.model.KFPayExtraModel
import com.lorretro.pay.adapter.model.KFPayResultModel

class WXPayChannelImpl(val context: Context) : IKFPayChannel<WeixinPayModel> {

    private val payImpl = WXPayImpl(context)

    override fun isSupport(param: KFPayExtraModel): KFPayResultModel {
        payImpl.registerApp(param.weixinParams?.appId)
        // A missing app and a version that is too old both give code 3, each with its own message;
        // code 0 means WeChat is ready.
        if (!payImpl.isInstalled()) {
            return KFPayResultModel(
                3,
                context.getString(R.string.paymethod_dialog_wexin_not_install_rn)
            )
        } else if (!payImpl.isSupportPay()) {
            return KFPayResultModel(
                3,
                context.getString(R.string.paymethod_dialog_wexin_version_low)
            )
        } else {
            return KFPayResultModel(0)
        }
    }

    override fun onRelease() {
        payImpl.clearCallback()
        payImpl.unregisterApp()
    }

    override fun <T> payWithThirdSdk(
        param: T,
        callback: KFPayResultCallback
    ) {
        if (param !is WeixinPayModel) {
            callback.onCallback(KFPayResultModel(1, "WeixinPayModel泛型转换失败"))
            return
        }
        // 根据微信返回的errCode回执支付结果
        payImpl.setCallback { resp ->
            payImpl.clearCallback()
            val code = when (resp.errCode) {
                0 -> 0
                -2 -> 2
                else -> 1
            }
            callback.onCallback(KFPayResultModel(code))
        }
        payImpl.pay(
            hashMapOf<String, Any>(
                "appid" to param.appId,
                "partnerid" to param.partnerId,
                "prepayid" to param.prepayId,
                "package" to param.packageName,
                "noncestr" to param.nonceStr,
                "timestamp" to param.timestamp,
                "sign" to param.sign,
                "businessType" to "1"
            )
        )
    }

    /**
     * Returns null when weixinParams is null or its appId is null or empty.
     */
    override fun checkAndGetData(model: KFPayExtraModel): WeixinPayModel? =
        if (model.weixinParams?.appId.isNullOrEmpty()) null else model.weixinParams
}
