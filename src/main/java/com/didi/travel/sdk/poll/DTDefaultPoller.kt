/*
 * Runs a repeating request loop on its own HandlerThread: message 1 posts onSendRequest to the UI
 * thread and then re-sends itself after the current frequencyTime, so interval changes apply from
 * the next reschedule. A CountDownTimer caps each run at maxTimeThreshold, and when it finishes it
 * quits the thread, drops the handler and posts onPollTimeout. stopPoll tears down the timer,
 * thread and handler and calls onPollStop directly. startPoll must run first, because restartPoll
 * does nothing until pollHandler exists.
 */
package com.didi.travel.sdk.poll

import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.didi.sdk.util.UiThreadHandler
import com.didi.travel.sdk.utils.DTLogHelper

/**
 * 默认通用的轮询工具
 * 1. 定频请求用的是 HandlerThread + Handler, 次线程配合 syncrohized 实现取消同步
 * 1. 定时取消用的是 CountDownTimer
 */
class DTDefaultPoller : IPollProtocol {

    /**
     * Interval in milliseconds, read again at every reschedule, so a change made by
     * updatePollFrequenceTime takes effect from the next tick scheduled.
     */
    private var frequencyTime: Long = 0
    /**
     * Starts true, so isPollRunning is false until startPoll; it is set back to true only by
     * startPoll.
     */
    private var stopped = true

    /**
     * Single listener; registering another replaces it, and the posted runnables read it when they
     * run, so unregistering also silences callbacks already queued.
     */
    private var callbackProtocol: IPollCallbackProtocol? = null

    // 请求线程
    private var pollThread: HandlerThread? = null

    /**
     * Bound to pollThread's looper; null means no loop exists, which restartPoll relies on to do
     * nothing.
     */
    private var pollHandler: Handler? = null

    //倒计时
    private var timer: CountDownTimer? = null

    override val currentFrequencyTime: Long
        get() = frequencyTime

    override val isPollRunning: Boolean
        get() = !stopped

    override fun registerPollCallback(callbackProtocol: IPollCallbackProtocol) {
        this.callbackProtocol = callbackProtocol
    }

    override fun unRegisterPollCallback() {
        callbackProtocol = null
    }

    override fun updatePollFrequenceTime(frequencyTime: Long) {
        // Zero or negative values are logged and ignored, and the current interval is kept.
        if (frequencyTime > 0) {
            this.frequencyTime = frequencyTime
        } else {
            DTLogHelper.logfe("updatePollFrequenceTime frequencyTime: $frequencyTime")
        }
    }

    /**
     * Drops the pending tick and schedules a new one a full interval later; e.g. with 5000 ms,
     * calling this 4 s after a request pushes the next one to 5 s from now instead of 1 s.
     */
    override fun restartPoll() {
        if (pollHandler != null) {
            pollHandler!!.removeMessages(1)
            pollHandler!!.sendEmptyMessageDelayed(1, frequencyTime)
        }
    }

    override fun startPoll(
        maxTimeThreshold: Long,
        frequencyTime: Long,
        isDelay: Boolean
    ) {
        DTLogHelper.logfi("DefaultPoller maxTimeThreshold:$maxTimeThreshold frequencyTime:$frequencyTime isDelay:$isDelay")

        stopped = false
        this.frequencyTime = frequencyTime

        // 创建请求线程
        pollHandler?.removeMessages(1)
        // Pending ticks of a previous run are removed and its thread quit before replacing them,
        // so a second startPoll leaves only one loop ticking.
        pollThread?.quit()
        pollThread = HandlerThread("CHECK_ORDER_STATUS")
        pollThread!!.start()

        // The handler is created after start() because the thread's looper is only available once
        // the thread is running.
        pollHandler = object : Handler(pollThread!!.getLooper()!!) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    1 -> {
                        // The callback is hopped to the UI thread, while scheduling stays on the
                        // poll thread.
                        UiThreadHandler.post(Runnable { if (callbackProtocol != null) callbackProtocol!!.onSendRequest() })
                        // The delay is read from the outer field at this moment; e.g. after an
                        // update from 5000 to 3000 ms, this reschedule waits 3000 ms.
                        sendEmptyMessageDelayed(1, this@DTDefaultPoller.frequencyTime)
                    }
                }
            }
        }

        // isDelay true waits one interval before the first request; false sends it at once.
        if (isDelay) {
            pollHandler!!.sendEmptyMessageDelayed(1, this.frequencyTime)
        } else {
            pollHandler!!.sendEmptyMessage(1)
        }

        if (timer != null) {
            timer!!.cancel()
        }
        // The tick interval of 1000 ms only drives an empty onTick; only onFinish acts.
        timer = object : CountDownTimer(maxTimeThreshold, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                DTLogHelper.logfi("DefaultPoller startTimerDown timeout")

                // Set before teardown so isPollRunning already reads false when onPollTimeout
                // runs.
                stopped = true

                // 停止请求线程
                synchronized(DTDefaultPoller::class.java) {
                    // The lock is the class object, so it is shared by every poller instance.
                    if (pollThread != null) {
                        pollThread!!.quit()
                        pollThread = null
                    }
                    if (pollHandler != null) {
                        pollHandler!!.removeMessages(1)
                        pollHandler = null
                    }
                }
                // The timeout path posts onPollTimeout only; onPollStop is not called here.
                UiThreadHandler.post(Runnable { if (callbackProtocol != null) callbackProtocol!!.onPollTimeout() })
            }
        }
        timer!!.start()
    }

    override fun stopPoll() {
        DTLogHelper.logfi("DefaultPoller stopPoll")
        // Every step checks for null, so calling stopPoll when nothing is running still calls
        // onPollStop.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }

        // 停止请求线程
        if (pollThread != null) {
            pollThread!!.quit()
            pollThread = null
        }
        if (pollHandler != null) {
            pollHandler!!.removeMessages(1)
            pollHandler = null
        }
        if (callbackProtocol != null) {
            // Called on the caller's thread, unlike the other callbacks, which are posted to the
            // UI thread.
            callbackProtocol!!.onPollStop()
        }

        // Set after onPollStop, so code reading isPollRunning inside onPollStop still sees true.
        stopped = true
    }

}
