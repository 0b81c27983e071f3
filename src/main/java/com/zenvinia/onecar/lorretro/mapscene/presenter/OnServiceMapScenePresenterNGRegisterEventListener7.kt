/*
 * After a destination change succeeds, passes the tag "modifyDestSuccess" to the map scene and
 * then refits the map view.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.map.listener.IKFOnServiceMapScene

class OnServiceMapScenePresenterNGRegisterEventListener7(
    val presenter: OnServiceMapScenePresenterNG
) : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {

    override fun onEvent(category: String?, event: BaseEventPublisher.NullEvent?) {
        val mapScene: IKFOnServiceMapScene? = presenter.mapScene
        if (mapScene != null) {
            mapScene.updateSyncTripProperty("modifyDestSuccess")
        }
        // Runs even when no scene exists; with 0 the presenter is asked for its best view without
        // a new bottom value.
        presenter.doBestView(0)
    }
}
