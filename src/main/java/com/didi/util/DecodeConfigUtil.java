/*
 * Looks up the DecodeConfig service once and caches it in a static field.
 */
package com.didi.util;

import androidx.annotation.Nullable;

import com.didi.common.navigation.adapter.didiadapter.NavigationAdapterCallback;
import com.didi.zxing.barcodescanner.DecodeConfig;

public class DecodeConfigUtil {

    public static DecodeConfig decodeConfig;


    @Nullable
    public static DecodeConfig getDecodeConfig() {
        // A null lookup result is not cached, so the next call asks the service again.
        if (decodeConfig == null) {
            decodeConfig = (DecodeConfig) NavigationAdapterCallback.getService(DecodeConfig.class);
        }
        return decodeConfig;
    }
}
