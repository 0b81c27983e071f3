/*
 * A payment method with no external step. Dopay reports success at once through mCallBack, the
 * validity and support checks always pass, and it uses channel 126 with sign request code 0.
 */
package com.kf.universal.pay.sdk.method.balance

import android.content.Context
import com.kf.universal.pay.sdk.method.internal.PayMethod
import com.kf.universal.pay.sdk.method.model.PrepayInfo

class BalanceMethod(context: Context) : PayMethod(context) {

    override fun dopay(payParam: PrepayInfo?) {
        mCallBack?.onSuccess()
    }

    override fun <T> checkDataValid(payParam: T): Boolean {
        return true
    }

    override fun <T> checkPaySupport(payParam: T): Boolean {
        return true
    }

    override fun getChannelID(): Int {
        return 126
    }

    override fun getRequestCodeForSign(): Int {
        return 0
    }
}
