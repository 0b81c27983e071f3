/*
 * Runs a one-second countdown that writes the remaining seconds into the match-info title on the
 * interactor's presentable, then asks the interactor's listener to request match info once when
 * time runs out.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo

import android.os.CountDownTimer
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.common.util.PropertyConfig
import com.lorretro.sfcar.common.util.getMultiPropertySpan

class KFSFCMatchInfoCountDownTimer(
    private val matchInfoData: KFSFCMatchInfoModel?,
    private val interactor: KFSFCWaitTravelInfoInteractor,
    millisInFuture: Long,
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        val title = matchInfoData?.title ?: ""
        // The title acts as the format string; seconds are truncated, so 5400 ms left prints 5.
        val msg = String.format(title, millisUntilFinished / 1000)
        interactor.presentable?.setTitle(
            content = getMultiPropertySpan(
                msg ,
                PropertyConfig().apply {
                    color = "#FF00AA"
                }
            ) ?: ""
        )
    }

    override fun onFinish() {
        (interactor.listener as? KFSFCWaitTravelInfoListener)?.callMathInfoOnce()
    }
}
