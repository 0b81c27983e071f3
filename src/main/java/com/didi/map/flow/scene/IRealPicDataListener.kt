/*
 * Declares a single callback that receives SceneDataInfo, which may be null.
 */
package com.didi.map.flow.scene

import com.sdk.poibase.model.scene.SceneDataInfo

interface IRealPicDataListener {
    fun onRealPicData(sceneDataInfo: SceneDataInfo?)
}
