/*
 * Contract for an agent: configuration flags, network type and carrier, daily quota checks,
 * recording HTTP transaction measurements, and starting background work.
 */
package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android;

import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.measurement.http.HttpTransactionMeasurement;

public interface AgentImpl {

    String getCarrier();

    boolean isEnabled();

    boolean canUploadNetError();

    boolean exceedsDailyLimit(long limit);

    void recordHttpTransaction(HttpTransactionMeasurement transaction);

    int getMaxPayloadSize();

    boolean isMeasurementEnabled();

    String getNetworkType();

    AgentConfiguration getConfiguration();

    void start();
}
