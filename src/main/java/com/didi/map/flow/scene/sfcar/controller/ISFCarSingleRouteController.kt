/*
 * Contract for a single-route map view: updating its points, reframing the camera with optional
 * padding, and receiving reset-button visibility callbacks.
 */
package com.didi.map.flow.scene.sfcar.controller

import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel
import com.didi.map.flow.scene.sfcar.provider.IShowResetButtonListener

interface ISFCarSingleRouteController {
    fun resetToBestView(padding: Padding?)

    /**
     * 使Map展示终点等
     */
    fun updateSingleRoute(markerList: List<SFCarPointModel>)

    /**
     * 显示 车跟随按钮
     */
    fun setShowResetButtonListener(backToCenterListener: IShowResetButtonListener?)
}
