/*
 * Declares only DecodeCallBack, an empty interface implemented by the decode callback classes.
 */
package com.didi.util;

class ImageDecoderExecutor
{

    public interface DecodeCallBack {
    }
}
