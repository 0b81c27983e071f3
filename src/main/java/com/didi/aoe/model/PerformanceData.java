package com.didi.aoe.model;

/** Time each step of one model run took, ms. */
public class PerformanceData {
    private long[] timeCosts;

    public long[] getTimeCosts() { return timeCosts; }
    public void setTimeCosts(long[] timeCosts) { this.timeCosts = timeCosts; }
}
