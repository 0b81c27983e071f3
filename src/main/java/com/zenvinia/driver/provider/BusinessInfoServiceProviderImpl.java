/*
 * Implements BusinessInfoServiceProvider with fixed string literals for every getter except
 * getBusinessSecret, which asks OmegaSDK for its id.
 */
package com.zenvinia.driver.provider;

import com.didi.sdk.business.api.BusinessInfoServiceProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.omega.sdk.init.OmegaSDK;

@ServiceProvider
public class BusinessInfoServiceProviderImpl implements BusinessInfoServiceProvider {
    @Override
    public final String getBusinessId() {
        return "15";
    }

    @Override
    public final String getBusinessName() {
        return "31";
    }

    @Override
    public final String getBusinessType() {
        return "2";
    }

    @Override
    public final String getBusinessKey() {
        return "430";
    }

    @Override
    public final String getBusinessToken() {
        return "130001";
    }

    /**
     * Read fresh on each call rather than stored in this class.
     */
    @Override
    public final String getBusinessSecret() {
        return OmegaSDK.getOmegaId();
    }

    @Override
    public final String getBusinessRegion() {
        return "4800";
    }
}
