/*
 * Contract for the map of ended, cancelled or invited orders: curve route, scene switch and view
 * reset.
 */
package com.lorretro.sfcar.common.map.listener

import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel

/**
 * 行程终结地图控制
 */
interface IKFSFCInvitedAndCancelMapScene {

    fun updateCurveRoute(markerModelList: List<SFCarPointModel>)

    fun switchMapScene()

    fun resetToBestView(defaultPadding: Padding)
}
