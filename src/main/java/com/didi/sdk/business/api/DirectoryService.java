/*
 * Holds a DirectoryServiceProvider fetched through ServiceLoader when an instance is built; the
 * interface declares no methods, so this class offers no operations.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 通讯录相关接口
 */
public final class DirectoryService implements DirectoryServiceProvider {

    private static final class Singleton {

        static final DirectoryService instance = new DirectoryService();
    }

    private final DirectoryServiceProvider directoryProvider
            = ServiceLoader.a(DirectoryServiceProvider.class).a();

    private DirectoryService() {
    }

}
