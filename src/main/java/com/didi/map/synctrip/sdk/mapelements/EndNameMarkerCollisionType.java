package com.didi.map.synctrip.sdk.mapelements;

/**
 * @Description : 终点名称的碰撞类型
 */
public enum EndNameMarkerCollisionType {
    /**
     * Add new types at the end if ordinal values are stored anywhere.
     */
    DEFAULT,//普通碰撞规则
    DROP_OFF_COLLISION_END, //dropOff被动碰撞规则
}
