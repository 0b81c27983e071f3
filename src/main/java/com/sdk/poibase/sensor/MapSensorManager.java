/*
 * Process-wide entry point for the light sensor: start, stop and force-stop requests are posted
 * and run one after another on a handler, while getLightData reads on the calling thread. Each
 * path looks the sensor up in a cache keyed by sensor type, and only the start path may create it,
 * fetching the system SensorManager from the application context on first need. Because stop and
 * force-stop never create, calling them before any start has run does nothing.
 */
package com.sdk.poibase.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.camera.view.f_2;
import androidx.core.content.ContextCompat;

import com.sdk.poibase.sensor.model.LightSensorData;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MapSensorManager {
    /**
     * Sensors by platform type constant; only the light type is ever stored here.
     */
    public final ConcurrentHashMap<Integer, ISensorInterface<?>> sensorCache = new ConcurrentHashMap<>();
    public SensorManager sensorManager;
    public final Handler handler;

    public static class INSTANCEHolder {
        public static final MapSensorManager instance = new MapSensorManager();
    }

    public static MapSensorManager getInstance() {
        return INSTANCEHolder.instance;
    }

    public MapSensorManager() {
        // The handler uses the looper of the thread returned here, so posted work runs in order on
        // that thread rather than the caller's.
        HandlerThread handlerThread = f_2.a("map_sensor");
        this.handler = new Handler(handlerThread.getLooper());
    }

    public final ISensorInterface<?> getOrCreateSensor(Context context, boolean isCreate) {
        // The type is fixed to light, so every path addresses the same cache entry.
        Integer sensorType = Sensor.TYPE_LIGHT;

        ISensorInterface<?> sensor = sensorCache.get(sensorType);
        if (isCreate && sensor == null) {
            // The system service is fetched once and kept; a null context with no cached manager
            // leaves it null, and SensorCreator then returns null.
            if (sensorManager == null && context != null) {
                sensorManager = ContextCompat.getSystemService(context.getApplicationContext(), SensorManager.class);
            }
            sensor = SensorCreator.createSensor(sensorManager, sensorType);
            // A null result is not cached, so a later start retries creation.
            if (sensor != null) {
                sensorCache.put(sensorType, sensor);
            }
        }
        return sensor;
    }

    public void forceStopLightSenor(final Context context) {
        if (handler != null) {
            handler.post(() -> {
                ISensorInterface<?> sensor = getOrCreateSensor(context, false);
                if (sensor != null) {
                    sensor.forceStop();
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public List<LightSensorData> getLightData(Context context) {
        // Never creates, so this returns null until a posted start has run on the handler thread.
        ISensorInterface<?> sensor = getOrCreateSensor(context, false);
        // The unchecked cast holds because the light type only ever maps to a LightSensor.
        return sensor != null ? (List<LightSensorData>) sensor.getSenserData() : null;
    }

    public void startLightSenor(final Context context) {
        if (handler != null) {
            handler.post(() -> {
                // Only a start creates the sensor.
                ISensorInterface<?> sensor = getOrCreateSensor(context, true);
                if (sensor != null) {
                    sensor.start();
                }
            });
        }
    }

    public void stopLightSenor(final Context context) {
        if (handler != null) {
            handler.post(() -> {
                ISensorInterface<?> sensor = getOrCreateSensor(context, false);
                if (sensor != null) {
                    sensor.stop();
                }
            });
        }
    }
}
