/*
 * Ticks once per second, writing the remaining seconds into the right button label. On finish it
 * restores the plain title and enables the button again.
 */
package com.didi.sdk.view.dialog

import android.annotation.SuppressLint
import android.os.CountDownTimer

internal class RightCountDownTimer(millisInFuture: Long, val dialog: KFCountDownDialog) : CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        dialog.btnRight?.isEnabled = true
        dialog.btnRight?.text = dialog.builder.rightBtnTitle
    }

    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        // Integer division floors the value, so 2500 ms shows as 2.
        val cd = millisUntilFinished / 1000
        dialog.btnRight?.text = dialog.builder.rightBtnTitle + "(" + cd + "S)"
    }
}
