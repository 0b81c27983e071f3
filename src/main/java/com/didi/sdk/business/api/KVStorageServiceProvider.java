/*
 * Declares lookup of a Storage by name and its typed get, put, contains and clear calls;
 * putBooleanChained returns a Storage instead of void, so several writes can be chained.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 提供 KV 存储能力
 */
@ServiceProviderInterface
public interface KVStorageServiceProvider {

    Storage getStorage(String name);

    interface Storage {

        int getInt(String key, int defValue);

        String getString(String key, String defValue);

        void clear();

        boolean contains(String key);

        boolean getBoolean(String key, boolean defValue);

        void putInt(String key, int value);

        void putString(String key, String value);

        void putBoolean(String key, boolean value);

        Storage putBooleanChained(String key, boolean value);
    }
}
