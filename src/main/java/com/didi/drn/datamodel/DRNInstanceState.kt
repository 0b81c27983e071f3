package com.didi.drn.datamodel

/**
 * state is the numeric code, running from -1 for UNKNOWN to 4 for ERROR.
 */
enum class DRNInstanceState(val state: Int) {
    UNKNOWN(-1),//占位
    EMPTY(0),//空实例创建后
    PRELOAD(1),//预加载
    USING(2),//根节点加载后
    NOTINUSE(3),//dispose后，回收实例
    ERROR(4)
}
