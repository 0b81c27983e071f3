/*
 * Unregisters the light-sensor listener from the sensor manager when both exist, and ignores any
 * error the call throws.
 */
package com.didi.security.diface.bioassay;

class DiFaceDetectStrategy$8 implements Runnable {
    public final DiFaceDetectStrategy strategy;

    public DiFaceDetectStrategy$8(DiFaceDetectStrategy diFaceDetectStrategy) {
        this.strategy = diFaceDetectStrategy;
    }

    @Override
    public void run() {
        DiFaceDetectStrategy diFaceDetectStrategy = this.strategy;
        // Both fields stay null until the registration task has set them, so running this earlier
        // does nothing.
        if (diFaceDetectStrategy.sensorManager != null && diFaceDetectStrategy.sensorEventListener != null) {
            try {
                this.strategy.sensorManager.unregisterListener(this.strategy.sensorEventListener);
            } catch (Throwable unused) {
            }
        }
    }
}
