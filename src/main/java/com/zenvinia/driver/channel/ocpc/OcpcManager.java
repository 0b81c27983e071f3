/*
 * Gives the OCPC code a shared key-value storage named "ocpc_config", fetched from
 * KVStorageService on each call; ResponseCallback writes its repost flag there.
 */
package com.zenvinia.driver.channel.ocpc;

import com.didi.sdk.business.api.KVStorageService;
import com.didi.sdk.business.api.KVStorageServiceProvider;

/**
 * OCPC 配置存储
 */
public final class OcpcManager {

    private OcpcManager() {
    }

    public static KVStorageServiceProvider.Storage getConfigStorage() {
        return KVStorageService.getInstance()
                .getStorage("ocpc_config");
    }
}
