/*
 * Hands out named key-value storages by forwarding to a KVStorageServiceProvider fetched through
 * ServiceLoader into a lazily created shared instance.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 提供 KV 存储能力
 */
public final class KVStorageService implements KVStorageServiceProvider {

    private static final class Singleton {

        static final KVStorageService instance = new KVStorageService();
    }

    public static final KVStorageService getInstance() {
        return Singleton.instance;
    }

    private final KVStorageServiceProvider kvStorageProvider
            = ServiceLoader.a(KVStorageServiceProvider.class).a();

    private KVStorageService() {
    }

    /**
     * Returns null without a provider, so callers must check before reading or writing.
     */
    @Override
    public final Storage getStorage(String name) {
        if (kvStorageProvider != null) {
            return kvStorageProvider.getStorage(name);
        }
        return null;
    }
}
