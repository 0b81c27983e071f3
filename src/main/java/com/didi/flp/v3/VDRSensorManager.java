/*
 * Shares one process-wide sensor registration among any number of VDRSensorListener clients. The
 * first requestListenSensor registers the Android sensors, and removing the last listener
 * unregisters them and resets all timing state. Events arrive in sensorListener, get a wall-clock
 * millisecond timestamp, are thinned per sensor type and are fanned out by dispatchSensorData with
 * a numeric type code. init must run first, since registerSensors does nothing while mContext is
 * null, and setWorkHandler must come before registration to choose the callback thread.
 */
package com.didi.flp.v3;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.vdr.VDRApolloProxy;
import com.didi.vdr.VDRSensorDownSampling;
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper;
import com.zenvinia.sdk.util.DeviceHookUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class VDRSensorManager {

    private static final String TAG = "Sensor manager";
    /**
     * Each callback gets three values plus a wall-clock timestamp in ms; pressure always arrives
     * with y and z as 0. Only acc and gyro also receive the event's own timestamp divided by
     * 1,000,000.
     */
    public interface VDRSensorListener {
        void onSensorGyroChanged(float x, float y, float z, long timestamp, long sensorTimestampMs);
        void onSensorAccChanged(float x, float y, float z, long timestamp, long sensorTimestampMs);
        void onSensorPresChanged(float pressure, float y, float z, long timestamp);
        void onSensorMagChanged(float mx, float my, float mz, long timestamp);

        void onSensorOrientationChanged(float azimuth, float pitch, float roll, long timestamp);
    }

    /**
     * The instance is built once, when getInstance first touches this holder class.
     */
    public static class InstanceHolder {
        public static final VDRSensorManager INSTANCE = new VDRSensorManager();
    }

    public static VDRSensorManager getInstance() {
        return VDRSensorManager.InstanceHolder.INSTANCE;
    }

    /**
     * 4 * 10000 = 40000, passed as the registration delay for the magnetic-field and
     * rotation-vector sensors.
     */
    public final int slowSensorDelay = 4 * 10000;
    public Context mContext;

    /**
     * Default for accelerometer and gyroscope registration; init always overwrites it with the
     * remote value.
     */
    public int sensorDelay = 10000;
    public SensorManager mSensorManager;

    /**
     * A copy-on-write set lets dispatch iterate over a snapshot while clients are added or
     * removed. Whether it is empty decides when sensors are registered or released.
     */
    public final CopyOnWriteArraySet<VDRSensorListener> listeners = new CopyOnWriteArraySet<>();

    public final SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event == null || event.values == null) {
                return;
            }
            float[] data;

            long deviceTimestampMs = System.currentTimeMillis();
            long sensorTimestampNs = event.timestamp;

            // Shifts the event time onto the wall clock. For example, with a wall time of
            // 1,000,000 ms, elapsedRealtimeNanos of 5,000,000,000 and event.timestamp of
            // 4,980,000,000, the difference is -20 ms, giving 999,980 ms.
            long currentTimestampMs = deviceTimestampMs + (sensorTimestampNs - SystemClock.elapsedRealtimeNanos()) / 1000000;

            // Copies the values so the down-sampling helpers work on their own array, not the
            // event's array, which the framework may reuse.
            data = event.values.clone();
            // Holds nanoseconds despite its name; dispatchSensorData divides it by 1,000,000 for
            // acc and gyro.
            long sensorTimestampMs = event.timestamp;

            // The interval gate applies only when accDownSampling reports a ready sample. The
            // values sent come from its acc_ buffer, not the raw event. The first ready sample
            // only seeds lastAccTime and is not dispatched.
            if ((event.sensor.getType() == Sensor.TYPE_ACCELEROMETER || event.sensor.getType() == Sensor.TYPE_ACCELEROMETER_UNCALIBRATED
            ) && VDRSensorDownSampling.accDownSampling(data, currentTimestampMs)) {
                if (lastAccTime != 0) {
                    // The gap in µs is measured from the last dispatched sample, because
                    // lastAccTime moves only on dispatch. With minFrequencyUs 7500, a sample 5 ms
                    // later is skipped and one 8 ms later is sent. A non-positive limit sends
                    // every sample.
                    long  intervalUs = event.timestamp / 1000 - lastAccTime;
                    if (minFrequencyUs <= 0 || intervalUs > minFrequencyUs) {
                        dispatchSensorData(VDRSensorManager.this, VDRSensorDownSampling.acc_[0],
                                VDRSensorDownSampling.acc_[1],
                                VDRSensorDownSampling.acc_[2], 0, currentTimestampMs, sensorTimestampMs);
                        lastAccTime = event.timestamp / 1000;
                    }
                } else {
                    lastAccTime = event.timestamp / 1000;
                }
            } else if ((event.sensor.getType() == Sensor.TYPE_GYROSCOPE ||
                    event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) && VDRSensorDownSampling.gyroDownSampling(data, currentTimestampMs)) {
                // Same scheme as the accelerometer, using gyroDownSampling, the gyro_ buffer and
                // code 1.
                if (lastGyroTime != 0) {
                    long intervalUs = event.timestamp / 1000 - lastGyroTime;
                    if (minFrequencyUs <= 0 || intervalUs > minFrequencyUs) {
                        dispatchSensorData(VDRSensorManager.this, VDRSensorDownSampling.gyro_[0],
                                VDRSensorDownSampling.gyro_[1],
                                VDRSensorDownSampling.gyro_[2], 1, currentTimestampMs, sensorTimestampMs);
                        lastGyroTime = event.timestamp / 1000;
                    }
                } else {
                    lastGyroTime = event.timestamp / 1000;
                }
            } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                // Pressure skips down-sampling and uses the same minFrequencyUs gate; only data[0]
                // is sent, with code 2.
                if (lastPresTime != 0) {
                    long intervalUs = event.timestamp / 1000 - lastPresTime;
                    if (minFrequencyUs <= 0 || intervalUs > minFrequencyUs) {
                        dispatchSensorData(VDRSensorManager.this, data[0],
                                0,
                                0, 2, currentTimestampMs, sensorTimestampMs);
                        lastPresTime = event.timestamp / 1000;
                    }
                } else {
                    lastPresTime = event.timestamp / 1000;
                }
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                // The magnetic field uses a fixed gap of more than 35,000 µs instead of
                // minFrequencyUs, and sends raw values with code 3.
                if (lastMagTime != 0) {
                    long intervalUs = event.timestamp / 1000 - lastMagTime;
                    //大约35ms选一个数据
                    if (intervalUs > 35000) {
                        dispatchSensorData(VDRSensorManager.this, data[0],
                                data[1],
                                data[2], 3, currentTimestampMs, sensorTimestampMs);
                        lastMagTime = event.timestamp / 1000;
                    }
                } else {
                    lastMagTime = event.timestamp / 1000;
                }
            } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                // The rotation vector uses the same fixed 35,000 µs gate and is converted to
                // angles only for samples that will be dispatched.
                if (lastOrientationTime != 0) {
                    long intervalUs = event.timestamp / 1000 - lastOrientationTime;
                    //大约35ms选一个数据
                    if (intervalUs > 35000) {
                        // 计算旋转矩阵
                        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                        // 计算方向
                        SensorManager.getOrientation(rotationMatrix, orientationAngles);

                        // orientationAngles[0] 是偏航角 (Azimuth)，范围是 -180 到 180 度，0 表示朝北。
                        float azimuth = (float) Math.toDegrees(orientationAngles[0]);
                        // 将范围转换为 0-360 度
                        azimuth = (azimuth + 360) % 360;

                        // orientationAngles[1] 是俯仰角 (Pitch)，范围是 -90 到 90 度。
                        float pitch = (float) Math.toDegrees(orientationAngles[1]);

                        // orientationAngles[2] 是翻滚角 (Roll)，范围是 -180 到 180 度。
                        float roll = (float) Math.toDegrees(orientationAngles[2]);
                        // Sends degrees with code 5. The azimuth is already folded into 0 to 360:
                        // -90 becomes (-90 + 360) % 360 = 270, while 45 stays 45.
                        dispatchSensorData(VDRSensorManager.this, azimuth,
                                pitch,
                                roll, 5, currentTimestampMs, sensorTimestampMs);
                        lastOrientationTime = event.timestamp / 1000;
                    }
                } else {
                    lastOrientationTime = event.timestamp / 1000;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    };
    /**
     * Read only when sensors are registered, so changing it later does not move callbacks that are
     * already registered.
     */
    public volatile Handler workHandler = null;

    /**
     * Last dispatched time per sensor type, in µs (event.timestamp / 1000). A value of 0 means no
     * sample yet, so the next sample only seeds the timer.
     */
    public long lastAccTime = 0;
    public long lastGyroTime = 0;
    public long lastPresTime = 0;
    public long lastMagTime = 0;
    public long lastOrientationTime = 0;

    /**
     * Minimum µs gap between acc, gyro and pressure dispatches; init replaces it only with a
     * positive remote value.
     */
    public long minFrequencyUs = 7500;

    /**
     * Scratch buffers reused for every rotation-vector event.
     */
    public final float[] rotationMatrix = new float[9];
    public final float[] orientationAngles = new float[3];

    public void setWorkHandler(Handler workHandler) {
        this.workHandler = workHandler;
    }

    /**
     * Stores the context that registerSensors requires. A non-positive remote frequency keeps the
     * current minFrequencyUs, which is 7500 by default.
     */
    public void init(Context context) {
        mContext = context;

        sensorDelay = VDRApolloProxy.getVDRTraceIMUSensorDelay();
        LogHelper.INSTANCE.forceLogBamai("mSensorDelay:" + sensorDelay );

        long minFrequencyUSTemp = VDRApolloProxy.getSensorMinFrequency();
        if (minFrequencyUSTemp > 0) {
            minFrequencyUs = minFrequencyUSTemp;
            LogHelper.INSTANCE.forceLogBamai("mSensorFrequencyMinUs:" + minFrequencyUs );
        }
    }

    /**
     * True when the list for the type is non-null and non-empty; it needs mSensorManager, which
     * registerSensors fetches before calling this.
     */
    public final boolean hasSensor(int type) {
        List<Sensor> sensors = DeviceHookUtils.getSensorList(mSensorManager, type);
        return sensors != null && !sensors.isEmpty();
    }

    /**
     * An accelerometer is required, with the calibrated one tried first. Without one, no other
     * sensor is registered. Magnetic field and rotation vector follow at the slow delay, then the
     * gyroscope, then pressure, but pressure only if the magnetometer or gyroscope was registered.
     */
    public final void registerSensors() {
        if (mContext == null) {
            return;
        }

        boolean isRegistered = true;
        try {
            // If the service cannot be obtained, through null or an exception, the method returns
            // without logging.
            mSensorManager = (SensorManager) SystemUtils.getSystemService(mContext, Context.SENSOR_SERVICE);
            if (mSensorManager == null) {
                return;
            }
        } catch (Throwable t) {
            return;
        }
        try {
            // 1. Basic Sensor
            boolean isBasicSensorRegistered = false;
            if (hasSensor(Sensor.TYPE_ACCELEROMETER) && DeviceHookUtils.registerListener(mSensorManager, sensorListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), sensorDelay, workHandler)) {
                isBasicSensorRegistered = true;
            }
            if (!isBasicSensorRegistered && hasSensor(Sensor.TYPE_ACCELEROMETER_UNCALIBRATED) &&
                    DeviceHookUtils.registerListener(mSensorManager, sensorListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER_UNCALIBRATED), sensorDelay, workHandler)) {
                isBasicSensorRegistered = true;
            }
            // From here isRegistered only feeds the final log line. A false value does not undo
            // registrations already made.
            isRegistered = isBasicSensorRegistered;

            if (isRegistered) {
                //2.Magnetic Sensor
                boolean isEnableMagnetic = false;
                if (hasSensor(Sensor.TYPE_MAGNETIC_FIELD)) {
                    isEnableMagnetic = DeviceHookUtils.registerListener(mSensorManager, sensorListener,
                            mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), slowSensorDelay, workHandler);
                }
                if (hasSensor(Sensor.TYPE_ROTATION_VECTOR)) {
                    DeviceHookUtils.registerListener(mSensorManager, sensorListener,
                            mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), slowSensorDelay, workHandler);
                }

                //3.Gyroscope Sensor
                boolean isEnableGYRO = false;

                // With the virtual-gyroscope switch on, no hardware gyroscope is registered, so
                // pressure then depends on the magnetometer alone.
                if(!VDRApolloProxy.isVirtualGyroscopeForEskf()) {


                    if (hasSensor(Sensor.TYPE_GYROSCOPE)) {
                        isEnableGYRO = DeviceHookUtils.registerListener(mSensorManager, sensorListener,
                                mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), sensorDelay, workHandler);
                    } else if (hasSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED)) {
                        isEnableGYRO = DeviceHookUtils.registerListener(mSensorManager, sensorListener,
                                mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED), sensorDelay, workHandler);
                    }
                }

                //4.PRESSURE Sensor
                if (isEnableMagnetic || isEnableGYRO) {
                    if (hasSensor(Sensor.TYPE_PRESSURE)) {
                        DeviceHookUtils.registerListener(mSensorManager, sensorListener,
                                mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE), 1000000, workHandler);
                    }

                } else {
                    isRegistered = false;
                }
            }
        } catch (Throwable t) {
            // Sensors registered before the exception stay registered.
            isRegistered = false;
            SystemUtils.log(Log.INFO, TAG, "enableVDRSensor Exception " + t.toString(), null);
        }
        SystemUtils.log(Log.INFO, TAG, "start at :" + System.currentTimeMillis() + " is enable : " + isRegistered, null);
    }

    /**
     * Does nothing if init never ran. Otherwise it detaches the single shared listener from every
     * sensor, drops all clients and zeroes the timers, so each type's next first sample only seeds
     * its timer.
     */
    public final void unregisterSensors() {
        if (mContext == null) return;
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(sensorListener);
            mSensorManager = null;
        }
        listeners.clear();
        lastAccTime = 0;
        lastGyroTime = 0;
        lastPresTime = 0;
        lastMagTime = 0;
        lastOrientationTime = 0;
        SystemUtils.log(Log.INFO, TAG, "stop at :" + System.currentTimeMillis(), null);
    }


    /**
     * Synchronized with removeListenSensor so the empty check and the register or unregister step
     * act as one. Events that arrive before the first requester is added find an empty set and are
     * dropped. A duplicate requester is ignored by the set.
     */
    public synchronized void requestListenSensor(VDRSensorListener requester) {
        if (listeners.isEmpty()) {
            registerSensors();
            listeners.add(requester);
        } else {
            try {
                listeners.add(requester);
                SystemUtils.log(Log.INFO, "new_vdr", "listener size " + listeners.size(), null);
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Removing the last client, or removing one from an already empty set, releases all sensors.
     */
    public synchronized void removeListenSensor(VDRSensorListener requester) {
        listeners.remove(requester);
        if (listeners.isEmpty()) {
            unregisterSensors();
        }
    }

    /**
     * Codes are 0 acc, 1 gyro, 2 pressure, 3 magnetic and 5 orientation; any other code reaches no
     * listener. Calls run on the thread that delivers the sensor events.
     */
    public static void dispatchSensorData(VDRSensorManager manager, float x, float y, float z, int type, long timestamp, long sensorTimestamp) {
        final CopyOnWriteArraySet<VDRSensorListener> listenerSet = manager.listeners;
        for (VDRSensorListener listener: listenerSet) {
            switch (type) {
                case 0: listener.onSensorAccChanged(x, y, z, timestamp, sensorTimestamp / 1000000); break;
                case 1: listener.onSensorGyroChanged(x, y, z, timestamp, sensorTimestamp / 1000000); break;
                case 2: listener.onSensorPresChanged(x, y, z, timestamp); break;
                case 3: listener.onSensorMagChanged(x, y, z, timestamp); break;
                case 5: listener.onSensorOrientationChanged(x, y, z, timestamp); break;
                default: break;
            }
        }
    }
}
