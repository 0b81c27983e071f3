/*
 * Saves and restores map skew through file-level state shared by every MapView, so resetSkew
 * restores whatever the last initSkew saved.
 */
@file:JvmName("MapSkewExKt")

package com.didi.map.flow.scene.waitRsp.view.animationEx

import com.didi.common.map.MapView
import com.sdk.poibase.PoiBaseLog

private var originSkewAngle: Float? = 0F

private var originMaxSkewAngle: Float? = 0F

/**
 * 记录原始倾斜角度，并把最大倾斜角设为 45
 */
fun MapView.initSkew() {
    PoiBaseLog.i("WaitRspScene","initSkew originSkewAngle: ${map?.skewAngle} originMaxSkewAngle: ${map?.maxSkew}")
    // If map is null these store null, and resetSkew then falls back to 0.
    originSkewAngle = map?.skewAngle
    originMaxSkewAngle = map?.maxSkew
    map?.maxSkew = 45F
}

fun MapView.resetSkew() {
    PoiBaseLog.i("WaitRspScene","resetSkew originSkewAngle: $originSkewAngle maxSkew: $originMaxSkewAngle")
    map?.skewAngle = originSkewAngle ?: 0F
    map?.maxSkew = originMaxSkewAngle ?: 0F
}
