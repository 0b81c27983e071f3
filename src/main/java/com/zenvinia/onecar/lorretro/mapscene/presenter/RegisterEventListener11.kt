/*
 * Passes the arrived-stop index and order id from an order-status event to the presenter's
 * order-detail update, and sends both as null when the status is null.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus

class RegisterEventListener11(val presenter: OnServiceMapScenePresenterNG) : BaseEventPublisher.OnEventListener<DTSDKOrderStatus> {
  public override fun onEvent(category: String?, data: DTSDKOrderStatus?) {
    val arrivedStopIndex = data?.arrivedStop
    val orderId = data?.oid
    presenter.updateOrderDetail(arrivedStopIndex, orderId)
  }
}
