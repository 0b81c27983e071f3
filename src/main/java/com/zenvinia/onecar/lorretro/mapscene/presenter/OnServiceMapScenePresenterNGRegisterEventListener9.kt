/*
 * Opens the map scene's POI selector with the request code carried by the event.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.map.listener.IKFOnServiceMapScene

class OnServiceMapScenePresenterNGRegisterEventListener9(
    val presenter: OnServiceMapScenePresenterNG
) : BaseEventPublisher.OnEventListener<Int> {

    override fun onEvent(category: String?, requestCode: Int?) {
        // Nothing happens if the request code is null or no map scene exists.
        if (requestCode != null) {
            val mapScene: IKFOnServiceMapScene? = presenter.mapScene
            if (mapScene != null) {
                mapScene.startPoiSelector(requestCode)
            }
        }
    }
}
