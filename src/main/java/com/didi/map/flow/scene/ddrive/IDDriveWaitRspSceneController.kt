package com.didi.map.flow.scene.ddrive

import android.view.View
import com.didi.map.flow.scene.ISceneController
import com.didi.map.flow.scene.ddrive.param.DDriveWaitRspSceneParam

interface IDDriveWaitRspSceneController : ISceneController {
    fun updateSceneParam(param: DDriveWaitRspSceneParam)

    fun startWaterAnimatin()

    /**
     * Redeclared from ISceneController; implementations supply the start info window view.
     */
    override fun showStartInfoWindow(view: View)

    fun stopWaterAnimatin()
}
