/*
 * Initializes the watermark engine with the process context and records whether it is ready. Any
 * exception is swallowed and leaves waterMarkReady false.
 */
package com.didi.safety.onesdk.manager;

class DetectProcess$6 implements Runnable
{
    public final DetectProcess process;
    
    public DetectProcess$6(DetectProcess process) {
        this.process = process;
    }
    
    @Override
    public void run() {
        try {
            process.waterMarkReady = process.waterMark.init(process.context);
        } catch (Throwable ignoreException) {
        }
    }
}
