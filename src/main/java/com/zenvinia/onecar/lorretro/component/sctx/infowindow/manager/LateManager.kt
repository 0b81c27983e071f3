/*
 * Drives the map bubble text for the arrival phase. While time remains, a one-second countdown
 * shows a weak reminder; once time runs out, or is already past, a strong late reminder is shown
 * and refreshed at each whole minute of lateness. setLateManageData chooses the path by the sign
 * of diffTime, and notifyPassengerLate builds the late template and starts setLateTimerTask, which
 * reposts itself on UiThreadHandler. The countdown timer and the pending task are the shared
 * state, and release() stops both. Texts are also reported through trackArrivalTips.
 */
package com.zenvinia.onecar.lorretro.component.sctx.infowindow.manager

import android.content.Context
import android.os.CountDownTimer

import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel.Companion.MapBubbleData
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel.Companion.MsgBarBgStatus
import com.zenvinia.onecar.lorretro.template.onserviceng.OnServiceABHelper
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.TimeConvertUtils
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail.LateControlData

class LateManager {
    /**
     * Created only while null, and release() nulls it, so a later setLateManageData call can start
     * a new timer.
     */
    private var countdownTimer: CountDownTimer? = null

    //刷新迟到分钟数的延时任务
    private var pendingTask: Runnable? = null

    fun notifyPassengerLate(context: Context, data: LateControlData,
                            mapBubbleDataCallback: ((MapBubbleData, MsgBarBgStatus) -> Unit)?) {
        var lateTemplate: String? = null
        LogUtil.logDebugRemote("passenger late")
        // A blank passengerLateText falls back to a string resource chosen by
        // OnServiceABHelper.isNewOnService(). In server text, %s becomes {%s分钟}, so the formatted
        // minute count lands inside the braces.
        if (!data.passengerLateText.isNullOrBlank()) {
            lateTemplate = data.passengerLateText?.replace("%s", "{%s分钟}")
        } else {
            //接口未下发文案时使用兜底文案
            lateTemplate = if (OnServiceABHelper.isNewOnService()) {
                ConstantKit.asString(R.string.sctx_info_window_passenger_late_v1_ng)
            } else {
                ConstantKit.asString(R.string.sctx_info_window_passenger_late_format_v1)
            }
        }
        val lateAlert = if (OnServiceABHelper.isNewOnService()) {
            ConstantKit.asString(R.string.sctx_info_window_passenger_late_v1_ng)
        } else {
            ConstantKit.asString(R.string.sctx_info_window_passenger_late_v1)
        }
        // This alert is pushed first; setLateTimerTask then pushes its own text at once through
        // the same callback.
        mapBubbleDataCallback?.invoke(MapBubbleData(lateAlert, null), MsgBarBgStatus.STRONG_REMIND)
        lateTemplate?.let {
            trackArrivalTips(it.format(""))
            // A negative diffTime holds the seconds of lateness, so -130 gives 130. A positive
            // value, as when the countdown has just ended, counts as 0 seconds late.
            val difftIime = if (data.diffTime > 0) 0L else data.diffTime * (-1)
            setLateTimerTask(context, difftIime, it, mapBubbleDataCallback)
        }
    }

