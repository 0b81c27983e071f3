/*
 * Single callback signalling that the wait-for-response scene is ready.
 */
package com.didi.map.flow.scene.waitRsp

interface WaitRspSceneListener {
    /**
     * 等待应答场景准备完毕时通知
     */
    fun onWaitRspSceneReady()
}
