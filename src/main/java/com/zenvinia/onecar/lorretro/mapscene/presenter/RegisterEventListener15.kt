/*
 * On a payload-less event, starts walking AR navigation through the presenter's map scene, and
 * skips this when no scene is set.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.base.BaseEventPublisher

class RegisterEventListener15(val presenter: OnServiceMapScenePresenterNG) : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
  public override fun onEvent(category: String?, data: BaseEventPublisher.NullEvent?) {
    presenter.mapScene?.startWalkARNav()
  }
}
