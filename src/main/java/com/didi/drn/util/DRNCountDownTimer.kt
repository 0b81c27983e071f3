/*
 * One-shot countdown that calls onFinish once its duration has elapsed, with pause and resume that
 * keep the unspent time. startWithMillis records an absolute deadline on the elapsedRealtime clock
 * and posts a message to a main-looper handler, which either fires onFinish or re-posts itself
 * delayed by the time still left. cancel, pause and reaching the deadline all set the cancelled
 * flag that the handler checks first. Every public method and the handler body lock the timer
 * instance, so state changes and that check never interleave.
 */
package com.didi.drn.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import kotlin.math.max

abstract class DRNCountDownTimer(private val millisInFuture: Long) {
    private val TAG = "DRNCountDownTimer"
    private var cancelled = false
    /**
     * 0 until the first start; pause treats 0 as never started.
     */
    private var finishTimeMs: Long = 0

    // ===== 暂停相关状态 =====
    private var paused = false
    private var remainingMs = 0L

    abstract fun onFinish()

    @Synchronized
    fun cancel() {
        cancelled = true
        paused = false
        remainingMs = 0L
        handler.removeMessages(MSG)
    }

    /**
     * [RenderTimeout] 暂停计时，保留剩余时间并结束该轮计时。
     */
    @Synchronized
    fun pause() {
        if (cancelled || finishTimeMs == 0L) return // 未启动或已 cancel，忽略
        val now = SystemClock.elapsedRealtime()
        // remaining 就是从现在到“原先计划的结束时间”的差值
        remainingMs = max(0L, finishTimeMs - now)
        paused = true
        // 终止此轮计时，但区别于 cancel()，我们只暂停不清空“最终结果”，保留 remainingMs
        // 不要置 finishTimeMs = 0，这样 paused 标记 + remainingMs 提供恢复依据
        cancelled = true
        handler.removeMessages(MSG)
        Logger.log(TAG, "[RenderTimeout] pause() ok, remainingMs=$remainingMs")
    }

    /**
     * [RenderTimeout] 使用之前保存的剩余时间继续计时。
     * - 若 remainingMs <= 0，直接触发 onFinish()
     * @return 返回 this 以便链式调用（可忽略）
     */
    @Synchronized
    fun resume(): DRNCountDownTimer {
        if (!paused) return this // 未处于暂停态，视为无操作
        val r = remainingMs
        if (r <= 0L) {
            Logger.log(TAG, "[RenderTimeout] resume() remaining<=0, onFinish()")
            paused = false
            remainingMs = 0L
            // onFinish runs here on the caller's thread, synchronously, without going through the
            // handler.
            onFinish()
            return this
        }
        Logger.log(TAG, "[RenderTimeout] resume() ok, continue with remainingMs=$r")
        paused = false
        remainingMs = 0L
        return startWithMillis(r)
    }

    @Synchronized
    fun start(): DRNCountDownTimer {
        return startWithMillis(millisInFuture)
    }

    @Synchronized
    fun startWithMillis(millisInFuture: Long): DRNCountDownTimer {
        cancelled = false
        paused = false          // 重新开始视为非暂停
        remainingMs = 0L
        if (millisInFuture <= 0) {
            cancelled = true
            onFinish()
        } else {
            finishTimeMs = SystemClock.elapsedRealtime() + millisInFuture
            handler.removeMessages(MSG)
            // The first message is sent without delay, so the deadline is checked at once on the
            // main thread.
            handler.sendMessage(handler.obtainMessage(MSG))
        }
        return this
    }

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            synchronized(this@DRNCountDownTimer) {
                if (cancelled) return

                val millisLeft = finishTimeMs - SystemClock.elapsedRealtime()

                Logger.log("DRNCountDownTimer", "handleMessage() called $msg ,thread:${Thread.currentThread()}")

                if (millisLeft <= 0) {
                    cancelled = true
                    onFinish()
                } else {
                    this.sendMessageDelayed(this.obtainMessage(MSG), millisLeft)
                }
            }
        }
    }

    companion object {
        private const val MSG = 1
    }
}
