/*
 * Handles the result of the pick-up guide picture HTTP request for a WaitRspScene. Both callbacks
 * first check scene.isSceneValid and return early when it is false, so a response that arrives
 * after the scene is no longer valid is not delivered. On success, a non-null SceneDataInfo goes
 * to the realPicCallback of the scene parameter, while failures are only logged.
 */
package com.didi.map.flow.scene.waitRsp

import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.scene.SceneDataInfo
import java.io.IOException

class PickUpGuidePicHttpListener(val scene: WaitRspScene) :
    IHttpListener<SceneDataInfo?> {
    override fun onSuccess(jwSceneDataInfo: SceneDataInfo?) {
        PoiBaseLog.i("WaitRspScene", "requestPickUpGuidePic success")
        if (!scene.isSceneValid) {
            PoiBaseLog.i(
                "WaitRspScene",
                "requestPickUpGuidePic isSceneValid true"
            )
            return
        }
        if (jwSceneDataInfo == null) {
            return
        }
        // If either the scene parameter or its callback is null, the data is dropped without any
        // log.
        if (null != scene.sceneParam && null != scene.sceneParam!!.realPicCallback) {
            scene.sceneParam!!.realPicCallback!!.onPickUpGuidePicData(jwSceneDataInfo)
        }
    }

    override fun onFail(ioe: IOException?) {
        if (!scene.isSceneValid) {
            PoiBaseLog.i(
                "WaitRspScene",
                "requestPickUpGuidePic isSceneValid true"
            )
            return
        }
        PoiBaseLog.i(
            "WaitRspScene",
            "requestPickUpGuidePic fail " + ioe?.message
        )
    }
}
