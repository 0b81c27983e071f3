/*
 * Copies the map scene's ETA and distance pair into the presenter whenever this event fires.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.map.listener.IKFOnServiceMapScene

class OnServiceMapScenePresenterNGRegisterEventListener8(
    val presenter: OnServiceMapScenePresenterNG
) : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {

    override fun onEvent(category: String?, event: BaseEventPublisher.NullEvent?) {
        val mapScene: IKFOnServiceMapScene? = presenter.mapScene
        val etaAndDistance: Pair<Int, Int>? = mapScene?.etaAndDistance
        // If there is no scene or no pair, both arguments are null, so the presenter receives
        // updateEtaAndDistance(null, null).
        presenter.updateEtaAndDistance(etaAndDistance?.first, etaAndDistance?.second)
    }
}
