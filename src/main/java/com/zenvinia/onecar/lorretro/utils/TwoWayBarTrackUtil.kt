/*
 * Holds mutable bar state in one process-wide singleton, defaulting to zero, false and empty
 * strings.
 */
package com.zenvinia.onecar.lorretro.utils

object TwoWayBarTrackUtil {

    var barIndex: Int = 0

    var barVisible: Boolean = false
    var barHeight:Float = 0f
    var barWidth:Float =0f

    var barTitle = ""
    var barSubtitle = ""

    var barTrackStart = ""
    var barTrackEnd = ""

    var barPrefix = ""
    var barSuffix = ""
    var barLabel = ""

}
