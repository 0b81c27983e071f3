package com.didichuxing.dfbasesdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Collects the latest accelerometer and gyroscope readings while a detection runs: init once,
 * then start and stop around each detection.
 */
public final class SensorDelegate {

    private static SensorManager sensorManager;

    private static final float[] accelerometer = new float[3];

    private static final float[] gyroscope = new float[3];

    private static boolean started;

    private static final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            int type = event.sensor.getType();
            if (type == Sensor.TYPE_ACCELEROMETER) {
                synchronized (accelerometer) {
                    System.arraycopy(event.values, 0, accelerometer, 0, Math.min(3, event.values.length));
                }
            } else if (type == Sensor.TYPE_GYROSCOPE) {
                synchronized (gyroscope) {
                    System.arraycopy(event.values, 0, gyroscope, 0, Math.min(3, event.values.length));
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private SensorDelegate() {
    }

    public static void init(Context context) {
        if (sensorManager == null && context != null) {
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        }
    }

    public static synchronized void start() {
        if (sensorManager == null || started) {
            return;
        }
        Sensor acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (acc != null) {
            sensorManager.registerListener(listener, acc, SensorManager.SENSOR_DELAY_NORMAL);
        }
        Sensor gyro = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyro != null) {
            sensorManager.registerListener(listener, gyro, SensorManager.SENSOR_DELAY_NORMAL);
        }
        started = true;
    }

    public static synchronized void stop() {
        if (sensorManager == null || !started) {
            return;
        }
        sensorManager.unregisterListener(listener);
        started = false;
    }

    public static float[] getAccelerometer() {
        synchronized (accelerometer) {
            return accelerometer.clone();
        }
    }

    public static float[] getGyroscope() {
        synchronized (gyroscope) {
            return gyroscope.clone();
        }
    }
}
