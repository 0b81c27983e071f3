/*
 * Starts the map scene's waypoint flow with the integer event payload, and ignores a null payload.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.base.BaseEventPublisher

class RegisterEventListener10(val presenter: OnServiceMapScenePresenterNG) : BaseEventPublisher.OnEventListener<Int> {
  public override fun onEvent(category: String?, data: Int?) {
    if (data != null) {
      presenter.mapScene?.startWayPointV6(data)
    }
  }
}
