package com.didi.common.mapview.model

/**
 * 定位状态
 */

enum class LocationStatus(public val index: Int) {

    /**
     * 不展示GPS Header View
     */
    NORMAL(-1) ,

    /**
     * 展示定位中定位状态
     */
    LOCATING(-2),

    /**
     * 展示定位失败定位状态
     */
    FAILED(3),

    /**
     * 展示信号较弱定位状态
     */
    INACCURATE(0),

    /**
     * 展示信号不稳定定位状态
     */
    UNSTABLE(1),

    /**
     * 展示位置已过期定位状态
     */
    OUTDATED(2),

    /**
     * 展示缓存位置定位状态
     */
    CACHELOCATION(5),

    /**
     * 展示缓存地图中心点定位状态
     */
    CACHEMAPCENTER(4),

    /**
     * 展示运营设置定位状态
     */
    OPERATION(6),
}
