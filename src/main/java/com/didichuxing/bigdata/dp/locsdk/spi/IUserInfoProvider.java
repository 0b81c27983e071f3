package com.didichuxing.bigdata.dp.locsdk.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * Supplies the signed-in user to the location SDK; implementations are found through the service
 * loader.
 */
@ServiceProviderInterface
public interface IUserInfoProvider {

    /** The uid of the signed-in user, empty when nobody is signed in. */
    String getUid();
}
