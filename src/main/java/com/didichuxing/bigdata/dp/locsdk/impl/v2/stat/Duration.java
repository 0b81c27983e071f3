/*
 * Holds one time span of a given type, with its length computed once as end minus start, e.g.
 * start 1000 and end 4500 give 3500.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2.stat;

/**
 * 时间片段
 */
public class Duration {

    /**
     * 持续时间
     */
    long durationMillis;

    /**
     * 开始时间
     */
    long startTime;

    /**
     * 结束时间
     */
    long endTime;
    int type;

    Duration(int type, long startTime, long endTime) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.durationMillis = endTime - startTime;
    }
}
