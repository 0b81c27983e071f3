package com.didi.drn.location;

import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.core.content.ContextCompat;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zenvinia.sdk.location.LocationHook;
import com.zenvinia.sdk.util.DeviceHookUtils;

import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;

/**
 * Turns rotation-vector readings into a heading in degrees, corrected by the magnetic declination
 * taken from location updates. Sensors and location updates run only while at least one
 * HeadingListener is registered.
 */
public class CompassManager implements DIDILocationListener, SensorEventListener {
    /**
     * Stays -1 until the first onAccuracyChanged call.
     */
    public int accuracy = -1;
    public double direction = 0;
    /**
     * Degrees, 0 until the first location arrives, so early headings are uncorrected.
     */
    public float declination = 0f;

    public boolean started = false;
    public final float[] rotationMatrix = new float[9];
    public final float[] orientationAngles = new float[3];
    /**
     * Guards listeners during add, remove and notification.
     */
    public final ReentrantLock lock = new ReentrantLock();

    @Nullable
    public SensorManager sensorManager = null;
    public DIDILocationManager locationManager = null;

    public final HashSet<HeadingListener> listeners = new HashSet<>();

    public static final String MODULE_KEY_COMPASS = "DRN_compass";

    public CompassManager(ReactApplicationContext reactContext, DIDILocationManager manager) {
        sensorManager = ContextCompat.getSystemService(reactContext.getApplicationContext(), SensorManager.class);
        locationManager = manager;
    }

    public interface HeadingListener {
        void onHeadingChanged(double heading, int accuracy);
    }

    public int getAccuracy() {
        return accuracy;
    }

    public double getDirection() {
        return direction;
    }

    public boolean isStated() {
        return started;
    }

    @Override
    public void onError(int i, ErrInfo errInfo) {

    }

    @Override
    public void onLocation(DIDILocation location) {
        if (location != null) {
            // GeomagneticField expects the time in milliseconds since the epoch.
            GeomagneticField geomagneticField = new GeomagneticField((float)location.getLatitude(), (float)location.getLongitude(),
                    (float)location.getAltitude(), location.getTime()
            );
            declination = geomagneticField.getDeclination();
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only rotation-vector values suit getRotationMatrixFromVector; events from any other
        // sensor registered on this listener are dropped here.
        if (event == null || event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            return;
        }

        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        // orientationAngles[0] is the azimuth in radians, -π to π. Example: azimuth -10° with
        // declination 4° gives (-10 + 4 + 360) % 360 = 354.
        SensorManager.getOrientation(rotationMatrix, orientationAngles);
        // Azimuth corrected by magnetic declination, normalized to [0, 360)
        double degree = (Math.toDegrees(orientationAngles[0]) + declination + 360d) % 360d;
        // Read once so every listener in this round receives the same accuracy.
        int localAccuracy = accuracy;
        // Listeners are only notified when the whole-degree heading changes
        if ((int) direction != (int) degree) {
            // Example: 354.2 then 354.9 notifies nobody, 354.9 then 355.1 notifies. Listeners
            // always get the fractional degree.
            direction = degree;
            // Callbacks run while the lock is held, so a listener that registers or unregisters
            // from inside its callback re-enters the same lock.
            lock.lock();
            try {
                for (HeadingListener li : new HashSet<>(listeners)) {
                    li.onHeadingChanged(degree, localAccuracy);
                }
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        accuracy = i;
    }

    /**
     * Location updates at the battery-save interval only feed the declination. started becomes
     * true even without a SensorManager or rotation-vector sensor.
     */
    public void startCompass() {
        Logger.log("CompassManager", "startCompass");
        if (sensorManager != null) {
            DIDILocationUpdateOption option = new DIDILocationUpdateOption();
            option.setModuleKey(MODULE_KEY_COMPASS);
            option.setInterval(DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE);
            LocationHook.requestLocationUpdates(locationManager, this, option);
            Sensor compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (compassSensor != null) {
                DeviceHookUtils.registerListener(sensorManager, this, compassSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
        started = true;
    }

    /**
     * started becomes false even when nothing was registered.
     */
    public void stopCompass() {
        Logger.log("CompassManager", "stopCompass");
        if (sensorManager != null) {
            LocationHook.removeLocationUpdates(locationManager, this);
            sensorManager.unregisterListener(this);
        }
        started = false;
    }

    public void registerHeadingChangeListener(HeadingListener li) {
        Logger.log("CompassManager", "registerHeadingChangeListener li:" + String.valueOf(li) + " this.listeners.size=" + this.listeners.size());
        // Starts the compass only when the set goes from empty to non-empty.
        if (this.listeners.isEmpty()) {
            startCompass();
        }
        lock.lock();
        try {
            this.listeners.add(li);
        } finally {
            lock.unlock();
        }
    }

    public void unregisterHeadingChangeListener(HeadingListener li) {
        lock.lock();
        try {
            this.listeners.remove(li);
        } finally {
            lock.unlock();
        }
        // The last listener removed stops both sensors and location updates.
        if (this.listeners.isEmpty()) {
            stopCompass();
        }
        Logger.log("CompassManager", "unregisterHeadingChangeListener li:" + String.valueOf(li) + " this.listeners.size=" + this.listeners.size());
    }

    /**
     * Swaps to the new context's SensorManager, re-registering sensors only while started.
     * Location updates are not requested again here.
     */
    public void updateReactContext(ReactApplicationContext reactContext, DIDILocationManager manager) {
        locationManager = manager;
        if (started && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        sensorManager = ContextCompat.getSystemService(reactContext.getApplicationContext(), SensorManager.class);
        if (started && sensorManager != null) {
            Sensor compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (compassSensor != null) {
                DeviceHookUtils.registerListener(sensorManager, this, compassSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if (magneticSensor != null) {
                DeviceHookUtils.registerListener(sensorManager, this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }
}
