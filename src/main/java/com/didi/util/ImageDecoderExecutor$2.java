package com.didi.util;

import com.didi.zxing.barcodescanner.executor.BalanceExecutor;
import com.didi.zxing.barcodescanner.executor.BalanceRunnable;

class ImageDecoderExecutor$2 extends BalanceExecutor
{

    protected ImageDecoderExecutor$2()
    {
        // The base is built with null and three zeros. No other state is set here.
        super(null, 0, 0, 0);
    }

    // Hands the task to the base executor, then fails with a NullPointerException
    @Override
    public final void a(BalanceRunnable runnable, long delay)
    {
        super.a(runnable, delay);
        throw null;
    }
}
