/*
 * Holds a finished watermark result so that addWaterMark can pass it to its DarkMarkCallback on
 * the main thread. The result may be null when marking produced none.
 */
package com.didi.safety.onesdk.manager;

import com.didi.safety.onesdk.callback.DarkMarkCallback;

class DetectProcess$15 implements Runnable
{
    public final DarkMarkCallback callback;
    public final DarkMarkCallback.WaterMarkResult result;
    
    public DetectProcess$15(DarkMarkCallback callback, DarkMarkCallback.WaterMarkResult result) {
        this.callback = callback;
        this.result = result;
    }
    
    @Override
    public void run() {
        this.callback.onWaterMarkResult(this.result);
    }
}
