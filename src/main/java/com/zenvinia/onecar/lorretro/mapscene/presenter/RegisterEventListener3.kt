/*
 * On a payload-less event, sets the map scene's sync-trip property to lastOrderEnd, and does
 * nothing when no scene exists.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.base.BaseEventPublisher

class RegisterEventListener3(val presenter: OnServiceMapScenePresenterNG) : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
  public override fun onEvent(category: String?, data: BaseEventPublisher.NullEvent?) {
    presenter.mapScene?.updateSyncTripProperty("lastOrderEnd")
  }
}
