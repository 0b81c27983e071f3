package com.didi.map.flow.scene.minibus

/**
 * Chooses the map framing: all points, start only, or end only.
 */
enum class DoBestViewType {
    /**
     * 展示全部，收缩动画
     */
    ZOOM_ALL,

    /**
     * 展示起点
     */
    SHOW_START,

    /**
     * 展示终点
     */
    SHOW_END
}