    fun setLateManageData(context: Context, lateControlData: LateControlData, mapBubbleDataCallback: ((MapBubbleData, MsgBarBgStatus) -> Unit)? = null
    , finishCallback: () -> Unit) {
        when {
            // A positive diffTime is the seconds left before lateness; 90 becomes a 90000 ms timer
            // that ticks each second.
            lateControlData.diffTime > 0 -> {
                LogUtil.logDebugRemote("driver arrival")
                val lateTisSecond = lateControlData.diffTime.toLong()
                val millisInFuture = lateTisSecond * 1000
                // While a timer exists, a second call on this path does nothing, so the first data
                // and callbacks stay in use.
                if (countdownTimer == null) {
                    countdownTimer = object : CountDownTimer(millisInFuture, 1000) {
                        override fun onFinish() {
                            LogUtil.logDebugRemote("LateManager onFinish")
                            // The data here still has a positive diffTime, so notifyPassengerLate
                            // treats the lateness as 0 seconds.
                            notifyPassengerLate(context, lateControlData, mapBubbleDataCallback)
                            finishCallback()
                        }
                        override fun onTick(millisUnFinished: Long) {
                            mapBubbleDataCallback?.let {
                                val msg = if (OnServiceABHelper.isNewOnService()) context.getString(R.string.sctx_info_window_driver_arrive) else context.getString(R.string.sctx_info_window_driver_arrive_with_countdown,
                                    TimeConvertUtils.formatMinutesSeconds(millisUnFinished * 1)).highLight(0, 14, isBold = true)
                                val bubbleData = MapBubbleData(msg, null, true)
                                it.invoke(bubbleData, MsgBarBgStatus.WEAK_REMIND)
                            }
                        }
                    }
                    countdownTimer?.start()
                    if (lateControlData.driverArriveText.isNullOrBlank()) {
                        trackArrivalTips(ConstantKit.asString(R.string.sctx_info_window_driver_arrive))
                    } else {
                        trackArrivalTips(lateControlData.driverArriveText)
                    }
                }
            }
            lateControlData.diffTime <= 0 -> {
                notifyPassengerLate(context, lateControlData, mapBubbleDataCallback)
            }
        }
    }

    private fun setLateTimerTask(context: Context, second: Long, lateTemplate: String, callback: ((MapBubbleData, MsgBarBgStatus) -> Unit)?) {
        // Counts whole minutes late, truncated: 130 s gives 2 and 59 s gives 0.
        val lateMinut = second / 60
        LogUtil.logDebugRemote("LateManager lateMinute $lateMinut")
        callback?.let {
            // Only more than one minute uses the template; 0 or 1 minute shows the fixed late
            // string. The old style fills the template's placeholder with the minute count.
            val msg = if (lateMinut > 1) {
                if (OnServiceABHelper.isNewOnService()) {
                    lateTemplate
                } else {
                    val alertLate = String.format(lateTemplate, lateMinut)
                    alertLate.highLight(isBold = true)
                }
            } else {
                if (OnServiceABHelper.isNewOnService()) {
                    ConstantKit.asString(R.string.sctx_info_window_passenger_late_v1_ng)
                } else {
                    ConstantKit.asString(R.string.sctx_info_window_passenger_late_v1)
                }
            }
            it.invoke(MapBubbleData(msg, null), MsgBarBgStatus.STRONG_REMIND)
        }
        if (OnServiceABHelper.isNewOnService()) {
            // Tracking starts at one minute, so the 1-minute state is tracked even though its
            // bubble shows the fixed string.
            if (lateMinut >= 1) {
                trackArrivalTips(lateTemplate)
            }
        } else {
            if (lateMinut >= 1) {
                trackArrivalTips(lateTemplate.format("{${lateMinut}分钟}"))
            }
        }
        // Waits for the next whole minute of lateness. At 130 s the wait is 60 - 10 = 50 s, the
        // repost runs with 180 s (3 minutes), and later steps add 60 s.
        var waitTime =  60 - second % 60
        waitTime = if (waitTime == 0.toLong()) 60 else waitTime
        // Removing the old task first leaves only one refresh pending.
        pendingTask?.let { UiThreadHandler.removeCallbacks(it) }
        pendingTask = Runnable {
            setLateTimerTask(context, second + waitTime, lateTemplate, callback)
        }
        pendingTask?.let {
            UiThreadHandler.postDelayed(it, waitTime * 1000)
        }
    }

    /**
     * Stops the countdown and the pending minute refresh.
     */
    fun release() {
        countdownTimer?.cancel()
        countdownTimer = null
        pendingTask?.run {
            UiThreadHandler.removeCallbacks(this)
        }
    }

    companion object {
        /**
         * Reports the text as the txt parameter of the kf_arrived_tips_info_sw event.
         */
        private fun trackArrivalTips(txt: String) {
            LorreTroOmegaHelper.trackOrderEventWithParams("kf_arrived_tips_info_sw", mapOf("txt" to txt))
        }
    }
}
