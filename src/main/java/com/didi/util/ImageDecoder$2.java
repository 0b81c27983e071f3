/*
 * An empty subclass of ImageDecoder's callback base that adds no behaviour.
 */
package com.didi.util;

class ImageDecoder$2 extends ImageDecoder.DecodeCallBackImpl
{

    ImageDecoder$2()
    {
    }
}
