/*
 * Starts a WeChat signing flow from a JSON string of signing fields and reports the outcome as a
 * KFPayResultModel. signWithThirdSdk registers the WeChat API and checks that WeChat is installed
 * and recent enough. It then copies seven JSON fields into a query string through buildQueryParam
 * and sends an open-business-view request.
 */
package com.lorretro.pay.adapter.sign

import android.content.Context
import android.text.TextUtils

import com.didi.payment.sign.sdk.sign.wx.WXPackageUtil
import com.didi.payment.sign.utils.LogUtil
import com.lorretro.pay.adapter.R
import com.lorretro.pay.adapter.model.KFPayResultModel
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONObject

class WXUpgradeSignImpl(private val context: Context): IKFSignChannel {
    /**
     * Returns "key=value&" with a trailing separator, or an empty string for an empty key so that
     * pair is dropped.
     */
    private fun buildQueryParam(key: String, value: String): String {
        if (TextUtils.isEmpty(key)) return ""
        return "${key}=${value}&"
    }

    override fun signWithThirdSdk(signUrl: String): KFPayResultModel? {
        val appId = "YOUR_WECHAT_APP_ID"
        val api: IWXAPI = WXAPIFactory.createWXAPI(context, appId)
        api.registerApp(appId)
        if (!api.isWXAppInstalled) {
            WXPackageUtil.checkWeChatSignature(context)
            return KFPayResultModel(3, context.getString(R.string.paymethod_dialog_wexin_not_install_rn))
        } else if (api.wxAppSupportAPI < 0x25020500) {
            return KFPayResultModel(3, context.getString(R.string.paymethod_dialog_wexin_version_low_rn))
        }
        try {
            // getString throws when any of the seven fields is absent, so a missing field lands in
            // the catch and yields code 1.
            val signObj = JSONObject(signUrl)
            val stringBuilder = StringBuilder()
            stringBuilder.append(buildQueryParam("mch_id", signObj.getString("mch_id")))
            stringBuilder.append(buildQueryParam("service_id", signObj.getString("service_id")))
            stringBuilder.append(buildQueryParam("out_request_no", signObj.getString("out_request_no")))
            stringBuilder.append(buildQueryParam("timestamp", signObj.getString("timestamp")))
            stringBuilder.append(buildQueryParam("nonce_str", signObj.getString("nonce_str")))
            stringBuilder.append(buildQueryParam("sign_type", signObj.getString("sign_type")))
            stringBuilder.append(buildQueryParam("sign", signObj.getString("sign")))
            val req = WXOpenBusinessView.Req()
            req.businessType = "wxpayScoreEnable"
            // Drops the final "&" left by the last pair, so "mch_id=1&sign=x&" becomes
            // "mch_id=1&sign=x".
            req.query = stringBuilder.substring(0, stringBuilder.length - 1)
            api.sendReq(req)
            // Code 4 is returned right after sendReq hands the request to WeChat, without waiting
            // for any WeChat response.
            return KFPayResultModel(4)
        } catch (e: Exception) {
            LogUtil.fi("WXUpgradeSignImpl", "WX sign failure")
            return KFPayResultModel(1, context.getString(R.string.paymethod_dialog_sign_failed) + "$e")
        }
    }
}
