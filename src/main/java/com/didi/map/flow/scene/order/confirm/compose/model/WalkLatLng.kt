/*
 * Walking route point whose longitude comes before its latitude, kept from shrinking.
 */
package com.didi.map.flow.scene.order.confirm.compose.model

import androidx.annotation.Keep

@Keep
data class WalkLatLng(val lng: Double, val lat: Double)
