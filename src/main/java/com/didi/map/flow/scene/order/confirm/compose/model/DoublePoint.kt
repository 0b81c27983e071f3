/*
 * A named point with Float coordinates. UID and name have no defaults, so callers must always pass
 * them.
 */
package com.didi.map.flow.scene.order.confirm.compose.model

import androidx.annotation.Keep

@Keep
data class DoublePoint(
    var lat: Float = 0f,
    var lng: Float = 0f,
    var UID: String,
    var name: String
) {
    override fun toString(): String {
        return "DoublePoint(lat=$lat, lng=$lng, UID='$UID', name='$name')"
    }
}
