/*
 * On a LatLngElementContainer event, resets the map scene's position using the presenter's current
 * padding; the container itself is not read, and nothing happens while no scene exists.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.flier.model.LatLngElementContainer
import com.zenvinia.onecar.business.map.listener.IKFOnServiceMapScene

class OnServiceMapScenePresenterNGRegisterEventListener6(
    val presenter: OnServiceMapScenePresenterNG
) : BaseEventPublisher.OnEventListener<LatLngElementContainer> {

    override fun onEvent(category: String?, event: LatLngElementContainer?) {
        val mapScene: IKFOnServiceMapScene? = presenter.mapScene
        if (mapScene != null) {
            mapScene.resetPosition(presenter.padding)
        }
    }
}
