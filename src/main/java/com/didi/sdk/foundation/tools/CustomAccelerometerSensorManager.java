/*
 * Keeps the most recent readings of three sensors in plain fields: acceleration and gravity on
 * three axes each, and ambient light as a single value. Each reading comes from its own
 * SensorEventListener, whose onSensorChanged overwrites the fields with the event's values, so
 * only the latest sample survives. The single instance is built lazily through the holder class,
 * and its constructor fetches the system SensorManager using the context from
 * ContextProviderService.
 */
package com.didi.sdk.foundation.tools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.business.api.ContextProviderService;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 用于监听各个传感器的变化，保存最近一次的传感器数值
 */

public final class CustomAccelerometerSensorManager {


    /**
     * Fair lock: waiting threads acquire it in the order they asked for it.
     */
    private final ReentrantLock lock = new ReentrantLock(true);
    private final SensorManager sensorManager;

    private float accelX;
    private float accelY;
    private float accelZ;
    private final SensorEventListener accelListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[0], values[1] and values[2] are the x, y and z axes; each event replaces all
            // three.
            accelX = event.values[0];
            accelY = event.values[1];
            accelZ = event.values[2];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    };

    private float gravityX;
    private float gravityY;
    private float gravityZ;
    private final SensorEventListener gravityListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            gravityX = event.values[0];
            gravityY = event.values[1];
            gravityZ = event.values[2];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    };

    private float lightValue;
    private final SensorEventListener lightListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Light events carry one value, the illuminance in lux.
            lightValue = event.values[0];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    };

    private CustomAccelerometerSensorManager() {
        sensorManager = (SensorManager) SystemUtils.getSystemService(ContextProviderService.getInstance().getContext(), Context.SENSOR_SERVICE);

    }

    private static final class Singleton {
        static final CustomAccelerometerSensorManager instance = new CustomAccelerometerSensorManager();
    }

}
