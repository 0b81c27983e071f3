/*
 * Contract for driver and passenger bubbles during service: it takes the trip scene controller,
 * sets the car marker bubble, and hides the car and start info windows.
 */
package com.lorretro.sfcar.common.map.listener

import android.view.View
import com.didi.map.flow.scene.sfcar.controller.ISFCarOnTripSceneController

/**
 *  服务中司乘气泡展示接口
 */
interface IKFSFCServiceBubble {
    fun setServiceBubbleMapScene(onTripScene: ISFCarOnTripSceneController)

    fun hideCarInfoWindow()

    fun hideStartInfoWindow()

    fun setCarMakerBubbleView(view: View?, listener: View.OnClickListener?)
}
