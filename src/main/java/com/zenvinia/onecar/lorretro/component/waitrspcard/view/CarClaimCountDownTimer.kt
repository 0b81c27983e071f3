/*
 * Fills the claim card's progress bar once per second with elapsed time against a fixed total. On
 * finish it fills the bar, asks the match-info service to refresh and stops the right image's
 * swing.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.os.CountDownTimer
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.travel.psnger.TravelSDK
import com.zenvinia.travel.psnger.core.matchinfo.MatchInfoService

class CarClaimCountDownTimer(
    millisInFuture: Long,
    private val totalMillis: Long,
    private val carClaimView: KFWaitCarClaimView
) : CountDownTimer(millisInFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        // The timer counts down remaining time, so a total of 120000 with 90000 remaining draws
        // 30000.
        val currentTime = totalMillis - millisUntilFinished
        LogUtil.fi("WaitRspCardView noCarCountDownTimer elapsed:$currentTime")
        carClaimView.progressBar.updateProgress(currentTime)
    }

    override fun onFinish() {
        carClaimView.progressBar.updateProgress(totalMillis)
        // 主动调一次接口
        val infoService =
            TravelSDK.getService("match_info") as MatchInfoService
        infoService.refreshRequest()
        // 停止抖动
        carClaimView.rightImage?.cancelSwingAnimation()
    }
}
