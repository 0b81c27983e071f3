/*
 * Starts WeChat's business web view for a signing request, after checking that WeChat is installed
 * and new enough.
 */
package com.lorretro.pay.adapter.sign

import android.content.Context
import com.didi.payment.sign.sdk.sign.wx.WXPackageUtil
import com.lorretro.pay.adapter.R
import com.lorretro.pay.adapter.model.KFPayResultModel
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.HashMap

class WXSignImpl(private val context: Context) : IKFSignChannel {

    private val WX_APP_ID = "YOUR_WX_APP_ID"
    private val BUSINESS_TYPE = 12


    override fun signWithThirdSdk(signUrl: String): KFPayResultModel? {
        val wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID)
        wxApi.registerApp(WX_APP_ID)

        if (!wxApi.isWXAppInstalled) {
            WXPackageUtil.checkWeChatSignature(context)
            return KFPayResultModel(
                3,
                context.getString(R.string.paymethod_dialog_wexin_not_install_rn)
            )
        }

        // A client whose reported support level is below this fixed value gets code 3 with the
        // version-too-low message.
        if (wxApi.wxAppSupportAPI < 620889344) {
            return KFPayResultModel(
                3,
                context.getString(R.string.paymethod_dialog_wexin_version_low_rn)
            )
        }

        try {
            val req = WXOpenBusinessWebview.Req()
            req.businessType = BUSINESS_TYPE
            val data = HashMap<String, String>()
            // signUrl is sent as the value of pre_entrustweb_id; it is not opened as a URL.
            data["pre_entrustweb_id"] = signUrl
            req.queryInfo = data
            wxApi.sendReq(req)
            // Code 4 only means the request was sent. Any exception gives code 1 with the
            // sign-failed text followed by the exception.
            return KFPayResultModel(4)
        } catch (e: Exception) {
            return KFPayResultModel(
                1,
                context.getString(R.string.paymethod_dialog_sign_failed) + e
            )
        }
    }
}
