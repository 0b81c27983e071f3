/*
 * Contract for the in-trip map; it joins the service-bubble and sync-trip contracts with calls for
 * view reset, scene switch, refresh and the reset-button listener.
 */
package com.lorretro.sfcar.common.map.listener

import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.sfcar.provider.IShowResetButtonListener

/**
 * 行程中地图控制
 */
interface IKFSFCInServiceMapScene : IKFSFCServiceBubble, IKFSFCSyncTrip {

    fun resetToBestView(defaultPadding: Padding)

    fun switchOnMapScene()

    fun refresh()

    fun setShowResetButtonListener(listener: IShowResetButtonListener?)

}
