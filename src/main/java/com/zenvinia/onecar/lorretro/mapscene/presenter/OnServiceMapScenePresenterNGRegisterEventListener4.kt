/*
 * Reacts to call-driver push events by passing the fixed tag "handleChangeCar" to the presenter's
 * map scene; the event's category and payload are ignored, and nothing happens while the presenter
 * holds no scene.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.map.listener.IKFOnServiceMapScene
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

class OnServiceMapScenePresenterNGRegisterEventListener4(
    val presenter: OnServiceMapScenePresenterNG
) : BaseEventPublisher.OnEventListener<DTSDKOrderDetail.CallDriverPushData> {

    override fun onEvent(category: String?, callDriverPushData: DTSDKOrderDetail.CallDriverPushData?) {
        // Read once into a local so the null check and the call use the same scene.
        val mapScene: IKFOnServiceMapScene? = presenter.mapScene
        if (mapScene != null) {
            mapScene.updateSyncTripProperty("handleChangeCar")
        }
    }
}
