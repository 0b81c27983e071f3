/*
 * Runs account verification for WeChat (channel 127) and Alipay (channel 128) and reports the
 * outcome to a KFPayResultCallback. A local broadcast receiver is registered at construction and
 * removed by onRelease. onVerify stores the channel and callback that the receiver later reads, so
 * it must run before the external-intent broadcast arrives. WeChat results come through a
 * WXEntryDispatcher handler. Alipay is opened with a bind URL, and its authCode comes back through
 * the broadcast.
 */
package com.lorretro.pay.adapter.verify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.didi.payment.sign.utils.LogUtil
import com.didi.sdk.wechatbase.DiDiWxEventHandler
import com.didi.sdk.wechatbase.WXEntryDispatcher
import com.kf.universal.pay.sdk.channel.alipay.AliPayImpl
import com.kf.universal.pay.sdk.channel.alipay.IAliPayApi
import com.kf.universal.pay.sdk.channel.wx.IWXPayApi
import com.kf.universal.pay.sdk.channel.wx.WXPayImpl
import com.lorretro.pay.adapter.KFPayResultCallback
import com.lorretro.pay.adapter.R
import com.lorretro.pay.adapter.model.KFPayResultModel

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

import android.app.Activity

class KFVerifySdkAdapter(val context: Context) {

    /**
     * Stays zero until onVerify runs, so an earlier broadcast goes to the else branch.
     */
    private var channelId = 0

    private var callback: KFPayResultCallback? = null

    private val broadcastReceiver = object :BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            // Reads the URI of the Intent nested under the "intent" extra; a broadcast without it
            // is ignored with no callback.
            val authCode: String? = when(channelId){
                // 微信
                127 -> {
                    val data = intent.getParcelableExtra<Intent>("intent")?.data ?: return
                    data.getQueryParameter("openid")
                }
                // 支付宝
                128 -> {
                    val data = intent.getParcelableExtra<Intent>("intent")?.data ?: return
                    data.getQueryParameter("authCode")
                }
                else -> {
                    // An unknown channel, including 0 before any onVerify, reports code -1, and
                    // nothing is sent if no callback is stored yet.
                    callback?.onCallback(KFPayResultModel(-1))
                    return
                }
            }
            // The extracted value is sent under "code" with code 0, and it is null when the query
            // parameter is absent. With no stored callback, a log line is written instead.
            callback?.onCallback(KFPayResultModel(0, data = mutableMapOf<String, Any?>("code" to authCode) as Map<String, Any>))?:LogUtil.fi("签约适配器回调为空")
        }
    }

    init {
        val intentFilter = IntentFilter("com.garmetro.action.EXTERNAL_INTENT")
        // The receiver is registered once per instance, so each adapter needs a matching
        // onRelease.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter)
    }

    fun onRelease(){
        LocalBroadcastManager.getInstance(context).apply {
            unregisterReceiver(broadcastReceiver)
        }
    }

    fun onVerify(channelId: Int, bindUrl: String?, callback: KFPayResultCallback){
        this.channelId = channelId
        this.callback = callback
        when(channelId){
            127 -> {
                val wxApi: IWXPayApi = WXPayImpl(context)
                wxApi.registerApp("YOUR_WECHAT_APP_ID")
                if (!wxApi.isInstalled) {
                    callback.onCallback(KFPayResultModel(3, context.getString(R.string.auth_wechat_not_installed)))
                } else {
                    // Replaces the dispatcher's handler and maps the response. A non-auth response
                    // gives code 1 with errStr, and a user cancel gives 2. Success gives 0 with
                    // the auth code, and any other error gives 1 with the verify-failed text.
                    WXEntryDispatcher.setHandler(object: DiDiWxEventHandler {
                        override fun onReq(baseReq: BaseReq, activity: Activity) {}

                        override fun onResp(baseResp: BaseResp, activity: Activity) {
                            val kfapiResp: KFPayResultModel = if (baseResp !is SendAuth.Resp) {
                                // 登录失败
                                KFPayResultModel(1, baseResp.errStr)
                            } else {
                                // 登录结果回调
                                when (baseResp.errCode) {
                                    BaseResp.ErrCode.ERR_USER_CANCEL -> KFPayResultModel(2)
                                    BaseResp.ErrCode.ERR_OK -> KFPayResultModel(0, data = mutableMapOf("code" to baseResp.code))
                                    else -> KFPayResultModel(1, context.getString(R.string.auth_verify_failed))
                                }
                            }
                            callback.onCallback(kfapiResp)
                        }

                    })
                    wxApi.verifyAuth()
                }
            }
            128 -> {
                // A null or empty bindUrl returns code -1 before the Alipay install check.
                if (bindUrl.isNullOrEmpty()) {
                    callback.onCallback(KFPayResultModel(-1, "支付宝bindUrl为空"))
                    return
                }
                val alipayApi: IAliPayApi = AliPayImpl(context)
                if (!alipayApi.isAppInstalled) {
                    callback.onCallback(KFPayResultModel(3, context.getString(R.string.auth_alipay_not_installed)))
                } else {
                    // This only opens the URL. The result arrives later through the broadcast
                    // receiver, which reads authCode while channelId is still 128.
                    alipayApi.openVerifyUrl(context, bindUrl)
                }
            }
        }
    }

}
