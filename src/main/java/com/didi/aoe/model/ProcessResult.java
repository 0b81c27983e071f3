package com.didi.aoe.model;

/** The result of one model run and how long its steps took. */
public class ProcessResult<T> {
    private T data;
    private PerformanceData performanceData;

    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
    public PerformanceData getPerformanceData() { return performanceData; }
    public void setPerformanceData(PerformanceData performanceData) { this.performanceData = performanceData; }
}
