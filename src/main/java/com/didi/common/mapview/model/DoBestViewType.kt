package com.didi.common.mapview.model

/**
 * 全览视野之层级
 */
enum class DoBestViewType {

    /**
     * 全览类型-适用于当前api6所支持的全部地图要素（Marker、Line、Polygon、Circle、Text）
     */
    ZOOM_ALL,

    /**
     * 全览类型-当API6默认全览效果且全览视野中展示上车点的Marker时
     */
    SHOW_START,

    /**
     * 全览类型-当API6默认全览效果且全览视野中展示目的地的Marker时
     */
    SHOW_END
}
