/*
 * Controller contract for the wait-response scene: it replaces scene parameters, starts and stops
 * an animation, and shows a supplied view as the start info window.
 */
package com.didi.map.flow.scene.ddrive

import android.view.View
import com.didi.map.flow.scene.ISceneController
import com.didi.map.flow.scene.ddrive.param.DDriveWaitRspSceneParam

interface IDDriveWaitRspSceneController : ISceneController {
    fun updateSceneParam(param: DDriveWaitRspSceneParam)

    fun startWaterAnimatin()

    /**
     * Implementations supply the start info window view.
     */
    fun showStartInfoWindow(view: View)

    fun stopWaterAnimatin()
}
