/*
 * A pay method component that gives its id, takes a pay mode, and reports prepay loading, success
 * with optional info, or failure.
 */
package com.kf.universal.pay.onecar.view.onecar

import com.fennevex.pay.pay.model.FinPayPrepayInfo

interface FinPayDelegate {
    fun getPayMethodId(): String

    fun setPayListener(listener: FinPayListener)

    fun setPayMode(payMode: Int)

    interface FinPayListener {
        fun onLoading()
        fun onPrepaySuccess(model: FinPayPrepayInfo?)
        fun onPrepayFailed()
    }
}
