/*
 * Reads the start-point effective distance limit from an Apollo toggle, returning 30 unless the
 * toggle allows it and its experiment supplies another value.
 */
package com.sdk.od.utils

import com.didichuxing.apollo.sdk.Apollo

/**
 * 判断是否开启最大有效定位距离功能
 */
fun getStartPointEffectiveDistanceLimit(): Int {
    val allToggle = Apollo.getToggle("android_startpoint_effective_distance")
    var effectiveDistanceLimit = 30
    if (allToggle.allow()) {
        effectiveDistanceLimit = allToggle.experiment.getParam("effective_distance", 30) as Int
    }
    return effectiveDistanceLimit
}
