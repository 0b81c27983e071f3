package com.didi.util;

import com.didi.zxing.barcodescanner.DecodeConfig;

/**
 * Default decode settings; subclasses override single values.
 */
public class DefaultDecodeConfigImpl implements DecodeConfig {

    public int a() {
        return 1;
    }
}
