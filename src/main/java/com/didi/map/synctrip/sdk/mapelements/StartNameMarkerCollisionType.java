package com.didi.map.synctrip.sdk.mapelements;

/**
 * @Description : 起点名称Marker的碰撞类型
 */
public enum StartNameMarkerCollisionType {
    /**
     * Add new types at the end if ordinal values are stored anywhere.
     */
    DEFAULT,//普通碰撞规则
    PICKUP_COLLISION_START, //起点Marker主动和pickup碰撞
}
