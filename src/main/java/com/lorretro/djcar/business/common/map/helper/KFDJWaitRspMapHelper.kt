/*
 * Drives the waiting-for-response map: it gets a scene from the factory and passes scene switches,
 * parameter updates and best-view requests on to it. It also shows an elapsed-time bubble above
 * the start point. startBubbleTimer creates the bubble view and computes the seconds since the
 * current order's createTime. It then starts a one-second CountDownTimer that refreshes the bubble
 * on each tick. onDestroy cancels that timer and stops the water animation that updateSceneParam
 * starts.
 */
package com.lorretro.djcar.business.common.map.helper

import android.os.CountDownTimer
import com.didi.common.map.model.Padding
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.djcar.business.common.map.KFDJMapSceneFactory
import com.lorretro.djcar.business.common.map.listener.IKFDJWaitRspMapScene
import com.lorretro.djcar.business.common.map.view.KFDJWaitRspMapBubbleView
import com.lorretro.djcar.business.common.util.KFDJOrderHelper
import com.lorretro.djcar.common.util.context
import com.lorretro.djcar.common.util.second2Min

/**
 * 等待页map帮助类
 **/
class KFDJWaitRspMapHelper {

    private val waitMapScene: IKFDJWaitRspMapScene = KFDJMapSceneFactory.getWaitMapScene()
    /**
     * One shared instance: resetToBestView overwrites its bottom on each call, so the last bottom
     * value stays.
     */
    private val bestViewPadding = Padding(
        KotlinUtils.getDp(20),
        KotlinUtils.getDp(20),
        KotlinUtils.getDp(20),
        KotlinUtils.getDp(0)
    )
    private var bubbleTimer: CountDownTimer? = null
    private var bubbleView: KFDJWaitRspMapBubbleView? = null

    // 气泡刷新间隔(毫秒)
    private val DEFAULT_FREQUENCY_TIME = 1000L

    // 倒计时总时长，一天(毫秒)
    private val MAX_COUNT_DOWN = 86400000L

    fun onDestroy() {
        // Cancels the bubble timer so no more ticks push info windows onto the scene after
        // teardown.
        bubbleTimer?.cancel()
        waitMapScene.stopWaterAnimation()
    }

    fun resetToBestView(bottomPadding: Int) {
        // apply changes the shared padding in place, so left, top and right stay at 20dp and only
        // bottom changes.
        val latLngBounds = bestViewPadding.apply {
            bottom = bottomPadding
        }
        waitMapScene.doBestView(latLngBounds)
    }

    fun switchWaitRspMapScene() {
        waitMapScene.switchWaitRspMapScene()
    }

    fun updateSceneParam() {
        waitMapScene.updateSceneParam()
        waitMapScene.startWaterAnimation()
    }

    /**
     * Does nothing until startBubbleTimer has created bubbleView.
     */
    private fun updateBubble(seconds: Int) {
        bubbleView?.let {
            it.updateBubbleContent(second2Min(seconds))
            waitMapScene.showStartInfoWindow(it)
        }
    }

    fun startBubbleTimer() {
        if (bubbleView == null) {
            bubbleView = KFDJWaitRspMapBubbleView(context)
        }
        // 时间戳单位换成毫秒
        val startTimeMills =
            (KFDJOrderHelper.getCurOrderInfo()?.createTime
                ?: 0L).times(DEFAULT_FREQUENCY_TIME)
        // createTime is scaled by 1000, so it is read as seconds. For an order created 90 s ago,
        // secondsPassed is 90.
        val secondsPassed =
            ((System.currentTimeMillis() - startTimeMills) / DEFAULT_FREQUENCY_TIME).toInt()
        // With no current order, startTimeMills is 0 and the bubble is not shown here; the timer
        // below still starts.
        if (startTimeMills > 0 && secondsPassed > 0) {
            bubbleView?.let {
                // 显示气泡消息,秒转时间单位
                it.updateBubbleContent(second2Min(secondsPassed))
                waitMapScene.showStartInfoWindow(it)
            }
        }
        // Remaining countdown from one day: for secondsPassed 90, left = 86,400,000 - 90,000 =
        // 86,310,000 ms.
        val left = (MAX_COUNT_DOWN
                - (if (secondsPassed < 0) 0 else secondsPassed) * 1000L)
        // Cancels any earlier timer, so calling this again does not leave two timers updating the
        // bubble.
        bubbleTimer?.cancel()
        bubbleTimer = object : CountDownTimer(left, DEFAULT_FREQUENCY_TIME) {
            override fun onTick(millisUntilFinished: Long) {
                // Elapsed seconds equal 86,400 minus the whole seconds left. For example,
                // millisUntilFinished 86,309,000 gives 86,400 - 86,309 = 91.
                updateBubble(
                    (MAX_COUNT_DOWN / DEFAULT_FREQUENCY_TIME -
                            millisUntilFinished.toInt() / DEFAULT_FREQUENCY_TIME).toInt()
                )
            }

            override fun onFinish() {
            }
        }
        bubbleTimer?.start()
    }
}
