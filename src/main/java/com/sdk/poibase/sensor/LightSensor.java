/*
 * Buffers recent ambient light readings from the device's default light sensor while at least one
 * caller holds it started. start and stop keep a counter, so the register call happens only when
 * the count goes from zero to one, and unregistering happens when it returns to zero. forceStop
 * drops every hold at once. Readings arrive through onSensorChanged into a bounded list guarded by
 * its own lock, and getSenserData hands out a copy of that list.
 */
package com.sdk.poibase.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zenvinia.sdk.util.DeviceHookUtils;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.sensor.model.LightSensorData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LightSensor implements ISensorInterface<LightSensorData>, SensorEventListener {
    /**
     * Capacity of the sample buffer; once it holds 10 entries, the oldest is dropped before a new
     * event is handled.
     */
    private final int MAX_DATA_SIZE = 10;

    public final SensorManager sensorManager;
    public final Sensor sensor;
    public final LinkedList<LightSensorData> sensorDataList;

    /**
     * Last accuracy reported by the platform, starting at -1; readings are skipped while it equals
     * 0, which is SENSOR_STATUS_UNRELIABLE.
     */
    public volatile int accuracy = -1;

    /**
     * Number of outstanding start calls; a value above zero means the sensor counts as started.
     */
    public final AtomicInteger startCount = new AtomicInteger(0);

    public LightSensor(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
        sensor =  sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensorDataList = new LinkedList<>();
    }

    @Override
    public void forceStop() {
        PoiBaseLog.i("LightSensor", "forceStop(): isStart:" + startCount);
        // Unregisters only if something holds it and a sensor exists, then resets the count no
        // matter how many starts were outstanding.
        if (startCount.get() > 0
                && sensorManager != null && sensor != null) {
            sensorManager.unregisterListener(this);
        }
        startCount.set(0);
    }

    @Override
    public List<LightSensorData> getSenserData() {
        PoiBaseLog.i("LightSensor", "getSenserData(): isStart:" + isStart()
                + ", mDataSize:" + sensorDataList.size());
        // Returns null both when stopped and when no sample is buffered yet, so callers must treat
        // null as no data; the copy lets them iterate without holding the lock.
        if (isStart()) {
            synchronized(sensorDataList) {
                if (!sensorDataList.isEmpty()) {
                    return new ArrayList<>(sensorDataList);
                }
            }
        }
        return null;
    }

    @Override
    public boolean isStart() {
        return startCount.get() > 0;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        this.accuracy = accuracy;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized(sensorDataList) {
            // Eviction runs before the accuracy and NaN checks, so with a full buffer a skipped
            // event still removes the oldest sample.
            if (sensorDataList.size() >= MAX_DATA_SIZE) {
                sensorDataList.remove();
            }

            if (accuracy != 0 && !Float.isNaN(event.values[0])) {
                LightSensorData data = new LightSensorData();
                data.timestamp = System.currentTimeMillis();
                data.intensity = event.values[0];
                sensorDataList.add(data);
            }
        }
    }

    @Override
    public void start() {
        PoiBaseLog.i("LightSensor", "start(): isStart:" + startCount);
        // getAndIncrement returns the old count, so only the call moving it from 0 to 1 registers;
        // e.g. three starts register once and leave the count at 3.
        if (startCount.getAndIncrement() == 0
                && sensorManager != null && sensor != null) {
            DeviceHookUtils.registerListener(sensorManager, this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void stop() {
        PoiBaseLog.i("LightSensor", "stop(): isStart:" + startCount);
        // Unregisters when the count reaches exactly 0; a stop that drives it negative resets it
        // to 0 without touching the listener, so the next start still sees 0 and registers.
        int state = startCount.decrementAndGet();
        if (state == 0
                && sensorManager != null && sensor != null) {
            sensorManager.unregisterListener(this);
        } else if (state < 0) {
            startCount.set(0);
        }
    }
}
