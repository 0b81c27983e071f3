package com.didi.map.synctrip.sdk.utils

import com.didi.common.map.model.LatLng

/**
 * 坐标计算工具
 */
object PoiUtils {
    /**
     * 计算 poi2 相对于 poi1 的象限
     * @param poi1 参考点
     * @param poi2 要判定的点
     *  1|6
     *  -+-
     *  2|5
     *  3|4
     */
    fun getRelativeQuadrant(poi1: LatLng?, poi2: LatLng?): Pair<Int, Int> {
        // 处理空值情况
        if (poi1 == null || poi2 == null) {
            // A null point gives (1, 0), the same pair as the fallback branch.
            return Pair(1, 0)
        }

        // 计算方向角
        val dx = poi2.longitude - poi1.longitude
        // Raw degree differences with no projection. The angle counts counterclockwise from east.
        // Example: dx 1, dy 1 gives 45 and (4, 3).
        val dy = poi2.latitude - poi1.latitude

        // 计算角度（0-70 是正东往北 70度作为第四象限的分解线）
        val angle = Math.atan2(dy, dx) * 180 / Math.PI

        // 判断象限
        return when {
            // An angle of exactly 180 (dy 0.0, dx < 0) or NaN falls through to (1, 0), while dy
            // -0.0 gives -180 and (3, 4).
            angle >= 0 && angle < 70 -> Pair(4, 3)     // 正东往北
            angle >= 70 && angle < 110 -> Pair(5, 2)    // 正北
            angle >= 110 && angle < 180 -> Pair(6, 1)   // 正西往北
            angle >= -180 && angle < -110 -> Pair(3, 4) // 正西往南
            angle >= -110 && angle < -70 -> Pair(2, 5)   // 正南
            angle >= -70 && angle < 0 -> Pair(1, 6)    // 正东往南
            else -> Pair(1, 0)
        }
    }

}
