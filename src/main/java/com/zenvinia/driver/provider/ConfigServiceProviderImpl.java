/*
 * Answers the config lookup by delegating to the ConfigHelper singleton's getPrimaryValue on every
 * call, so it holds no state of its own.
 */
package com.zenvinia.driver.provider;

import com.didi.sdk.business.api.ConfigServiceProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.driver.config.ConfigHelper;

@ServiceProvider
public class ConfigServiceProviderImpl implements ConfigServiceProvider {
    @Override
    public final String getConfigValue() {
        return ConfigHelper.getInstance().getPrimaryValue();
    }
}
