/*
 * Starts a UnionPay payment in two steps. It registers a result callback on the transparent
 * activity, then launches that activity with the prepay id as order info. The callback turns the
 * plugin's result string into the base class's completion or error call.
 */
package com.kf.universal.pay.sdk.method.unionpay

import android.content.Context
import android.content.Intent

import com.kf.universal.pay.sdk.method.internal.PayMethod
import com.kf.universal.pay.sdk.method.model.PrepayInfo
import com.kf.universal.pay.sdk.method.model.UnionPayModel

class UnionPayMethod(context: Context) : PayMethod(context) {
    override fun <T> checkDataValid(payParam: T): Boolean {
        return true
    }

    private val upCallback = object : IUPPayCallBack {
        override fun onResult(result: String?) {
            // Sends "cancel" to error 1. Anything else, including null or "fail", goes to error 5.
            when {
                "success" == result -> mCallBack?.onComplete()
                "cancel" == result -> mCallBack?.onError(1, "")
                else -> mCallBack?.onError(5, "")
            }
        }
    }

    override fun getChannelID(): Int {
        return 209
    }

    override fun getRequestCodeForSign(): Int {
        return 0
    }

    override fun <T> checkPaySupport(payParam: T): Boolean {
        return true
    }

    override fun dopay(payParam: PrepayInfo) {
        // This must come before startActivity. The activity reports through this static callback
        // and clears it after one result.
        UnionPayTransparentActivity.setPayCallback(upCallback)
        val unionPayParams: UnionPayModel? = payParam.unionPayParams
        // A null params object or prepay id sends a null orderInfo extra.
        val orderInfo = unionPayParams?.prepayId
        mContext.startActivity(Intent(mContext, UnionPayTransparentActivity::class.java).apply {
            putExtra("orderInfo", orderInfo)
        })
    }
}
