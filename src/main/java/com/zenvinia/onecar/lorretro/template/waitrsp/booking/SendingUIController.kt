/*
 * Plays a list of order-creation stages one after another on the main thread. Each stage shows its
 * animation and text, then waits for its own duration before the next stage runs. After the last
 * stage, onElapsed reports the whole run's length in seconds. A running flag ignores start calls
 * that overlap, and stop cancels everything still pending.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.booking

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.StageData
import java.util.concurrent.TimeUnit

/**
 * 控制[预约单]派单阶段的文案刷新
 */
class SendingUIController(private val mCallback: Callback) {

    /**
     * Bound to the main looper, so stage callbacks run on the UI thread; stop clears everything
     * posted here.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set for the length of a run; it is cleared on completion or stop so that start can run
     * again.
     */
    private var sending = false

    fun start(stages: List<StageData>) {
        if (sending) {
            return
        }
        if (stages.isNullOrEmpty()) {
            return
        }
        sending = true
        mCallback.onSending()
        // Uptime does not count deep sleep, so the elapsed value measures awake time only.
        val stageStartTime = SystemClock.uptimeMillis()
        runStage(stages, stages.first()) {
            val stageEndTime = SystemClock.uptimeMillis()
            // Conversion truncates, so 2999 ms reports 2 seconds.
            val elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(stageEndTime - stageStartTime)
            sending = false
            mCallback.onElapsed(elapsedSeconds)
        }
    }

    private fun runStage(stages: List<StageData>, stage: StageData, onFinished: () -> Unit) {
        // Stage time is in seconds; 1.5 becomes 1500 ms, and fractions below 1 ms are dropped.
        val duration = stage.time.times(1000.0).toLong()
        val imgUrl = stage.orderCreateImg ?: ""
        mCallback.showAnimation(imgUrl, R.drawable.kf_reserve_placeholder_create, stage.answerSceneText)
        mCallback.showStageText(stage.runningText, stage.finishText, duration)
        val index = stages.indexOf(stage)
        // The last stage still waits its own duration before finishing, so the whole run takes
        // roughly the sum of all stage durations.
        if (index == stages.lastIndex) {
            handler.postDelayed({ onFinished() }, duration)
            return
        }
        val nextStage = stages[index + 1]
        handler.postDelayed({ runStage(stages, nextStage, onFinished) }, duration)
    }

    fun stop() {
        // A null token removes every callback and message posted on this handler, including the
        // finish callback.
        handler.removeCallbacksAndMessages(null)
        sending = false
    }

    interface Callback {
        fun onSending()
        fun showStageText(runningText: String, finishText: String, duration: Long)
        fun showAnimation(animUrl: String, resId: Int, hint: String?)
        fun onElapsed(elapsedSeconds: Long)
    }

}
