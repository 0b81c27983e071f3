/*
 * Declares no methods, so it compiles only because DirectoryServiceProvider leaves none abstract.
 */
package com.zenvinia.driver.provider;

import com.didi.sdk.business.api.DirectoryServiceProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider
public class DirectoryServiceProviderImpl implements DirectoryServiceProvider {

}
