/*
 * A Runnable whose run raises a NullPointerException on every call.
 */
package com.didi.util;

class ImageDecoderExecutor$3 implements Runnable
{

    @Override
    public final void run()
    {
        throw null;
    }
}
