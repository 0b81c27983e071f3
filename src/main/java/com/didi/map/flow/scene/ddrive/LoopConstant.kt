package com.didi.map.flow.scene.ddrive

/**
 * Shared designated-driver map constants (pixels).
 */
object LoopConstant {
    /** Right gap kept beside the route in a best view. */
    const val ddrive_road_padding_right = 100
}
