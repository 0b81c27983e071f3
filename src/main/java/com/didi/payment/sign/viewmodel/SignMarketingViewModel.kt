/*
 * Fetches sign-up marketing data for two cases over the same service call: the content shown on
 * the page and the sign-success dialog. Both methods write "event" and "location" into the
 * caller's map, send it, and parse the JSON reply with Gson. The callback runs only on a parsed
 * reply whose errNo is 0. Network failures and parse errors never reach the caller. The service
 * and Gson are created lazily on the first request and then reused.
 */
package com.didi.payment.sign.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

import com.didi.payment.sign.server.SignMarketingService
import com.didi.payment.sign.server.bean.SignMarketingResponse
import com.didi.payment.sign.server.bean.SignSucDialogResponse
import com.didi.payment.sign.utils.LogUtil
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.google.gson.Gson

import java.io.IOException

class SignMarketingViewModel(application: Application) : AndroidViewModel(application){
    private val serviceDelegate = lazy {
        RpcServiceFactory(getApplication<Application>()).a(SignMarketingService::class.java, System.getProperty("kf.pay.sign.host", "https://api.payment.example"))
    }

    private val gsonDelegate = lazy {
        Gson()
    }

    /**
     * 请求营销文案信息
     */
    fun requestSignMarketing(map: HashMap<String, Any>?, callback: (SignMarketingResponse)-> Unit) {
        // A null map sends nothing and the callback is never called.
        if (map == null) {
            return
        }
        // Writes into the caller's map directly, overwriting any existing "event" or "location"
        // entries.
        map["event"] = "show_content"
        map["location"] = "payment"
        mService.getSignMarketingData(map, object : RpcService.Callback<String> {
            override fun onSuccess(response: String?) {
                try {
                    // Gson returns null for a null body. Malformed JSON throws, and the catch
                    // below absorbs it.
                    val result = mGson.fromJson<SignMarketingResponse>(response, SignMarketingResponse::class.java)
                    // Replies with a non-zero errNo are dropped silently.
                    if (result != null && result.errNo == 0) {
                        callback(result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // An IO failure is ignored, so callers see no callback at all.
            override fun onFailure(e: IOException?) {}
        })
    }

    /**
     * 请求签约成功弹窗
     */
    fun requestSignSuccessDialog(map: HashMap<String, Any>?, callback: (SignSucDialogResponse)->Unit) {
        if (map == null) {
            return
        }
        // Only the event value separates this request from requestSignMarketing. Both go through
        // getSignMarketingData.
        map["event"] = "sign_result"
        map["location"] = "payment"
        mService.getSignMarketingData(map, object : RpcService.Callback<String> {
            override fun onSuccess(response: String?) {
                LogUtil.d("SignListActivity", "requestSignSuccessDialog suc")
                try {
                    val result = mGson.fromJson<SignSucDialogResponse>(response, SignSucDialogResponse::class.java)
                    if (result != null && result.errNo == 0) {
                        callback(result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // As above, the caller gets nothing on a network failure.
            override fun onFailure(e: IOException?) {}
        })
    }

    /**
     * Both getters create their object on first access and return that same instance afterwards.
     */
    private val mService get() = serviceDelegate.value
    private val mGson get() = gsonDelegate.value
}
