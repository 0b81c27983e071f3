/*
 * A ZxingRunnable whose b raises a NullPointerException and catches it internally, so the call
 * returns normally.
 */
package com.didi.util;

import com.didi.zxing.barcodescanner.tasker.ZxingRunnable;

class ImageDecoderExecutor$4 extends ZxingRunnable
{

    @Override
    public final void b()
    {
        try
        {
            throw null;
        }
        catch (Exception ex)
        {
            ex.toString();
            return;
        }
    }
}
