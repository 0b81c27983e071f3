/*
 * Watches the ambient light sensor and tells one listener whether the scene is dark, meaning 40
 * lux or less, at most once every 200 ms. register and unregister do nothing on devices without a
 * light sensor. Readings are only reported once a listener has been set.
 */
package com.didi.zxing.zxingbarcode.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.sdk.util.DeviceHookUtils;

public class LightSensorManager implements SensorEventListener {

    public final SensorManager sensorManager;
    public final Sensor lightSensor;
    public long lastChangeTime;
    public OnLightEventListener listener;

    public LightSensorManager(Context context) {
        sensorManager = (SensorManager) SystemUtils.getSystemService(context, Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    public void register() {
        if (sensorManager != null && lightSensor != null) {
            // Registers through a helper, at the normal sensor delay, with the manager, this
            // listener and the light sensor.
            DeviceHookUtils.registerListener(sensorManager, this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister() {
        if (sensorManager != null && lightSensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 添加时间间隔判断
        long now = System.currentTimeMillis();
        // Events within 200 ms of the last handled one are dropped by wall-clock time, e.g. with
        // readings at 0, 150 and 210 ms, only the first and third are reported.
        if (now - lastChangeTime < 200) {
            return;
        }
        lastChangeTime = now;

        if (listener != null) {
            float value = event.values[0];
            // values[0] is the illuminance in lux; 40 counts as dark, 41 as bright.
            listener.onLightChange(value <= 40);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnLightEventListener {
        void onLightChange(boolean isDark);
    }

    public void setListener(OnLightEventListener listener) {
        this.listener = listener;
    }
}
