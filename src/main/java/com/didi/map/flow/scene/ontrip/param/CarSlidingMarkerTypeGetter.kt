/*
 * Supplies a moving car's marker type and its best-view type together.
 */
package com.didi.map.flow.scene.ontrip.param

/**
 * 运动Marker执行最佳视野方式获取接口
 */
interface CarSlidingMarkerTypeGetter {
    fun getCarSlidingMarkerType(): CarSlidingMarkerType
    fun getCarSlidingBestViewType(): CarSlidingBestViewType
}
