package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.measurement;

/** What a measurement measures. */
public enum MeasurementType {
    Network
}
