/*
 * Wraps CountDownTimer so that ticks and the finish are forwarded to a TimerListener held only by
 * weak reference. Once the listener has been collected while the timer still runs, later calls are
 * silently dropped.
 */
package com.zenvinia.driver.psg.util

import android.os.CountDownTimer

import java.lang.ref.WeakReference

open class TimerCount : CountDownTimer {
    private val listenerRef : WeakReference<TimerListener>
    // The tick interval is always one second; countDownInterval is ignored.
    constructor(millisInFuture: Long, countDownInterval: Long, listener : TimerListener) : super(millisInFuture, 1000) {
        listenerRef = WeakReference(listener)
    }

    override fun onTick(millisUntilFinished: Long) {
        listenerRef.get()?.onTick2(millisUntilFinished)
    }

    override fun onFinish() {
        listenerRef.get()?.onFinish2()
    }

    interface TimerListener{
        fun onTick2(millisUntilFinished:Long)
        fun onFinish2()
    }
}
