/*
 * Separates a missing location permission from other location failures.
 */
package com.didi.map.flow.scene.mainpage.car.track

enum class ErrorType {
    // 定位权限异常
    LOC_NO_PERMISSION,
    // 定位出错
    LOC_ERROR
}
