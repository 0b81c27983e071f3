/*
 * A decode config whose a method always returns the value 2.
 */
package com.didi.util;

class ImageDecoder$3 extends DefaultDecodeConfigImpl
{

    public ImageDecoder$3() {}

    @Override
    public final int a()
    {
        return 2;
    }
}
