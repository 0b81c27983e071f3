/*
 * Background task that runs a synchronous collection call on the security manager and then records
 * a tracking event for it, but only while the strategy still has a controller. Any error thrown by
 * either step is swallowed.
 */
package com.didi.security.diface.bioassay;

import com.didi.safety.onesdk.business.DetectController;

class DiFaceDetectStrategy$11 implements Runnable {
    public final DiFaceDetectStrategy strategy;

    public DiFaceDetectStrategy$11(DiFaceDetectStrategy diFaceDetectStrategy) {
        this.strategy = diFaceDetectStrategy;
    }

    @Override
    public void run() {
        DetectController controller = this.strategy.getController();
        // A null controller ends the task before the collection runs, so nothing is tracked.
        if (controller == null) {
            return;
        }
        try {
            com.didi.security.wireless.SecurityManager.syncCollectBeforeUpdate("2");
            controller.newBuryPoint().trackWsgenvCacheTask();
        } catch (Throwable unused) {
        }
    }
}
