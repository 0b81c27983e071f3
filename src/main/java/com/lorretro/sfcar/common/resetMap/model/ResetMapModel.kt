/*
 * Mutable reset state: both flags default to false and padding defaults to null.
 */
package com.lorretro.sfcar.common.resetMap.model

data class ResetMapModel(
    var clickFlag: Boolean = false,
    var toLocation: Boolean = false,
    var padding: MapOptimalStatusOptions.Padding? = null
)
