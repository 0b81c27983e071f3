/*
 * Lists in-trip business stages, each with an integer code. DEFAULT_EMPTY means no stage.
 */
package com.didi.map.flow.scene.ontrip.param

/**
 * 行中业务类型
 */
enum class OnTripBusinessType(value: Int) {
    DEFAULT_EMPTY(0),
    ON_TRIP_CAR(1),        // 正常送驾行程中
    ON_TRIP_SEG(2),        // 分段计价行程中
    ON_TRIP_LOADING(3),    // 行中加载
    WAIT_DEPARTURE(4),     // 等待出发
}
