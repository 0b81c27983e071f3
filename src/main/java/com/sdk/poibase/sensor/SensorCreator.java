/*
 * Factory mapping a platform sensor type to its wrapper; only the light type is supported, and a
 * null manager or any other type yields null.
 */
package com.sdk.poibase.sensor;

import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorCreator {

    public static ISensorInterface<?> createSensor(SensorManager sensorManager, int type) {
        if (sensorManager == null) {
            return null;
        }
        ISensorInterface<?> sensor = null;
        switch (type) {
            case Sensor.TYPE_LIGHT:
                sensor = new LightSensor(sensorManager);
                break;
            default:
                break;
        }
        return sensor;
    }
}
