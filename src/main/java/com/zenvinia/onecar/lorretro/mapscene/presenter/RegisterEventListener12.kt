/*
 * Sets the sync-trip property for a successful better-departure change, then asks the presenter
 * for a best view with argument 0.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.base.BaseEventPublisher

class RegisterEventListener12(val presenter: OnServiceMapScenePresenterNG) : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
  public override fun onEvent(category: String?, data: BaseEventPublisher.NullEvent?) {
    presenter.mapScene?.updateSyncTripProperty("modifyBetterDepartureSuccess")
    presenter.doBestView(0)
  }
}
