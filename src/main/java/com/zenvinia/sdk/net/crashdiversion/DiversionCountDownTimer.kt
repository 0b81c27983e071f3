/*
 * Counts down in one-second ticks for DiversionActivity: each tick writes the whole seconds left
 * plus countDownMsg into its countdown view, and the finish hands control back to the activity and
 * records a tracking event.
 */
package com.zenvinia.sdk.net.crashdiversion

import android.annotation.SuppressLint
import android.os.CountDownTimer
import com.didichuxing.omega.sdk.Omega
import com.zenvinia.sdk.net.crashdiversion.model.DiversionData

class DiversionCountDownTimer(private val activity: DiversionActivity, private val data: DiversionData, millisInFuture: Long)
    : CountDownTimer(millisInFuture, 1000) {
    @SuppressLint("SetTextI18n")
    override fun onFinish() {
        activity.onCountDownFinished()
        Omega.trackEvent("kf_crash_diversion_didi_pg_ex")
    }

    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 4999 ms shows as 4.
        val second = millisUntilFinished / 1000
        if (null != activity.countDownView) {
            activity.countDownView?.text = "${second}${data.countDownMsg}"
        }
    }
}
