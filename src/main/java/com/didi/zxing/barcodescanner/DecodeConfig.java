package com.didi.zxing.barcodescanner;

/**
 * Decode settings that the host app supplies as a service (see DecodeConfigUtil).
 */
public interface DecodeConfig {
}
