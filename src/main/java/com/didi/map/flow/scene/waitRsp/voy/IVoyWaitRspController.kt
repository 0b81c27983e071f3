/*
 * Contract for framing the start and end points within the given padding.
 */
package com.didi.map.flow.scene.waitRsp.voy

import com.didi.common.map.model.Padding

interface IVoyWaitRspController {
    /**
     * 起终点最佳视野
     */
    fun doBestView(padding: Padding)
}
