package com.zenvinia.driver.provider;

import com.didi.sdk.business.api.BusinessInfoServiceProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.omega.sdk.init.OmegaSDK;

@ServiceProvider
public class BusinessInfoServiceProviderImpl implements BusinessInfoServiceProvider {
    @Override
    public final String getOmegaId() {
        return OmegaSDK.getOmegaId();
    }

    @Override
    public final String getBizCode() {
        return "15";
    }

    @Override
    public final String getBizSubCode() {
        return "31";
    }

    @Override
    public final String getBizType() {
        return "2";
    }

    @Override
    public final String getBizChannel() {
        return "130001";
    }

    @Override
    public final String getBizFlag() {
        return "430";
    }

    @Override
    public final String getBizKey() {
        return "4800";
    }
}
