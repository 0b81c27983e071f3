/*
 * Shares one compass source among many OrientationListener callers: adding the first listener
 * starts sensor updates and removing the last one stops them. A remote switch, read once when the
 * single instance is built, picks one of two paths. In the rotation-vector path, onSensorChanged
 * turns each reading into a whole-degree azimuth. In the other path it smooths the legacy
 * orientation sensor's azimuth and, in landscape, shifts it by the device rotation that
 * onOrientationChanged stores in lastOrientation. On either path the result goes to every
 * registered non-null listener.
 */
package com.didi.common.sensor;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.didi.common.map.util.CollectionUtil;
import com.didi.common.tools.MapApolloTools;
import com.didi.sdk.apm.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 方向传感监听器， 聚合地图不同指向监听器，统一由该类分发
 */
public class OrientationManager extends OrientationEventListener implements SensorEventListener {
    /**
     * Created lazily by getInstance and reused afterwards; it holds only the application context.
     */
    private static OrientationManager instance = null;

    /**
     * Registration set: addListener skips duplicates, and a size change to 1 or to 0 starts or
     * stops the sensors.
     */
    private CopyOnWriteArrayList<OrientationListener> listeners = new CopyOnWriteArrayList<>();

    private SensorManager sensorManager;
    /**
     * Previous smoothed legacy azimuth in degrees; it starts at 0.
     */
    private float lastAzimuth;
    /**
     * Last non-negative device rotation in degrees from onOrientationChanged; only the legacy path
     * reads it.
     */
    private int lastOrientation;

    private Context context = null;
    /**
     * Scratch buffers reused by the rotation-vector path: a 3x3 matrix, and azimuth, pitch and
     * roll in radians.
     */
    private final float[] rotationMatrix = new float[9];
    private final float[] orientationAngles = new float[3];
    /**
     * Read once when the instance is built and never re-read, so later changes to the remote
     * switch do not switch paths.
     */
    private boolean useRotationVector = MapApolloTools.isOrientationUpdateEnabled();

    /*
     * 说明：方向传感器在多业务下的分发， 采用注册&反注册的方式， 方向传感器管理类被设计成单例
     *
     * 使用方式：在业务单独使用的时候可以使用
     *  OrientationManager.getInstance(context).addListener(orientationListener);
     *
     *  注意：需要在页面退出的时候必须调用重置方法
     *  OrientationManager.getInstance(context).removeListener(listener);
     */
    private OrientationManager(Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.context = context;
        sensorManager = (SensorManager) SystemUtils.getSystemService(context, Context.SENSOR_SERVICE);
    }

