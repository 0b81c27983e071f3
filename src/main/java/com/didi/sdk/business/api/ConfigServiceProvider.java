package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * The host app's configuration value (the country code of the service), read through ConfigService.
 */
@ServiceProviderInterface
public interface ConfigServiceProvider {

    String getConfigValue();
}
