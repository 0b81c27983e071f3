package com.didi.map.synctrip.sdk;

/**
 * comment：展示碰撞组合类型
 */
public enum SyncTripCollisionType {
    /**
     * 默认三个点的碰撞规则（乘客url、司机规划、司机网络）
     */
    DEFAULT,
    /**
     * 三个加起点的碰撞规则（乘客url起点、乘客url终点、司机规划、司机网络）
     */
    UP_AND_DOWN,
}
