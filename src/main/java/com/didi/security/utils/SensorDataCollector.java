/*
 * Collects readings from the device's motion and environment sensors over a bounded time window
 * and turns them into one JSON string. start() records startTime, resets the throttle map and
 * registers this listener for seven sensor types where the device has them, keeping each
 * registration result as a flag. onSensorChanged then appends at most one reading per sensor type
 * per second to that type's JSONArray until timeoutSeconds have passed since start(). end()
 * unregisters through stop() and writes each non-empty array, the time of its first reading and a
 * sensor_availability object of 1/0 flags into root. The arrays and root are instance fields that
 * nothing shown clears, so readings pile up across start/stop cycles of one instance.
 */
package com.didi.security.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.sdk.util.DeviceHookUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SensorDataCollector implements SensorEventListener {
    public final SensorManager sensorManager;
    /**
     * Each flag holds the result of registering that sensor in start() and is reported as 1 or 0
     * by end(); only the seven registered types have one.
     */
    public boolean accelerometerEnabled = false;
    public boolean gyroscopeEnabled = false;
    public boolean lightEnabled = false;
    public boolean proximityEnabled = false;
    public boolean gravityEnabled = false;
    public boolean linearAccelerationEnabled = false;
    public boolean rotationVectorEnabled = false;

    /**
     * One array per sensor type; each element is a JSONObject built from a single accepted event's
     * values.
     */
    public final org.json.JSONArray gyroscopeValues;
    public final org.json.JSONArray lightValues;
    public final org.json.JSONArray magnetometerValues;
    public final org.json.JSONArray pressureValues;
    public final org.json.JSONArray proximityValues;
    public final org.json.JSONArray gravityValues;
    public final org.json.JSONArray linearAccelerationValues;
    public final org.json.JSONArray rotationVectorValues;
    public final org.json.JSONArray heartRateValues;
    public final org.json.JSONArray temperatureValues;
    public final org.json.JSONArray humidityValues;
    /**
     * These handles let stop() unregister exactly what start() registered; each stays null when
     * the device has no default sensor of that type.
     */
    public Sensor accelerometerSensor = null;
    public Sensor gyroscopeSensor = null;
    public Sensor lightSensor = null;
    public Sensor proximitySensor = null;
    public Sensor gravitySensor = null;
    public Sensor linearAccelerationSensor = null;
    public Sensor rotationVectorSensor = null;

    /**
     * Maps sensor type to the wall-clock millis of that type's last accepted reading; it drives
     * the one-second throttle and is cleared by start().
     */
    public final HashMap<Integer, Long> lastEventTimes = new HashMap<>();
    /**
     * Maps sensor type to the formatted time of the first reading accepted for that type; it is
     * written only while the type is still absent from lastEventTimes.
     */
    public final HashMap<Integer, String> timestampStrings = new HashMap<>();
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public long startTime = 0;
    /**
     * Length of the collection window; onSensorChanged multiplies it by 1000L before comparing it
     * with the time elapsed since startTime.
     */
    public int timeoutSeconds = 60; // default timeout 60 s
    public boolean running = false;
    /**
     * Output object filled by end(); it is reused, so a second end() overwrites the same keys with
     * the arrays' current contents.
     */
    public final org.json.JSONObject root;
    public final org.json.JSONArray accelerometerValues;

    public SensorDataCollector(Context context) {
        this.sensorManager = (SensorManager) SystemUtils.getSystemService(context, Context.SENSOR_SERVICE);
        this.root = new org.json.JSONObject();
        this.accelerometerValues = new org.json.JSONArray();
        this.gyroscopeValues = new org.json.JSONArray();
        this.lightValues = new org.json.JSONArray();
        this.magnetometerValues = new org.json.JSONArray();
        this.pressureValues = new org.json.JSONArray();
        this.proximityValues = new org.json.JSONArray();
        this.gravityValues = new org.json.JSONArray();
        this.linearAccelerationValues = new org.json.JSONArray();
        this.rotationVectorValues = new org.json.JSONArray();
        this.heartRateValues = new org.json.JSONArray();
        this.temperatureValues = new org.json.JSONArray();
        this.humidityValues = new org.json.JSONArray();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // Drops every event once more than timeoutSeconds * 1000 ms have passed since start();
            // with the default 60 the limit is 60000, so an event at startTime + 60001 is ignored.
            // The long multiplication keeps large timeouts from overflowing int, and Math.abs also
            // drops events if the clock moves back by more than the window.
            if (Math.abs(System.currentTimeMillis() - this.startTime) > this.timeoutSeconds * 1000L) {
                return;
            }
            int sensorType = event.sensor.getType();
            // Read before lastEventTimes is updated at the end of this method, so it is true only
            // for types that already had an accepted reading since start().
            boolean hasSeenBefore = this.lastEventTimes.containsKey(sensorType);
            // at most one sample per sensor type per second
            if (!(!lastEventTimes.containsKey(sensorType) || lastEventTimes.get(sensorType) == null)) {
                // An event is kept only if more than 1000 ms have passed since the last accepted
                // one of its type; after an accepted reading at 5000 ms, an event at 5800 is
                // dropped and one at 6001 is kept.
                if (!(Math.abs(System.currentTimeMillis() - lastEventTimes.get(sensorType)) > 1000)
                ) {
                    return;
                }
            }
            org.json.JSONObject entry = new org.json.JSONObject();
            long currentTime = System.currentTimeMillis();

            // The first accepted reading of a type since start() fixes the time string that end()
            // reports as that type's _timestamp.
            if (!hasSeenBefore) {
                this.timestampStrings.put(sensorType, timestampFormat.format(currentTime));
            }

            // Three-axis types copy values[0..2] under x, y and z, while scalar types copy
            // values[0] under their own key; a type with no case still updates lastEventTimes
            // below but adds no entry.
            switch (sensorType) {
                case Sensor.TYPE_ACCELEROMETER:
                    entry.put("x", event.values[0]);
                    entry.put("y", event.values[1]);
                    entry.put("z", event.values[2]);
                    this.accelerometerValues.put(entry);
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    entry.put("x", event.values[0]);
                    entry.put("y", event.values[1]);
                    entry.put("z", event.values[2]);
                    this.gyroscopeValues.put(entry);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    entry.put("x", event.values[0]);
                    entry.put("y", event.values[1]);
                    entry.put("z", event.values[2]);
                    this.magnetometerValues.put(entry);
                    break;
                case Sensor.TYPE_LIGHT:
                    entry.put("level", event.values[0]);
                    this.lightValues.put(entry);
                    break;
                case Sensor.TYPE_PRESSURE:
                    entry.put("pressure", event.values[0]);
                    this.pressureValues.put(entry);
                    break;
                case Sensor.TYPE_PROXIMITY:
                    entry.put("proximity", event.values[0]);
                    this.proximityValues.put(entry);
                    break;
                case 9: // Sensor.TYPE_GRAVITY
                    entry.put("x", event.values[0]);
                    entry.put("y", event.values[1]);
                    entry.put("z", event.values[2]);
                    this.gravityValues.put(entry);
                    break;
                case 10: // Sensor.TYPE_LINEAR_ACCELERATION
                    entry.put("x", event.values[0]);
                    entry.put("y", event.values[1]);
                    entry.put("z", event.values[2]);
                    this.linearAccelerationValues.put(entry);
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    entry.put("x", event.values[0]);
                    entry.put("y", event.values[1]);
                    entry.put("z", event.values[2]);
                    this.rotationVectorValues.put(entry);
                    break;
                case Sensor.TYPE_HEART_RATE:
                    entry.put("heart_rate", event.values[0]);
                    this.heartRateValues.put(entry);
                    break;
                case Sensor.TYPE_AMBIENT_TEMPERATURE:
                    entry.put("temperature", event.values[0]);
                    this.temperatureValues.put(entry);
                    break;
                case Sensor.TYPE_RELATIVE_HUMIDITY:
                    entry.put("humidity", event.values[0]);
                    this.humidityValues.put(entry);
                    break;
            }
            // Reached only after the entry was stored; if a put throws, for example because
            // JSONObject rejects a NaN or infinite value, the catch below skips this update and
            // the next event of that type is not throttled.
            this.lastEventTimes.put(sensorType, currentTime);
        } catch (Exception e) {
        }
    }

    /**
     * Read again on every event, so a change applies to the next reading; a value of zero or less
     * makes almost every reading fail the window check.
     */
    public void setTimeout(int seconds) {
        this.timeoutSeconds = seconds;
    }

    public void start() {
        // While running, a second start() returns at once, so startTime is not reset and no sensor
        // is registered twice.
        if (this.running) return;

        // Clearing the throttle map lets the first reading after a restart through at once and
        // makes it count as first seen, though older entries in timestampStrings are not replaced.
        this.lastEventTimes.clear();
        this.running = true;
        this.startTime = System.currentTimeMillis();

        // For each type, a sensor is registered only if getDefaultSensor finds one, and the
        // boolean from registerListener becomes that type's enabled flag; every type passes the
        // same rate argument, 1000 * 1000.
        if (this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            this.accelerometerSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            this.accelerometerEnabled = DeviceHookUtils.registerListener(this.sensorManager, this,
                    this.accelerometerSensor, 1000 * 1000);
        }

        if (this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
            this.gyroscopeSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            this.gyroscopeEnabled = DeviceHookUtils.registerListener(this.sensorManager, this,
                    this.gyroscopeSensor, 1000 * 1000);
        }

        if (this.sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
            this.lightSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            this.lightEnabled = DeviceHookUtils.registerListener(this.sensorManager, this,
                    this.lightSensor, 1000 * 1000);
        }

        if (this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
            this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            this.proximityEnabled = DeviceHookUtils.registerListener(this.sensorManager, this,
                    this.proximitySensor, 1000 * 1000);
        }

        // Gravity and linear acceleration are passed as the literal types 9 and 10 here, in
        // onSensorChanged and in end(), so a change to one must be made in all three.
        if (this.sensorManager.getDefaultSensor(9) != null) {
            this.gravitySensor = this.sensorManager.getDefaultSensor(9);
            this.gravityEnabled = DeviceHookUtils.registerListener(this.sensorManager, this,
                    this.gravitySensor, 1000 * 1000);
        }

        if (this.sensorManager.getDefaultSensor(10) != null) {
            this.linearAccelerationSensor = this.sensorManager.getDefaultSensor(10);
            this.linearAccelerationEnabled = DeviceHookUtils.registerListener(this.sensorManager, this,
                    this.linearAccelerationSensor, 1000 * 1000);
        }

        if (this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
            this.rotationVectorSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            this.rotationVectorEnabled = DeviceHookUtils.registerListener(this.sensorManager, this,
                    this.rotationVectorSensor, 1000 * 1000);
        }

    }

    public void stop() {
        // Unregisters only sensors whose handle was set; handles and enabled flags are left as
        // they are, so end() still reports the last registration results.
        if (this.accelerometerSensor != null) this.sensorManager.unregisterListener(this, this.accelerometerSensor);
        if (this.gyroscopeSensor != null) this.sensorManager.unregisterListener(this, this.gyroscopeSensor);
        if (this.lightSensor != null) this.sensorManager.unregisterListener(this, this.lightSensor);
        if (this.proximitySensor != null) this.sensorManager.unregisterListener(this, this.proximitySensor);
        if (this.gravitySensor != null) this.sensorManager.unregisterListener(this, this.gravitySensor);
        if (this.linearAccelerationSensor != null) this.sensorManager.unregisterListener(this, this.linearAccelerationSensor);
        if (this.rotationVectorSensor != null) this.sensorManager.unregisterListener(this, this.rotationVectorSensor);
        this.running = false;
    }

    /**
     * Accuracy changes are ignored; only onSensorChanged feeds the arrays.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Calls stop() first so no further events are delivered, then serializes into root and returns
     * it as a string, or null on failure.
     */
    public String end() {
        stop();
        org.json.JSONObject sensorAvailability = null;
        try {
            sensorAvailability = new org.json.JSONObject();

            // Availability flags exist only for the seven types start() registers; magnetometer,
            // pressure, heart rate, temperature and humidity show up only when their arrays hold
            // entries.
            sensorAvailability.put("accelerometer", this.accelerometerEnabled ? 1:0);
            // A type's data key is written only when its array is non-empty, and its _timestamp
            // key only when timestampStrings also holds that type.
            if (this.accelerometerValues.length() > 0) {
                if (timestampStrings.containsKey(Sensor.TYPE_ACCELEROMETER)) {
                    this.root.put("accelerometer_timestamp", timestampStrings.get(Sensor.TYPE_ACCELEROMETER));
                }
                this.root.put("accelerometer", this.accelerometerValues);
            }

            sensorAvailability.put("gyroscope", this.gyroscopeEnabled ? 1:0);
            if (this.gyroscopeValues.length() > 0) {
                if (timestampStrings.containsKey(Sensor.TYPE_GYROSCOPE)) {
                    this.root.put("gyroscope_timestamp", timestampStrings.get(Sensor.TYPE_GYROSCOPE));
                }
                this.root.put("gyroscope", this.gyroscopeValues);
            }

            sensorAvailability.put("light", this.lightEnabled ? 1:0);
            if (this.lightValues.length() > 0) {
                if (timestampStrings.containsKey(Sensor.TYPE_LIGHT)) {
                    this.root.put("light_timestamp", timestampStrings.get(Sensor.TYPE_LIGHT));
                }
                this.root.put("light", this.lightValues);
            }

            if (this.magnetometerValues.length() > 0) {
                if (timestampStrings.containsKey(Sensor.TYPE_MAGNETIC_FIELD)) {
                    this.root.put("magnetometer_timestamp", timestampStrings.get(Sensor.TYPE_MAGNETIC_FIELD));
                }
                this.root.put("magnetometer", this.magnetometerValues);
            }
            if (this.pressureValues.length() > 0) {
                if (timestampStrings.containsKey(Sensor.TYPE_PRESSURE)) {
                    this.root.put("pressure_timestamp", timestampStrings.get(Sensor.TYPE_PRESSURE));
                }
                this.root.put("pressure", this.pressureValues);
            }

            sensorAvailability.put("proximity", this.proximityEnabled ? 1:0);
            if (this.proximityValues.length() > 0) {
                if (timestampStrings.containsKey(Sensor.TYPE_PROXIMITY)) {
                    this.root.put("proximity_timestamp", timestampStrings.get(Sensor.TYPE_PROXIMITY));
                }
                this.root.put("proximity", this.proximityValues);
            }

            sensorAvailability.put("gravity", this.gravityEnabled ? 1:0);
            if (this.gravityValues.length() > 0) {
                if (timestampStrings.containsKey(9)) {
                    this.root.put("gravity_timestamp", timestampStrings.get(9));
                }
                this.root.put("gravity", this.gravityValues);
            }

            sensorAvailability.put("linear_acceleration", this.linearAccelerationEnabled ? 1:0);
            if (this.linearAccelerationValues.length() > 0) {
                if (timestampStrings.containsKey(10)) {
                    this.root.put("linear_acceleration_timestamp", timestampStrings.get(10));
                }
                this.root.put("linear_acceleration", this.linearAccelerationValues);
            }

            sensorAvailability.put("rotation_vector", this.rotationVectorEnabled ? 1:0);
            if (this.rotationVectorValues.length() > 0) {
                if (timestampStrings.containsKey(Sensor.TYPE_ROTATION_VECTOR)) {
                    this.root.put("rotation_vector_timestamp", timestampStrings.get(Sensor.TYPE_ROTATION_VECTOR));
                }
                this.root.put("rotation_vector", this.rotationVectorValues);
            }

            if (this.heartRateValues.length() > 0) {
                if (timestampStrings.containsKey(Sensor.TYPE_HEART_RATE)) {
                    this.root.put("heart_rate_timestamp", timestampStrings.get(Sensor.TYPE_HEART_RATE));
                }
                this.root.put("heart_rate", this.heartRateValues);
            }
            if (this.temperatureValues.length() > 0) {
                if (timestampStrings.containsKey(Sensor.TYPE_AMBIENT_TEMPERATURE)) {
                    this.root.put("temperature_timestamp", timestampStrings.get(Sensor.TYPE_AMBIENT_TEMPERATURE));
                }
                this.root.put("temperature", this.temperatureValues);
            }
            if (this.humidityValues.length() > 0) {
                if (timestampStrings.containsKey(Sensor.TYPE_RELATIVE_HUMIDITY)) {
                    this.root.put("humidity_timestamp", timestampStrings.get(Sensor.TYPE_RELATIVE_HUMIDITY));
                }
                this.root.put("humidity", this.humidityValues);
            }

            this.root.put("sensor_availability", sensorAvailability);
        } catch (Throwable e) {
            // Any failure returns null rather than partial JSON, even though root may already hold
            // some of the keys written above.
            return null;
        }

        return this.root.toString();
    }

}
