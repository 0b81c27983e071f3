/*
 * Contract for the companion-order part of the in-trip map: setup from OnTripSceneParam, attaching
 * a trip controller, updating route points, reporting ETA and distance through a callback, and
 * removing its resources.
 */
package com.lorretro.sfcar.common.map.listener

import com.didi.map.flow.scene.sfcar.controller.ISFCarOnTripSceneController
import com.didi.map.flow.scene.sfcar.param.OnTripSceneParam
import com.lorretro.sfcar.business.inservice.carpoolcard.model.KFSFCCarPoolCardModel
import com.lorretro.sfcar.common.map.model.KFSFCEtaDistance

/**
 * 同行订单组件
 */
interface IKFSFCSyncTrip {
    fun initSyncTripParam(onTripSceneParam: OnTripSceneParam)

    fun removeSyncTripRes()

    fun setSyncEtaCallback(block: (KFSFCEtaDistance)->Unit)

    /**
     * The controller here and the route points below both default to null, so callers may omit
     * them.
     */
    fun setSyncTripMapScene(onTripScene: ISFCarOnTripSceneController? = null)

    fun updateSyncTripOrderProperty(routePoint: List<KFSFCCarPoolCardModel.RoutePoint>? = null)

}
