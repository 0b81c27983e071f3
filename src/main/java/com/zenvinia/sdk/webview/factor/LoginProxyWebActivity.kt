/*
 * Opens a web page for a login step and reports its outcome to a caller-supplied callback.
 * startActivity stores the callback in a shared static slot before launching, so only one pending
 * callback exists at a time. In onCreate the page gets a bridge function, and that function is
 * what ends the flow. When the page calls it, the callback receives the outcome and the activity
 * closes. onDestroy empties the slot.
 */
package com.zenvinia.sdk.webview.factor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.didi.unifylogin.listener.LoginListeners
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.webview.WebActivity
import org.json.JSONObject

/**
 * Desc：统一/手机号 登录等页面登录特殊处理代理中界面
 */
class LoginProxyWebActivity : WebActivity() {

    companion object {
        /**
         * Shared by every instance. It is set before launch and read later from the bridge
         * function.
         */
        var loginWebCallback: LoginListeners.LoginWebListener.LoginWebCallback? = null

        @JvmStatic
        fun startActivity(context: Context, intent: Intent, callback: LoginListeners.LoginWebListener.LoginWebCallback) {
            // Must be stored before startActivity, because onCreate's handler reads this field.
            loginWebCallback = callback
            intent.setClass(context, LoginProxyWebActivity::class.java)
            // Android requires NEW_TASK when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fusionBridge = fusionBridgeModule
        // Without the bridge no handler is registered, so the callback is never invoked from this
        // page.
        if (fusionBridge == null) {
            LogUtil.fi("verifyResultHandler skip: fusionBridge is null")
            return
        }
        fusionBridge.addFunction("verifyResultHandler", object : FusionBridgeModule.Function() {
            override fun execute(jsonObject: JSONObject?): JSONObject? {
                if (jsonObject != null) {
                    // optInt gives 0 when "result" is missing, so only exactly 1 counts as
                    // success. For example, 1 gives true, while 0 or 2 give false.
                    val result = jsonObject.optInt("result")
                    LogUtil.fi("verifyResultHandler result=$result")
                    loginWebCallback?.onResult(result == 1)
                    // Finishing triggers onDestroy, which releases the stored callback.
                    this@LoginProxyWebActivity.finish()
                }
                return null
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        loginWebCallback = null
    }

}
