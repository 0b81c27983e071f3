/*
 * Applies threshold-based map changes for an integer status, and counts a null status as 0.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.base.BaseEventPublisher

class RegisterEventListener14(val presenter: OnServiceMapScenePresenterNG) : BaseEventPublisher.OnEventListener<Int> {
  public override fun onEvent(category: String?, data: Int?) {
    val i = if (data != null) data else 0
    // From 4003 up, the start-marker bubbles refresh and the block dialog closes.
    if (i >= 4003) {
      presenter.departureHelper?.statusChangeToUpdateStartMarkerBubbleViews()
      presenter.modifyDepartureHelper?.closeBlockDialog()
    }
    // From 4006 up, AR navigation is destroyed and the location marker hidden; below that the
    // marker is shown, so 4005 refreshes bubbles but keeps it.
    val isOnCar = (data ?: 0) >= 4006
    if (isOnCar) {
      presenter.mapScene?.forceDestroyARNav()
    }
    val show = !isOnCar
    presenter.mapScene?.showOrHideLocationMarker(show)
  }
}
