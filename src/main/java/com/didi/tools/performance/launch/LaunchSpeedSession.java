package com.didi.tools.performance.launch;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One recorded launch stage (application, splash or main page) with its cost and stage details.
 */
public class LaunchSpeedSession {
    private final String name;
    private final String className;
    private long totalCostTime;
    private final Map<String, StageDetail> stageDetails = new LinkedHashMap<>();

    public LaunchSpeedSession(String name, String className) {
        this.name = name;
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public long getTotalCostTime() {
        return totalCostTime;
    }

    public void setTotalCostTime(long totalCostTime) {
        this.totalCostTime = totalCostTime;
    }

    public Map<String, StageDetail> getStageDetails() {
        return stageDetails;
    }

    public void setStageDetail(String key, StageDetail detail) {
        stageDetails.put(key, detail);
    }

    /** Begin and end time of one stage (uptime, ms) and its cost. */
    public static class StageDetail {
        public long beginTime;
        public long endTime;
        public long cost;

        public StageDetail(long beginTime, long endTime, long cost) {
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.cost = cost;
        }
    }
}
