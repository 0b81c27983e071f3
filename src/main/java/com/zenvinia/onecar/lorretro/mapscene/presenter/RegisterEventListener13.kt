/*
 * On a payload-less event, tells the presenter's departure helper to close its better card, if
 * that helper exists.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.base.BaseEventPublisher

class RegisterEventListener13(val presenter: OnServiceMapScenePresenterNG) : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
  public override fun onEvent(category: String?, data: BaseEventPublisher.NullEvent?) {
    presenter.departureHelper?.onCloseBetterCard()
  }
}
