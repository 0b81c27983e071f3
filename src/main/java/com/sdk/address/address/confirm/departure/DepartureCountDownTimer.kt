/*
 * Runs one five-second countdown and reports its start, finish and stop to an optional
 * CountDownTimerListener; the one-second ticks are ignored.
 */
package com.sdk.address.address.confirm.departure

import android.os.CountDownTimer

class DepartureCountDownTimer {

  var mCountDownTimerListener: CountDownTimerListener? = null
  private val timer: CountDownTimer?
  private var started = false

  init {
    timer = object : CountDownTimer(TIME_TOTAL, TIME_INTERVAL) {
      override fun onTick(millisUntilFinished: Long) {

      }

      override fun onFinish() {
        mCountDownTimerListener?.onCountDownTimerFinish()
      }
    }
  }

  /**
   * Only the first call does anything. started is never cleared, not even by stop, so later calls
   * neither notify the listener nor restart the timer.
   */
  fun start(resetButtonText: String) {
    if (!started) {
      started = true
      mCountDownTimerListener?.onCountDownTimerStart(resetButtonText)
      timer?.start()
    }
  }

  fun stop() {
    mCountDownTimerListener?.onCountDownTimerStop()
    timer?.cancel()
  }

  companion object {
    const val TIME_TOTAL = 5000L
    const val TIME_INTERVAL = 1000L
  }
}
