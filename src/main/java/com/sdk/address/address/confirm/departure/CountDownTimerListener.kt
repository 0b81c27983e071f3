/*
 * Callbacks that DepartureCountDownTimer sends when its countdown starts, finishes or is stopped.
 */
package com.sdk.address.address.confirm.departure

interface CountDownTimerListener {

  fun onCountDownTimerStart(resetButtonText: String)

  fun onCountDownTimerFinish()

  fun onCountDownTimerStop()
}
