package com.didi.map.flow.scene.waitRsp.view.enums

/**
 * des 雷达背景类型
 */
enum class RadarType private constructor(value: Int) {
    /**
     * DEFAULT hides the radar background instead of picking a colour.
     */
    DEFAULT(0),//消失
    GREEN(1),//绿色
    ORANGE(2),//橙色
    RED(3)//红色
}
