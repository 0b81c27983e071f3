/*
 * Adds no members of its own and relies on whatever defaults the directory provider interface
 * declares.
 */
package com.zenvinia.driver.psg.provider;

import com.didi.sdk.business.api.DirectoryServiceProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(authors = 100)
public class PsgDirectoryServiceProviderImpl implements DirectoryServiceProvider {
}
