package com.didichuxing.bigdata.dp.locsdk.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * Marker interface with no methods; implementations are found through the service loader.
 */
@ServiceProviderInterface
public interface IUserInfoProvider {

}
