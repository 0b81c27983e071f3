/*
 * Triggers the presenter's departure change, posting it through the UI thread handler when the
 * payload is a positive delay.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.base.BaseEventPublisher

class RegisterEventListener17(val presenter: OnServiceMapScenePresenterNG) : BaseEventPublisher.OnEventListener<Long> {
  public override fun onEvent(category: String?, data: Long?) {
    presenter.TAG
    val delayTime = data
    if (delayTime != null) {
      // A null, zero or negative delay falls through to an immediate call, while 300 posts the
      // call with that delay and returns.
      if (delayTime > 0) {
        UiThreadHandler.postDelayed(Runnable {
          presenter.modifyDeparture()
        }, delayTime)
        return
      }
    }
    presenter.modifyDeparture()
  }
}