    public static OrientationManager getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, not the caller's, so the instance holds no Activity.
            instance = new OrientationManager(context.getApplicationContext());
        }
        return instance;
    }

    public final void addListener(OrientationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // Only the first listener starts the sensors; later listeners reuse the running
            // registration.
            if (listeners.size() == 1) {
                // Failures are swallowed, so the listener stays registered even when no sensor
                // starts.
                try {
                    if (useRotationVector) {
                        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                        if (sensor != null) {
                            sensorManager.registerListener(this,
                                    sensor,
                                    SensorManager.SENSOR_DELAY_NORMAL);
                        }
                    } else {
                        // enable() starts device-rotation callbacks to onOrientationChanged, which
                        // the landscape correction needs; then the first legacy orientation
                        // sensor, if there is one, is registered.
                        enable();
                        SensorManager sm = (SensorManager) SystemUtils.getSystemService(context, Context.SENSOR_SERVICE);
                        List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ORIENTATION);
                        if (!sensors.isEmpty()) {
                            Sensor sensor = sensors.get(0);
                            sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    public final void removeListener(OrientationListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
            // Only the last removal stops the path that was started; removing a listener that was
            // never added does nothing.
            if (CollectionUtil.isEmpty(listeners)) {
                if (useRotationVector) {
                    sensorManager.unregisterListener(this);
                } else {
                    disable();
                    SensorManager sm = (SensorManager) SystemUtils.getSystemService(context, Context.SENSOR_SERVICE);
                    List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ORIENTATION);
                    if (!sensors.isEmpty()) {
                        sm.unregisterListener(this);
                    }
                }
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (useRotationVector) {
            if (!CollectionUtil.isEmpty(listeners) && Sensor.TYPE_ROTATION_VECTOR == event.sensor.getType()) {
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                SensorManager.getOrientation(rotationMatrix, orientationAngles);
                // getOrientation gives the azimuth in radians from -pi to pi. Adding 360 degrees,
                // truncating to int and taking mod 360 gives 0..359; for example, -90.4 degrees
                // becomes 269.6 and then 269.
                int azimuth = (int) (Math.toDegrees(orientationAngles[0]) + 360) % 360;
                for (OrientationListener ol : listeners) {
                    if (ol != null) {
                        // This path does not forward pitch or roll; listeners receive 0 for both.
                        ol.onOrientationUpdated(azimuth, 0, 0);
                    }
                }
            }
            // Returns here so rotation-vector events never reach the legacy smoothing below.
            return;
        } else if (event.sensor.getType() != Sensor.TYPE_ORIENTATION) {
            return;
        }

        float azimuth = event.values[0];
        float pitch = event.values[1];
        float roll = event.values[2];
        // A reading of exactly 0 is dropped and nothing is sent.
        if (azimuth == 0) {
            return;
        }

        // A jump of more than 30 degrees restarts the smoothing from the new value
        if (Math.abs(lastAzimuth - azimuth) > 30) {
            // Example: a last value of 10 and a new one of 50 differ by 40, so 50 is stored and
            // nothing is sent. Readings across the 0/360 boundary, such as 359 and then 1, also
            // count as a jump.
            lastAzimuth = azimuth;
            return;
        }

        // Average with the previous reading
        azimuth = (lastAzimuth + azimuth) / 2;
        // Example: a last value of 52 and a new one of 56 give 54, which is both sent and kept for
        // the next average.
        lastAzimuth = azimuth;

        boolean isLandscape = false;
        try {
            // If the configuration lookup fails, the reading is treated as portrait.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            }
        } catch (Exception e) {
            // ignore
        }

        int orient = lastOrientation;
        // An OutOfMemoryError or ArrayIndexOutOfBoundsException raised while rotating or
        // dispatching ends this event quietly, and listeners not yet reached are skipped.
        try {
            // In landscape, rotate the azimuth by the current device rotation
            if (isLandscape) {
                // Device-rotation sectors: 46..135 adds 270, 136..225 adds 180, 226..314 adds 90,
                // and values near 0 leave the azimuth unchanged. Example: azimuth 100 at rotation
                // 90 gives 370 mod 360 = 10.
                if (orient > 45 && orient <= 135) {
                    azimuth = (azimuth + 270) % 360;
                } else if (orient > 135 && orient <= 225) {
                    azimuth = (azimuth + 180) % 360;
                } else if (orient > 225 && orient < 315) {
                    azimuth = (azimuth + 90) % 360;
                }
            }
            // Dispatch walks a snapshot taken at this point, so listeners added or removed inside
            // a callback do not change this round.
            List<OrientationListener> temp = new ArrayList<>();
            temp.addAll(listeners);
            for (OrientationListener listener : temp) {
                if (listener != null) {
                    listener.onOrientationUpdated(azimuth, pitch, roll);
                }
            }
        } catch (OutOfMemoryError e) {
        } catch (ArrayIndexOutOfBoundsException e) {
            return;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Device rotation is needed only by the legacy landscape correction.
        if (useRotationVector) {
            return;
        }
        // Negative values, such as OrientationEventListener.ORIENTATION_UNKNOWN when the device
        // lies flat, keep the previous rotation.
        if (orientation < 0) {
            return;
        }
        lastOrientation = orientation;
    }

}
