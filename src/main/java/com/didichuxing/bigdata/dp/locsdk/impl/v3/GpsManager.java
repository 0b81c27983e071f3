package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * V3 GPS state: keeps the last GPS-provider fix seen on the passive provider, reads the satellite
 * status (count in view, count used in the fix, SNR) and fans both out to the added listeners.
 * Active GPS requests are made by GPSFLPUnifier; this class only observes.
 */
public class GpsManager {

    public interface GPSListener {
        /**
         * Called on the main thread for each GPS-provider fix; keep it short.
         */
        void onLocationUpdate(OSLocationWrapper location);
    }

    public interface SatelliteListener {
        /**
         * Called with the number of satellites used in the fix whenever the satellite status is read.
         */
        void onSatelliteChanged(int satelliteNum);
    }

    /**
     * A GPS fix older than this (elapsed time) is no longer returned by getGPSLocation.
     */
    private static final long GPS_LOCATION_TIMEOUT_MS = 30 * 1000L;
    /**
     * Satellite status is read at most once in this period.
     */
    private static final long SATELLITE_READ_PERIOD_MS = 1000L;

    private static class SingletonHolder {
        static final GpsManager INSTANCE = new GpsManager();
    }

    public static GpsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Context context;
    private LocationManager locationManager;
    private boolean started = false;
    private boolean statusRegistered = false;
    private boolean passiveRegistered = false;

    private volatile OSLocationWrapper lastGpsLocation;
    private volatile int satelliteNum = 0;
    private volatile int fixSatelliteNum = 0;
    private volatile int fixLocSatelliteNum = 0;
    private volatile float signalLevel = 0.0f;
    private volatile float snr = 0.0f;
    private volatile int gpsStatus = 0;
    private long satelliteReadTime = 0;

    private final List<GPSListener> listeners = new CopyOnWriteArrayList<>();
    private final List<SatelliteListener> satelliteListeners = new CopyOnWriteArrayList<>();

    private final GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            onGpsEvent(event);
        }
    };

    private final LocationListener passiveListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null || !TextUtils.equals(location.getProvider(), LocationManager.GPS_PROVIDER)) {
                return;
            }
            OSLocationWrapper wrapper = new OSLocationWrapper(location, SystemClock.elapsedRealtime());
            lastGpsLocation = wrapper;
            fixLocSatelliteNum = fixSatelliteNum;
            for (GPSListener l : listeners) {
                l.onLocationUpdate(wrapper);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private GpsManager() {
    }

    /**
     * Starts observing the GPS status and the passive provider. A second call is a no-op.
     */
    public final synchronized void start(Context c) {
        if (c == null || started) {
            return;
        }
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        started = true;
        registerAll();
    }

    public final synchronized void stop() {
        unregisterAll();
        started = false;
    }

    /**
     * The update interval changed: the next satellite status is read at once.
     */
    public final synchronized void onUpdateIntervalChanged() {
        satelliteReadTime = 0;
    }

    /**
     * The locate config changed: registrations that failed before (no provider, no permission)
     * are tried again.
     */
    public final synchronized void onConfigChanged() {
        if (started) {
            registerAll();
        }
    }

    public final void addListener(Context context, GPSListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        start(context);
    }

    public final void removeListener(Context context, GPSListener listener) {
        listeners.remove(listener);
    }

    public final void addSatelliteListener(SatelliteListener listener) {
        if (listener != null && !satelliteListeners.contains(listener)) {
            satelliteListeners.add(listener);
        }
    }

    public final void removeSatelliteListener(SatelliteListener listener) {
        satelliteListeners.remove(listener);
    }

    /**
     * The last GPS fix if it is recent, else null.
     */
    public final OSLocationWrapper getGPSLocation() {
        OSLocationWrapper wrapper = lastGpsLocation;
        if (wrapper == null || SystemClock.elapsedRealtime() - wrapper.getTimestamp() > GPS_LOCATION_TIMEOUT_MS) {
            return null;
        }
        return wrapper;
    }

    /** Satellites in view at the last status read. */
    public final int getSatelliteNum() {
        return satelliteNum;
    }

    /** Satellites used in the fix at the last status read. */
    public final int getFixSatelliteNum() {
        return fixSatelliteNum;
    }

    /** Satellites used in the fix when the last GPS fix arrived. */
    public final int getFixLocSatelliteNum() {
        return fixLocSatelliteNum;
    }

    /** Sum of the SNRs of all satellites in view at the last status read. */
    public final float getGpsSignalLevel() {
        return signalLevel;
    }

    /** Mean SNR of the satellites used in the fix at the last status read; 0 with none. */
    public final float getSnr() {
        return snr;
    }

    /** The last GpsStatus event (GPS_EVENT_STARTED, _STOPPED, _FIRST_FIX, _SATELLITE_STATUS); 0 before any. */
    public final int getGpsStatus() {
        return gpsStatus;
    }

    private void registerAll() {
        if (locationManager == null || !Utils.hasGpsProvider(locationManager)) {
            LogHelper.log("GpsManager v3: no gps provider");
            return;
        }
        try {
            if (!statusRegistered) {
                statusRegistered = locationManager.addGpsStatusListener(gpsStatusListener);
            }
            if (!passiveRegistered) {
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, passiveListener, Looper.getMainLooper());
                passiveRegistered = true;
            }
        } catch (SecurityException e) {
            LogHelper.log("GpsManager v3 register: " + e.getMessage());
        } catch (Throwable th) {
            LogHelper.log("GpsManager v3 register failed: " + th.getMessage());
        }
    }

    private void unregisterAll() {
        if (locationManager == null) {
            return;
        }
        try {
            if (statusRegistered) {
                locationManager.removeGpsStatusListener(gpsStatusListener);
            }
            if (passiveRegistered) {
                locationManager.removeUpdates(passiveListener);
            }
        } catch (Throwable ignored) {
        }
        statusRegistered = false;
        passiveRegistered = false;
    }

    private void onGpsEvent(int event) {
        gpsStatus = event;
        if (event != GpsStatus.GPS_EVENT_SATELLITE_STATUS || locationManager == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (satelliteReadTime != 0 && now - satelliteReadTime < SATELLITE_READ_PERIOD_MS) {
            return;
        }
        satelliteReadTime = now;
        try {
            GpsStatus status = locationManager.getGpsStatus(null);
            if (status == null) {
                return;
            }
            int inView = 0;
            int used = 0;
            float level = 0.0f;
            float usedSnr = 0.0f;
            int max = status.getMaxSatellites();
            for (GpsSatellite satellite : status.getSatellites()) {
                if (inView >= max) {
                    break;
                }
                inView++;
                level += satellite.getSnr();
                if (satellite.usedInFix()) {
                    used++;
                    usedSnr += satellite.getSnr();
                }
            }
            satelliteNum = inView;
            fixSatelliteNum = used;
            signalLevel = level;
            snr = used > 0 ? usedSnr / used : 0.0f;
        } catch (Throwable th) {
            return;
        }
        for (SatelliteListener l : satelliteListeners) {
            l.onSatelliteChanged(fixSatelliteNum);
        }
    }
}
