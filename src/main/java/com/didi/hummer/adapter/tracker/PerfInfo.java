package com.didi.hummer.adapter.tracker;

/** Performance of one page render (durations in ms). */
public class PerfInfo {
    public float containerInitTimeCost;
    public float jsLoadTimeCost;
    public float jsEvalTimeCost;
    public float renderTimeCost;
    public float totalTimeCost;
    public float jsBundleSize;
    public float ctxInitTimeCost;
    public float jsFetchTimeCost;
    public float pageRenderTimeCost;
}
