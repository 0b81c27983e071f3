package com.fenrano.hawaii.pedestrian.util;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * Device heading for walking navigation from the rotation-vector sensor: while started it
 * reports the azimuth (degrees from true north, 0..359; corrected by the magnetic declination at
 * the last location given to updateLocation) and, once after the first 50 samples, the measured
 * sample rate (Hz). Without the sensor nothing is reported.
 */
public class OriMgr implements SensorEventListener {
    private static final int RATE_SAMPLES = 50;

    /** Receives the heading updates. */
    public interface OriListener {
        void onOriUpdate(int degree);

        void onObtainRotateVectorSampleRate(float sampleRate);
    }

    private final SensorManager sensorManager;
    private volatile OriListener listener;
    private volatile float declination;
    private boolean started;
    private int samples;
    private long firstSampleMs;
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];

    public OriMgr(Context context) {
        sensorManager = context == null ? null
                : (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOriListener(OriListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (started || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) {
            return;
        }
        samples = 0;
        started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public synchronized void stop() {
        if (started && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        started = false;
    }

    /** Takes the magnetic declination at this location for the true-north correction. */
    public void updateLocation(DIDILocation location) {
        if (location == null) {
            return;
        }
        GeomagneticField field = new GeomagneticField((float) location.getLatitude(),
                (float) location.getLongitude(), (float) location.getAltitude(), System.currentTimeMillis());
        declination = field.getDeclination();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            return;
        }
        OriListener l = listener;
        long now = SystemClock.elapsedRealtime();
        samples++;
        if (samples == 1) {
            firstSampleMs = now;
        } else if (samples == RATE_SAMPLES && now > firstSampleMs && l != null) {
            l.onObtainRotateVectorSampleRate((RATE_SAMPLES - 1) * 1000f / (now - firstSampleMs));
        }
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        float degree = (float) Math.toDegrees(orientation[0]) + declination;
        int d = Math.round(degree) % 360;
        if (d < 0) {
            d += 360;
        }
        if (l != null) {
            l.onOriUpdate(d);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
