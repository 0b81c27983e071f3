package com.didi.map.flow.scene.waitRsp.view.enums

/**
 * 视图Enum
 */

enum class ViewTypeEnum private constructor(value: Int) {
    /**
     * 起点，偏默认
     */
    START_NORMAL(0),

    /**
     * 终点，偏默认
     */
    END_NORMAL(1),

    /**
     * 起点和终点，偏默认
     */
    START_END_NORMAL(2),

    /**
     * 起点，带雷达扫描动画
     */
    START_RADAR_ANIMATION(3),

    /**
     * 轨迹点，仅轨迹点
     */
    START_ROUTE_ANIMATION(4),

    /**
     * 行程同步
     */
    SYNC_TRIP(5),

    /**
     * 三维气泡牵引闪电动画
     */
    BUBBLE_RADAR_ANIMATION(6)
}
