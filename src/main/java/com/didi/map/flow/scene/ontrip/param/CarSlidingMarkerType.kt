package com.didi.map.flow.scene.ontrip.param

/**
 * 运动Marker类型
 */
enum class CarSlidingMarkerType(value: Int) {
    /**
     * The getter returns this separately from the best-view type, so a param can pair any marker
     * type with any best-view type.
     */
    START_END_MARKER(0),// 双标
    START_MARKER(1),// 单起点
    END_MARKER(2),// 单终点
}
