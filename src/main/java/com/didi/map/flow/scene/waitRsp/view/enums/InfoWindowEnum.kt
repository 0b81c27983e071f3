package com.didi.map.flow.scene.waitRsp.view.enums

/**
 * 路口展示视图Enum
 */
enum class InfoWindowEnum private constructor(value: Int) {

    /**
     * 起点infoWindow, 带扩散点动画， 不带pin点， 带bubble
     */
    START_INFO_WINDOW(0),

    /**
     * 终点infoWindow, 带扩散点动画， 不带pin点， 带bubble
     */
    END_INFO_WINDOW(1),

    /**
     * 上车点
     */
    PICK_UP_INFO_WINDOW(2),

    /**
     * 下车点
     */
    DROP_OFF_INFO_WINDOW(3)

}
