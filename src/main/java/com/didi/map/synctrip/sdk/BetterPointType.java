package com.didi.map.synctrip.sdk;

/**
 * 最优点样式：
 * 1、小巴起点
 * 2、拼车起点
 */
public enum BetterPointType {
    /**
     * 小巴起点
     */
    MINIBUS_START,
    /**
     * 拼车起点
     */
    CARPOOL_START;

}
