/*
 * Picks the jump view from JumpParams.type ("2" gives shake; anything else, null included, gives
 * click) and reads the shake thresholds from one Apollo toggle, falling back to fixed defaults.
 */
package com.didichuxing.publicservice.resourcecontrol.view

import android.view.View

import com.didichuxing.apollo.sdk.Apollo

internal fun getLayout(params: JumpParams): View = when (params.type) {
    "2" -> {
        JumpShakeLayout(params)
    }
    else -> {
        JumpClickLayout(params)
    }
}

/**
 * 获取摇一摇 加速度阈值
 */
fun getShakeAcceleration(): Int {
    val toggle = Apollo.getToggle("launch_advertising_display_interval")
    // A missing or disallowed toggle gives the default 15; a configured value is narrowed to Int,
    // so 15.7 becomes 15.
    return if (toggle != null && toggle.allow()) {
        toggle.experiment.getParam("shake_touch_acceleration", 15).let {
            (it as Number).toInt()
        }
    } else {
        15
    }
}

/**
 * 获取摇一摇 角度阈值
 */
fun getShakeAngle(): Int {
    val toggle = Apollo.getToggle("launch_advertising_display_interval")
    return if (toggle != null && toggle.allow()) {
        // Same toggle and narrowing as the acceleration threshold, with a default of 35.
        toggle.experiment.getParam("shake_touch_angle", 35).let { (it as Number).toInt() }
    } else {
        35
    }
}
