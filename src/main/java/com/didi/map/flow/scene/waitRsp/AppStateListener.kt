package com.didi.map.flow.scene.waitRsp

import com.sdk.poibase.PoiBaseLog

/**
 * The two steps enter posts when a route or markers were kept from the previous scene: step 0
 * plays the transit animation over the kept route, step 1 (500 ms later) makes the scene ready
 * and shows its page, as enter does at once when nothing was kept.
 */
internal class AppStateListener(private val scene: WaitRspScene, private val step: Int) : Runnable {

    override fun run() {
        if (step == 0) {
            PoiBaseLog.i(WaitRspScene.TAG, "enter startTransitAnimation...")
            scene.componentControl?.startTransitAnimation(scene.carRouteComponent)
            return
        }
        if (scene.startEndAllMarkers == null) {
            scene.initStartEndMarkers()
        }
        scene.isSceneReady = true
        scene.switchPage()
        scene.sceneParam?.mWaitRspSceneListener?.onWaitRspSceneReady()
    }
}
