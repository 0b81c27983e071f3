package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * The business identity that common request parameters carry, given by the host app's provider
 * (e.g. BusinessInfoServiceProviderImpl). BusinessInfoService forwards to it.
 */
@ServiceProviderInterface
public interface BusinessInfoServiceProvider {

    String getBusinessId();

    String getBusinessName();

    String getBusinessType();

    String getBusinessKey();

    String getBusinessToken();

    String getBusinessSecret();

    String getBusinessRegion();
}
