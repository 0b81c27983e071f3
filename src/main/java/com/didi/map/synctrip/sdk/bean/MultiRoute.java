/*
 * Plain mutable holder for one of several candidate routes: its id, label, difference info,
 * estimated time and distance, and a rank that stays -1 until one is assigned.
 */
package com.didi.map.synctrip.sdk.bean;

/**
 * comment：表示司乘服务端下发的多路线数据结构
 */
public class MultiRoute {
    /**
     * 路线id
     */
    public long routeId;
    /**
     * 路线的标签
     */
    public String routeLabel;
    /**
     * 差异信息
     */
    public String diffTagInfoListV2;
    /**
     * 预估到达时间
     */
    public int eta;
    /**
     * 预估距离
     */
    public int distance;
    /**
     * 该路线的排名，默认 -1 没有排名
     */
    public int rank = -1;

    @Override
    public String toString() {
        // Single-line dump of all six fields, with the two string fields quoted, for logging.
        return "MultiRoute{" +
                "routeId=" + routeId +
                ", routeLabel='" + routeLabel + '\'' +
                ", diffTagInfoListV2='" + diffTagInfoListV2 + '\'' +
                ", eta=" + eta +
                ", distance=" + distance +
                ", rank=" + rank +
                '}';
    }
}
