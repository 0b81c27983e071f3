/*
 * On a payload-less event, looks up the current car order and passes its last order id to the map
 * scene's sync-trip update.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.car.CarOrderHelper

class RegisterEventListener1(val presenter: OnServiceMapScenePresenterNG) : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
  public override fun onEvent(category: String?, data: BaseEventPublisher.NullEvent?) {
    val order = CarOrderHelper.getCurrentOrder()
    var orderId = ""
    if (order != null) {
      // A missing order and a null lastOrderId both give an empty id, so the scene call still
      // runs.
      orderId = order.lastOrderId ?: ""
    }
    presenter.mapScene?.updateSyncTripProperty4LastOrderIdAndRouteInfo(orderId)
  }
}
