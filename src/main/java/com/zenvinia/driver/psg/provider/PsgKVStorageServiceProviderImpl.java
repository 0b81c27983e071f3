/*
 * Supplies named key-value stores. The storage factory is initialised with the application when
 * the provider is built, and each getStorage call creates a new factory.
 */
package com.zenvinia.driver.psg.provider;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.KVStorageServiceProvider;
import com.didi.sdk.foundation.storage.KVStorageFactory;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(authors = 100)
public class PsgKVStorageServiceProviderImpl implements KVStorageServiceProvider {

    public PsgKVStorageServiceProviderImpl() {
        KVStorageFactory.init(ContextProviderService.getInstance().getApplication());
    }

    @Override
    public final Storage getStorage(String name) {
        return new KVStorageFactory().createStorage(name);
    }
}
