package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.measurement;

/**
 * Common part of the agent's measurements: type, name, start and end time (ms) and the measured
 * span.
 */
public class BaseMeasurement {
    private final MeasurementType type;
    private String name;
    private long startTime;
    private long endTime;
    private long scope;

    public BaseMeasurement(MeasurementType type) {
        this.type = type;
    }

    public final MeasurementType getType() {
        return type;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final long getScope() {
        return scope;
    }

    /** The measured span, e.g. a request's total time in ms. */
    public final void setScope(long scope) {
        this.scope = scope;
    }
}
