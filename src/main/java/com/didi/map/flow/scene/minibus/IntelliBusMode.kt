package com.didi.map.flow.scene.minibus

enum class IntelliBusMode {

    /**
     * Default when no specific intelligent bus scene applies.
     */
    UNKNOWN,
    /**
     * 智能接送场景
     */
    PRE_MATCH,

    /**
     * 价格切换场景
     */
    ALTERNATE,

    /**
     * 加速推接唯场景
     */
    START_APPROACHING_END,

    /**
     * 城际快线场景
     */
    URBAN_EXPRESS_LINE,

    /**
     * 定制班车场景
     * 接机定制 中标后选择固定站点
     */
    FIXED_START_END
}
