/*
 * On a driver-arrival event, refreshes the presenter's map info and then passes the tag
 * "driverArrive" to the map scene, if one exists.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.map.listener.IKFOnServiceMapScene

class OnServiceMapScenePresenterNGRegisterEventListener5(
    val presenter: OnServiceMapScenePresenterNG
) : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {

    override fun onEvent(category: String?, event: BaseEventPublisher.NullEvent?) {
        // This runs even when no map scene exists, and it always runs before the sync-trip update
        // below.
        presenter.updateMapInfo(0, 0)
        val mapScene: IKFOnServiceMapScene? = presenter.mapScene
        if (mapScene != null) {
            mapScene.updateSyncTripProperty("driverArrive")
        }
    }
}
