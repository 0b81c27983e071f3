package com.didi.map.flow.scene.waitRsp.view.enums

/**
 * 动画视图Enum
 */
enum class AnimationTypeEnum private constructor(value: Int) {
    /**
     * 投放到地图时的默认动画
     */
    ANIMATION_DEFAULT(0),

    /**
     * 扩散动画，不断变大
     */
    ANIMATION_EXTEND(1),

    /**
     * 扩散动画，不断变大
     */
    ANIMATION_REACTIVE(2),

    /**
     * 衰减动画，很快消失
     */
    ANIMATION_QUICKLY(3),

    /**
     * 旋转雷达无中心点视图，依托雷达、圆形pin点快速消失、文字视图
     */
    ANIMATION_ROTATE_RADAR(4),

    /**
     * 旋转雷达视图，依托雷达带中心点视图，分圆形pin点快速消失、方形pin点渐隐消失、文字视图
     */
    ANIMATION_ROTATE_RADAR_BUBBLE(5),

    /**
     * 旋转雷达起点终点视图，依托雷达带中心点视图，分圆形pin点快速消失、方形pin点渐隐消失、文字视图
     */
    ANIMATION_ROTATE_RADAR_START_END(6)

}
