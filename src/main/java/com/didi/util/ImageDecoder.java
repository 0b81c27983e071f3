/*
 * Builds an anonymous default decode config on class load and nests an empty callback base.
 */
package com.didi.util;

public class ImageDecoder {

    static {
        new DefaultDecodeConfigImpl() {
        };
    }

    public static class DecodeCallBackImpl implements ImageDecoderExecutor.DecodeCallBack {
    }
}
