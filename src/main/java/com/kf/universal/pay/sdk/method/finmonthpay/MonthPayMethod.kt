/*
 * Monthly payment that hands the order to HebeTask. Dopay parses the JSON payString, builds
 * HebePayKfParams from its fields, the city ID in extraParams and fixed tracking values, then
 * starts the payment on the context, which must be an Activity. On success, mCallBack.onSuccess is
 * called directly. A failure posts mCallBack.onFailed to the main thread and may show a toast,
 * while a cancel only reports the result. Each outcome is also passed to postPayResult.
 */
package com.kf.universal.pay.sdk.method.finmonthpay

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.didi.sdk.util.ToastHelper
import com.kf.universal.pay.sdk.method.internal.PayMethod
import com.kf.universal.pay.sdk.method.model.PrepayInfo
import com.kf.universal.pay.sdk.model.ThirdPayResult
import com.garmetro.finance.hebe.HebePayKfParams
import com.garmetro.finance.hebe.HebeTask
import com.garmetro.finance.hebe.IHebeCallBack
import org.json.JSONException
import org.json.JSONObject

/**
 * The context is kept as a property because startPay needs it as an Activity.
 */
class MonthPayMethod(private val context: Context) : PayMethod(context) {
    override fun <T> checkDataValid(payParam: T): Boolean {
        return true
    }

    override fun <T> checkPaySupport(payParam: T): Boolean {
        return true
    }

    override fun dopay(payParam: PrepayInfo) {
        try {
            // Malformed or missing JSON prints the stack trace and reports a failed payment.
            val monthPayObj = JSONObject(payParam.monthPayParams?.payString ?: "")
            // Missing keys yield "" for strings and 0 for actualAmount through the opt getters,
            // not exceptions.
            val orderId = monthPayObj.optString("orderId")
            val bizInfo = monthPayObj.optString("bizInfo")
            val actualAmount = monthPayObj.optLong("actualAmount")
            val contractInfo = monthPayObj.optString("contractInfo")
            val builder = HebePayKfParams.Builder(extraParams?.cityId, orderId, bizInfo, actualAmount)
            builder.setUtmSource("pigApp")
            builder.setUtmMedium("pigPay")
            builder.setUtmCampaign("checkstand")
            builder.setUtmContent("addNewCard")
            builder.setChannelId("<HEBE_CHANNEL_ID>")
            builder.setContractInfo(contractInfo)
            val params = builder.build()

            // A context that is not an Activity throws ClassCastException here, which the
            // JSONException handler does not catch.
            HebeTask.getInstance().startPay(context as Activity, params, object: IHebeCallBack.PayCallBack {
                override fun onSuccess() {
                    mCallBack?.onSuccess()
                    postPayResult(ThirdPayResult.PAY_SUCCESS)
                }

                override fun onFailed(vararg message: String?) {
                    notifyResult()
                    postPayResult(ThirdPayResult.PAY_FAIL)
                    // Only the first message is toasted, and only when one was passed.
                    if (message.isNotEmpty()) {
                        ToastHelper.b(context, message[0])
                    }
                }

                // A cancel reports PAY_CANCEL but calls neither mCallBack method.
                override fun onCancel() {
                    postPayResult(ThirdPayResult.PAY_CANCEL)
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
            notifyResult()
            postPayResult(ThirdPayResult.PAY_FAIL)
        }
    }

    private fun notifyResult() {
        // Posting to the main looper runs onFailed on the main thread whichever thread the failure
        // arrives on.
        val handler = Handler(Looper.getMainLooper())
        handler.post { mCallBack?.onFailed() }
    }

    override fun getChannelID(): Int {
        return 308
    }

    override fun getRequestCodeForSign(): Int {
        return 0
    }
}
