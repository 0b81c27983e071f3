package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Watches the device state that location requests report: Wi-Fi and GPS switches, the system
 * location switch, the last air pressure and light readings, and when GPS last gave a fix.
 * The short names c() .. h() are what the request builders read.
 */
public class SensorMonitor implements SensorEventListener {
    private static volatile SensorMonitor instance;
    private final Context context;
    private int started;
    private volatile float pressure = -1;
    private volatile float light = -1;
    private volatile long lastGpsElapsed;
    private volatile long lastGpsServerTime;

    private SensorMonitor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SensorMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (SensorMonitor.class) {
                if (instance == null) instance = new SensorMonitor(context);
            }
        }
        return instance;
    }

    public static SensorMonitor a(Context context) {
        return getInstance(context);
    }

    /** Starts listening to the pressure and light sensors (counted: each start needs a stop). */
    public synchronized void start() {
        if (started++ > 0) return;
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) return;
        Sensor p = sm.getDefaultSensor(Sensor.TYPE_PRESSURE);
        Sensor l = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (p != null) sm.registerListener(this, p, SensorManager.SENSOR_DELAY_NORMAL);
        if (l != null) sm.registerListener(this, l, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public synchronized void stop() {
        if (started == 0 || --started > 0) return;
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) sm.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null || event.values == null || event.values.length == 0) return;
        if (event.sensor.getType() == Sensor.TYPE_PRESSURE) pressure = event.values[0];
        else if (event.sensor.getType() == Sensor.TYPE_LIGHT) light = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public boolean isGpsEnabled() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether any location provider (GPS or network) is on. */
    public boolean isLocationEnabled() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        } catch (Exception e) {
            return false;
        }
    }

    /** The system location switch. */
    public boolean isLocationSwitchOn() {
        if (Build.VERSION.SDK_INT >= 28) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm != null && lm.isLocationEnabled();
        }
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, 0) != 0;
    }

    /** When (wall clock, ms) GPS last gave a fix. */
    public void setLastGpsTime(long timeMs) {
        lastGpsElapsed = timeMs;
    }

    public void notifyGpsLocated(long serverTime) {
        lastGpsServerTime = serverTime;
        lastGpsElapsed = System.currentTimeMillis();
    }

    public long getLastGpsServerTime() {
        return lastGpsServerTime;
    }

    /** Wi-Fi switched on: 1, off: 0. */
    public int c() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled() ? 1 : 0;
    }

    /** Wi-Fi scanning available even with Wi-Fi off: 1, else 0. */
    public int d() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isScanAlwaysAvailable() ? 1 : 0;
    }

    /** GPS switched on: 1, off: 0. */
    public int e() {
        return isGpsEnabled() ? 1 : 0;
    }

    /** Last air pressure (hPa), -1 when unknown. */
    public float f() {
        return pressure;
    }

    /** Last light level (lx), -1 when unknown. */
    public float g() {
        return light;
    }

    /** Milliseconds since GPS last gave a fix, -1 when it never did. */
    public long h() {
        return lastGpsElapsed <= 0 ? -1 : System.currentTimeMillis() - lastGpsElapsed;
    }
}
