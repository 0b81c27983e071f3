/*
 * Which marker or markers a moving car's best-view adjustment frames.
 */
package com.didi.map.flow.scene.ontrip.param

/**
 * 运动的Marker执行最佳视野时的类型
 */
enum class CarSlidingBestViewType(value: Int) {
    START_END_MARKER(0),// 双标执行最佳视野
    START_MARKER(1),// 仅起点执行最佳视野
    END_MARKER(2),// 仅终点执行最佳视野
}
