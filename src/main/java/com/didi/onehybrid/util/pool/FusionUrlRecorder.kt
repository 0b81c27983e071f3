/*
 * A process-wide FixedSizeMap, built with 5, holding a string map per URL.
 */
package com.didi.onehybrid.util.pool

/**
 * @Description: 记录每个url对应的map
 */
object FusionUrlRecorder {
    val urlMaps = FixedSizeMap<String?, Map<String, String>>(5)
}
