/*
 * Controller for the end-trip scene, which adds only an update for a nullable scene parameter.
 */
package com.didi.map.flow.scene.ddrive

import com.didi.map.flow.scene.ISceneController
import com.didi.map.flow.scene.ddrive.param.DDriveEndTripSceneParam

interface IDDriveEndTripSceneController : ISceneController {
    /**
     * 更新场景数据
     */
    fun updateSceneParam(param: DDriveEndTripSceneParam?)
}
