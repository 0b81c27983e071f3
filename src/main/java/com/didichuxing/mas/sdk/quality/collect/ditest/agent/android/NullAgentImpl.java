package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android;

import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.measurement.http.HttpTransactionMeasurement;

/**
 * The agent in place until a real one starts: disabled, records nothing, reports an unknown
 * carrier and network.
 */
public class NullAgentImpl implements AgentImpl {

    private final AgentConfiguration configuration = new AgentConfiguration();

    @Override
    public String getCarrier() {
        return "unknown";
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean canUploadNetError() {
        return false;
    }

    @Override
    public boolean exceedsDailyLimit(long limit) {
        return true;
    }

    @Override
    public void recordHttpTransaction(HttpTransactionMeasurement transaction) {
    }

    @Override
    public int getMaxPayloadSize() {
        return 0;
    }

    @Override
    public boolean isMeasurementEnabled() {
        return false;
    }

    @Override
    public String getNetworkType() {
        return "unknown";
    }

    @Override
    public AgentConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void start() {
    }
}
