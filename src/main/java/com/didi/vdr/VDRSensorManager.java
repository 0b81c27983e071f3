/*
 * Shares one set of device motion sensors among listeners. The first addListener registers
 * accelerometer, gyroscope, magnetometer and barometer callbacks on the handler given to init, and
 * removing the last listener unregisters them. Each reading is throttled per sensor type and
 * tagged with the microseconds since the previously delivered reading of that type. It is then
 * passed to every listener. init must be called before the first addListener; otherwise
 * startSensors returns without registering anything.
 */
package com.didi.vdr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.didi.sdk.apm.SystemUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class VDRSensorManager {
    /**
     * Read once at class load. A value of 0 or less turns off the throttling in onSensorChanged.
     */
    private static final long minSampleIntervalUs = VDRApolloProxy.getSensorMinFrequency();
    private Context context;
    private SensorManager sensorManager;
    /**
     * 20000 microseconds, or 50 Hz, used for every sensor except pressure.
     */
    private int sampleDelayUs = 20000;
    /**
     * Copy-on-write, so dispatch iterates a snapshot while listeners are added or removed on
     * another thread; a listener added twice is held only once.
     */
    private CopyOnWriteArraySet<VDRSensorListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Microsecond timestamp of the last delivered reading for each type. 0 means none yet, so the
     * next event only seeds it. The calibrated and uncalibrated gyroscopes share lastGyroTs.
     */
    private long lastAccelTs = 0;
    private long lastGyroTs = 0;
    private long lastPressureTs = 0;
    private long lastMagneticTs = 0;

    /**
     * Thread for sensor callbacks, passed to every registerListener call.
     */
    private volatile Handler handler = null;

    public interface VDRSensorListener {
        void onAccelData(float[] values);

        void onGyroData(float[] values);

        void onPressureData(float[] values);

        void onMagneticData(float[] values);
    }

    /**
     * One listener object serves every sensor type, so the single unregisterListener call in
     * unregisterSensors removes all registrations.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent == null || sensorEvent.values == null) {
                return;
            }

            // SensorEvent timestamps are in nanoseconds; dividing by 1000 gives microseconds. With
            // minSampleIntervalUs 5000, events at 100000, 104000 and 108000 us give: seed, drop
            // (dt 4000 is not over 5000), then delivery with dt 8000. A dropped event leaves
            // lastAccelTs unchanged. The array holds x, y, z, then dt as a float.
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float[] values = sensorEvent.values;
                if (lastAccelTs != 0) {
                    long dt = sensorEvent.timestamp / 1000 - lastAccelTs;
                    if (minSampleIntervalUs <= 0 || dt > minSampleIntervalUs) {
                        float[] data = new float[]{values[0], values[1], values[2], dt};
                        dispatchSensorData(data, 0);
                        lastAccelTs = sensorEvent.timestamp / 1000;
                    }
                } else {
                    lastAccelTs = sensorEvent.timestamp / 1000;
                }
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                float[] values = sensorEvent.values;
                if (lastGyroTs != 0) {
                    long dt = sensorEvent.timestamp / 1000 - lastGyroTs;
                    if (minSampleIntervalUs <= 0 || dt > minSampleIntervalUs) {
                        float[] data = new float[]{values[0], values[1], values[2], dt};
                        dispatchSensorData(data, 1);
                        lastGyroTs = sensorEvent.timestamp / 1000;
                    }
                } else {
                    lastGyroTs = sensorEvent.timestamp / 1000;
                }
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
                float[] values = sensorEvent.values;
                if (lastGyroTs != 0) {
                    long dt = sensorEvent.timestamp / 1000 - lastGyroTs;
                    if (minSampleIntervalUs <= 0 || dt > minSampleIntervalUs) {
                        float[] data = new float[]{values[0], values[1], values[2], dt};
                        dispatchSensorData(data, 1);
                        lastGyroTs = sensorEvent.timestamp / 1000;
                    }
                } else {
                    lastGyroTs = sensorEvent.timestamp / 1000;
                }
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_PRESSURE) {
                float[] values = sensorEvent.values;
                if (lastPressureTs != 0) {
                    long dt = sensorEvent.timestamp / 1000 - lastPressureTs;
                    if (minSampleIntervalUs <= 0 || dt > minSampleIntervalUs) {
                        float[] data = new float[]{values[0], 0, 0, dt};
                        dispatchSensorData(data, 2);
                        lastPressureTs = sensorEvent.timestamp / 1000;
                    }
                } else {
                    lastPressureTs = sensorEvent.timestamp / 1000;
                }
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                float[] values = sensorEvent.values;
                if (lastMagneticTs != 0) {
                    long dt = sensorEvent.timestamp / 1000 - lastMagneticTs;
                    if (minSampleIntervalUs <= 0 || dt > minSampleIntervalUs) {
                        float[] data = new float[]{values[0], values[1], values[2], dt};
                        dispatchSensorData(data, 3);
                        lastMagneticTs = sensorEvent.timestamp / 1000;
                    }
                } else {
                    lastMagneticTs = sensorEvent.timestamp / 1000;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    private VDRSensorManager() {

    }

    private static class InstanceHolder {
        static final VDRSensorManager INSTANCE = new VDRSensorManager();
    }

    public static VDRSensorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Must run before the first addListener, because startSensors does nothing without a context.
     */
    public final void init(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Fails quietly: without a context or a SensorManager nothing is registered, yet the listener
     * that triggered the start is still added.
     */
    private void startSensors() {
        if (context == null) {
            return;
        }
        try {
            sensorManager = (SensorManager) SystemUtils.a(context, Context.SENSOR_SERVICE);
        } catch (Throwable throwable) {
            return;
        }
        if (sensorManager == null) {
            return;
        }

        boolean ret = registerSensors();
        SystemUtils.a(4, "Sensor manager","start at :"+System.currentTimeMillis()+" is enable : "+ret, null);

    }

    /**
     * Clears every listener and timestamp, so the next start seeds fresh intervals instead of
     * reporting a dt that spans the stopped period. Returns early, clearing nothing, if init was
     * never called.
     */
    private void stopSensors() {
        if (context == null) {
            return;
        }

        if (sensorManager != null) {
            unregisterSensors();
            sensorManager = null;
        }
        listeners.clear();
        lastAccelTs = 0;
        lastGyroTs = 0;
        lastPressureTs = 0;
        lastMagneticTs = 0;

        SystemUtils.a(4, "Sensor manager","stop at :"+System.currentTimeMillis(), null);
    }

    /**
     * Reports whether the device lists at least one sensor of the given type, which decides the
     * fallbacks in registerSensors.
     */
    private boolean hasSensor(int sensorType) {
        List<Sensor> sensors = sensorManager.getSensorList(sensorType);
        return sensors != null && !sensors.isEmpty();
    }

    /**
     * The accelerometer is required. After it, at least one of the magnetometer or gyroscope must
     * register, and the uncalibrated gyroscope is preferred. Pressure is optional, sampled at 1 s,
     * and its registration result is ignored. Any exception returns false.
     */
    private boolean registerSensors() {
        try {
            if(!this.sensorManager.registerListener(sensorEventListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    sampleDelayUs, this.handler)) {
                return false;
            }
            boolean isMagneticSensorEnable = false;
            if (hasSensor(Sensor.TYPE_MAGNETIC_FIELD)) {
                isMagneticSensorEnable = this.sensorManager.registerListener(sensorEventListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                        sampleDelayUs, this.handler);
            }

            boolean isGyroSensorEnable = false;
            if (hasSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED)) {
                isGyroSensorEnable = this.sensorManager.registerListener(sensorEventListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED),
                        sampleDelayUs, this.handler);

            } else if (hasSensor(Sensor.TYPE_GYROSCOPE)) {
                isGyroSensorEnable = this.sensorManager.registerListener(sensorEventListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                        sampleDelayUs, this.handler);
            }

            if (!isMagneticSensorEnable && !isGyroSensorEnable) {
                return false;
            }

            if (hasSensor(Sensor.TYPE_PRESSURE)) {
                this.sensorManager.registerListener(sensorEventListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE),
                        1000000, this.handler);
            }
            return true;
        } catch (Throwable throwable) {
            SystemUtils.a(4, "Sensor manager", "enableVDRSensor Exception " + throwable.toString(), null);
            return false;
        }
    }

    private void unregisterSensors() {
        this.sensorManager.unregisterListener(sensorEventListener);
    }

    /**
     * The codes are 0 for accelerometer, 1 for gyroscope, 2 for pressure and 3 for magnetic; any
     * other code is ignored. Every listener receives the same array instance.
     */
    private void dispatchSensorData(float[] values, int sensorType) {
        for (VDRSensorListener listener : listeners) {
            switch (sensorType) {
                case 0:
                    listener.onAccelData(values);
                    break;
                case 1:
                    listener.onGyroData(values);
                    break;
                case 2:
                    listener.onPressureData(values);
                    break;
                case 3:
                    listener.onMagneticData(values);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Synchronized with addListener, so a start and a stop cannot interleave; the set reaching
     * empty stops the sensors.
     */
    public final synchronized void removeListener(VDRSensorListener listener) {
        listeners.remove(listener);
        if (listeners.size() == 0) {
            stopSensors();
        }
    }

    /**
     * Sensors are started only when the set goes from empty to one listener; later listeners join
     * the running registration.
     */
    public final synchronized void addListener(VDRSensorListener listener) {
        if (listeners.size() == 0) {
            startSensors();
            listeners.add(listener);
            return;
        }
        try{
            if (listeners != null) {
                listeners.add(listener);
                SystemUtils.a(4, "new_vdr", "listener size " + listeners.size(), null);
            }
        }catch (Throwable e){

        }
    }


}
