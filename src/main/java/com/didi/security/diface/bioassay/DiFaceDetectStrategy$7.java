/*
 * Registers a light-sensor listener for the strategy and records why when it cannot. The sensor
 * manager and listener are created once and kept on the strategy, so repeated runs reuse them. The
 * listener writes the latest lux reading and a callback code into the strategy, and writes
 * accuracy changes into a text field. Each failure path, including any thrown error, ends the task
 * with a message in lightException.
 */
package com.didi.security.diface.bioassay;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.sdk.util.DeviceHookUtils;

class DiFaceDetectStrategy$7 implements Runnable {
    public final DiFaceDetectStrategy strategy;

    public DiFaceDetectStrategy$7(DiFaceDetectStrategy diFaceDetectStrategy) {
        this.strategy = diFaceDetectStrategy;
    }

    @Override
    public void run() {
        try {
            // The manager is looked up only when missing. A failed lookup leaves it null, so the
            // next run tries again.
            if (this.strategy.sensorManager == null) {
                DiFaceDetectStrategy diFaceDetectStrategy = this.strategy;
                diFaceDetectStrategy.sensorManager = (SensorManager) SystemUtils.getSystemService(OneSdkManager.getApplicationContext(), "sensor");
            }
            if (this.strategy.sensorManager != null) {
                // 5 is Sensor.TYPE_LIGHT
                Sensor defaultSensor = this.strategy.sensorManager.getDefaultSensor(5);
                if (defaultSensor != null) {
                    // Keeping a single listener object lets the unregister task remove it using
                    // the same reference.
                    if (this.strategy.sensorEventListener == null) {
                        this.strategy.sensorEventListener = new SensorEventListener() {
                            @Override
                            public void onAccuracyChanged(Sensor sensor, int i) {
                                DiFaceDetectStrategy$7.this.strategy.lightAccuracy = "accuracy:" + i + ", sensor:" + sensor;
                            }

                            @Override
                            public void onSensorChanged(SensorEvent sensorEvent) {
                                float[] fArr;
                                if (sensorEvent != null) {
                                    Sensor sensor = sensorEvent.sensor;
                                    // Events from other sensor types, or events with no values,
                                    // are ignored, so lightLevel only ever holds the first value
                                    // of a light reading.
                                    if (sensor == null || sensor.getType() != 5 || (fArr = sensorEvent.values) == null || fArr.length <= 0) {
                                        return;
                                    }
                                    DiFaceDetectStrategy$7.this.strategy.lightLevel = sensorEvent.values[0];
                                    // The callback code is set to 1 only after a valid reading has
                                    // been stored.
                                    DiFaceDetectStrategy$7.this.strategy.lightCallbackCode = 1;
                                }
                            }
                        };
                    }
                    // A false result from registration is recorded as a failure message instead of
                    // being thrown.
                    boolean registerListener = DeviceHookUtils.registerListener(this.strategy.sensorManager, this.strategy.sensorEventListener, defaultSensor, 3);
                    if (!registerListener) {
                        this.strategy.lightException = "register listener fail";
                        return;
                    }
                    return;
                }
                this.strategy.lightException = "lightSensor is null";
                return;
            }
            this.strategy.lightException = "sensorManager is null";
        } catch (Throwable th) {
            // getMessage can return null, so lightException may be null after a thrown error.
            this.strategy.lightException = th.getMessage();
        }
    }
}
