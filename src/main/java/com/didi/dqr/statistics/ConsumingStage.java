package com.didi.dqr.statistics;

/**
 * Scan stages whose time {@link DqrStatisticsWrapper#stage} records for the end report.
 */
public enum ConsumingStage {
    Decode,
    Position,
    Binarization,
    Camera
}
