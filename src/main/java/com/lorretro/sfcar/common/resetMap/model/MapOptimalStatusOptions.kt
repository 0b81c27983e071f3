/*
 * Holds a mutable padding value for the top, bottom, left and right sides.
 */
package com.lorretro.sfcar.common.resetMap.model

class MapOptimalStatusOptions {
    data class Padding(
        var top: Int,
        var bottom: Int,
        var left: Int,
        var right: Int
    )
}
