/*
 * Hands mystery-box event data, which may be null, to the presenter's box manager along with the
 * presenter's context, and does nothing while the context is null.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.lorretro.component.service.model.KFServiceMysteryBoxModel

class RegisterEventListener16(val presenter: OnServiceMapScenePresenterNG) : BaseEventPublisher.OnEventListener<KFServiceMysteryBoxModel> {
  public override fun onEvent(category: String?, data: KFServiceMysteryBoxModel?) {
    presenter.context?.let({ presenter.boxManager.setMysteryBoxData(it, data) })
  }
}
