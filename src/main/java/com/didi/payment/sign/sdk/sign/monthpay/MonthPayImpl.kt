/*
 * Runs a signing flow by passing the activity context to HebeTask's free-password setting and
 * reporting success through the base class's notifySuccess. The signing flag is shared by the
 * HebeTask callback and resume(). Whichever of them sees it true first clears it and reports
 * success, and the other then does nothing. Cancel and failure only clear the flag, so no result
 * is sent for them.
 */
package com.didi.payment.sign.sdk.sign.monthpay

import android.app.Activity
import android.content.Context

import com.didi.payment.sign.sdk.open.callback.SignCallback
import com.didi.payment.sign.sdk.open.param.SignParam
import com.didi.payment.sign.sdk.sign.BasePayImpl
import com.didi.payment.sign.sdk.sign.ISignChannel
import com.garmetro.finance.hebe.HebeTask
import com.garmetro.finance.hebe.IHebeCallBack

class MonthPayImpl(context: Context?) : BasePayImpl(context), ISignChannel {
    init {
        channelType = 408
    }

    /**
     * True from the start of sign() until the first success, cancel or failure; it stops success
     * from being reported twice.
     */
    private var signing: Boolean = false


    override fun sign(param: SignParam, callback: SignCallback) {
        this.callback = callback
        signing = true

        val hebeTask = HebeTask.getInstance()
        // The cast throws unless context is an Activity.
        hebeTask.startFreePwdSetting(context as Activity, object : IHebeCallBack.FreePwdCallBack {
            override fun onSuccess() {
                if (signing) {
                    signing = false
                    notifySuccess()
                }
            }

            override fun onCancel() {
                signing = false
            }

            override fun onFailure() {
                signing = false
            }

        })
    }


    /**
     * When the screen resumes while signing is still true, success is reported even though no
     * onSuccess has arrived.
     */
    override fun resume() {
        if (signing) {
            signing = false
            notifySuccess()
        }
    }

    override fun onStatusChanged(status: Int) {

    }
}
