package com.sdk.poibase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records how long the home map took to reach each start-up stage (1 map view, 2 location,
 * 3 my-location marker, 4 departure pin, 5 address shown), counted from the start time, and logs
 * each stage once.
 */
public final class MapInitStageReporter {
    private static final MapInitStageReporter INSTANCE = new MapInitStageReporter();

    private long startTime;
    private final Map<Integer, Long> stageCosts = new LinkedHashMap<>();

    private MapInitStageReporter() {
    }

    public static MapInitStageReporter getInstance() {
        return INSTANCE;
    }

    /** Same as {@link #getInstance()}. */
    public static MapInitStageReporter a() {
        return INSTANCE;
    }

    /** Starts a new measurement; earlier stages are forgotten. */
    public synchronized void setStartTime(long startTimeMillis) {
        startTime = startTimeMillis;
        stageCosts.clear();
    }

    /** Records the stage if it was not reached before since the start time. */
    public synchronized void reportStage(int stage) {
        if (startTime <= 0 || stageCosts.containsKey(stage)) {
            return;
        }
        long cost = System.currentTimeMillis() - startTime;
        stageCosts.put(stage, cost);
        PoiBaseLog.i("MapInitStage", "stage " + stage + " reached after " + cost + " ms");
    }

    /** Same as {@link #reportStage(int)}. */
    public void notifyStageChange(int stage) {
        reportStage(stage);
    }

    /** Same as {@link #reportStage(int)}. */
    public void a(int stage) {
        reportStage(stage);
    }

    /** Milliseconds from the start to the stage, or -1 when it was not reached. */
    public synchronized long getStageCost(int stage) {
        Long cost = stageCosts.get(stage);
        return cost != null ? cost : -1;
    }
}
