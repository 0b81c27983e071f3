/*
 * Collects location updates, satellite status, raw NMEA sentences and motion-sensor samples and
 * forwards them to VDRTraceManager for recording. init supplies the context and Handler, start
 * wires a VDRSensorManager listener, an NMEA listener and the trace manager, and stop undoes that.
 * A single reused GPSData is filled by onGpsStatusChanged and updateGpsData and sent with the
 * latest GGA, GSA, RMC and VTG sentences on each location update. The recording calls do nothing
 * while traceManager is null, as it is before start.
 */
package com.didi.vdr;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.didi.sdk.apm.SystemUtils;
import com.didi.vdr.TraceInfoProtoBuf.NmeaInfo;
import com.didi.vdr.TraceSensorData.VDRTraceManager;
import com.didi.vdr.entity.GPSData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VDRSensorTraceManager {

    private Context context;

    VDRTraceManager traceManager;
    private VDRSensorManager sensorManager;

    /**
     * Guards start and stop against running twice; volatile since they may be called from
     * different threads.
     */
    private volatile boolean running = false;

    /**
     * Zero makes start return without doing anything; otherwise it is multiplied by 1000 for the
     * trace manager's time window.
     */
    private long traceInterval = 0L;

    private volatile Handler handler = null;

    /**
     * One object reused for every update, so fields not rewritten keep their previous values.
     */
    private GPSData gpsData = new GPSData();

    private LocationManager locationManager;
    /**
     * Held as Object and cast only inside the API 24+ branches.
     */
    private Object nmeaListener;
    /**
     * elapsedRealtime of the last onGpsFixed while tracing; 0 until then.
     */
    private long lastSatelliteTime = 0L;
    /**
     * Latest sentence of each type with its timestamp, replaced by each newer one and cleared by
     * stop.
     */
    NmeaInfo ggaInfo;
    NmeaInfo gsaInfo;
    NmeaInfo rmcInfo;
    NmeaInfo vtgInfo;

    private VDRSensorTraceManager() {
    }

    /**
     * Holder idiom: the instance is created on first use, with class initialization making it
     * thread-safe.
     */
    public static VDRSensorTraceManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Must precede start; sensor setup and NMEA registration use this context and handler.
     */
    public final void init(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public final void setTraceInterval(long traceInterval) {
        this.traceInterval = traceInterval;
    }

    /**
     * Passes the name to the trace manager as its id; does nothing before start.
     */
    public final void addMark(String name) {
        if (traceManager != null) {
            traceManager.setId(name);
        }
    }

    public final void start() {

        if (traceInterval == 0L) return;

        if (running) return;

        try {
            sensorManager = VDRSensorManager.getInstance();
            sensorManager.init(context, handler);
            sensorManager.addListener(sensorListener);

            traceManager = VDRTraceManager.getInstance(context);
            // Example: traceInterval 30 gives a window of 30000.
            traceManager.setTimeWindow(traceInterval * 1000L);

            registerNmeaListener();

            traceManager.start();

            // Set only after every step succeeds; a throwable leaves it false, so start can be
            // called again.
            running = true;
        } catch (Throwable ignored) {
            running = false;
        }
    }

    /**
     * 注册 NMEA 监听器
     */
    private void registerNmeaListener() {
        try {
            // Below API 24 no NMEA listener is added, so every recorded NMEA list is empty. Any
            // exception here is swallowed and leaves NMEA collection off without failing start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //>=7.0 (API 24) 使用 OnNmeaMessageListener
                locationManager = (LocationManager) SystemUtils.getSystemService(context, Context.LOCATION_SERVICE);
                nmeaListener = new OnNmeaMessageListener() {
                    @Override
                    public void onNmeaMessage(String message, long timestamp) {
                        handleNmeaMessage(message, timestamp);
                    }
                };
                // Callbacks arrive on the handler's thread.
                locationManager.addNmeaListener((OnNmeaMessageListener) nmeaListener, handler);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 注销 NMEA 监听器
     */
    private void unregisterNmeaListener() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && locationManager != null && nmeaListener != null) {
                locationManager.removeNmeaListener((OnNmeaMessageListener) nmeaListener);
                // Nulling the manager makes a second call a no-op.
                locationManager = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 处理 NMEA 消息
     */
    private void handleNmeaMessage(String message, long timestamp) {
        try {
            if (message == null) return;

            if (!message.startsWith("$G")) return; // $GP GPS; $GL GLONASS;

            // The type is characters 3 to 5 of the first field, e.g. "$GPGGA,..." gives "$GPGGA"
            // and then "GGA". A first field shorter than 6 characters throws and is swallowed;
            // types other than the four are ignored.
            String[] sentences = message.split(",");
            String sentenceType = sentences[0].substring(3, 6);
            if ("GGA".equals(sentenceType)) {
                ggaInfo = new NmeaInfo.Builder().mMessage(message).mTimeStamp(timestamp).build();
            } else if ("GSA".equals(sentenceType)) {
                gsaInfo = new NmeaInfo.Builder().mMessage(message).mTimeStamp(timestamp).build();
            } else if ("RMC".equals(sentenceType)) {
                rmcInfo = new NmeaInfo.Builder().mMessage(message).mTimeStamp(timestamp).build();
            } else if ("VTG".equals(sentenceType)) {
                vtgInfo = new NmeaInfo.Builder().mMessage(message).mTimeStamp(timestamp).build();
            }
        } catch (Exception ignore) {
        }
    }

    public final void stop() {
        if (!running) return;

        try {
            unregisterNmeaListener();
            clearNmeaInfos();

            final VDRTraceManager manager = this.traceManager;
            // The trace manager is stopped and released only if it reports running; otherwise the
            // field keeps its reference.
            if (manager != null && manager.isRunning()) {
                manager.stop();
                this.traceManager = null;
            }

            if (sensorManager != null) {
                sensorManager.removeListener(sensorListener);
                this.sensorManager = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        running = false;
    }

    /**
     * Stamps the trace manager's order id onto the shared GPSData before recording. NMEA sentences
     * are not cleared after recording, so one sentence can accompany several updates until a newer
     * one replaces it.
     */
    public final void onLocationChanged(Location location) {
        updateGpsData(location);
        if (traceManager != null && gpsData != null) {
            gpsData.mOrderId = traceManager.getOrderId();
            traceManager.recordGps(this.gpsData, collectNmeaInfos());
        }
    }

    private List<NmeaInfo> collectNmeaInfos() {
        List<NmeaInfo> nmeaInfoList = new ArrayList<>();
        // Fixed order GGA, GSA, RMC, VTG, skipping types not yet received.
        if (ggaInfo != null) {
            nmeaInfoList.add(ggaInfo);
        }
        if (gsaInfo != null) {
            nmeaInfoList.add(gsaInfo);
        }
        if (rmcInfo != null) {
            nmeaInfoList.add(rmcInfo);
        }
        if (vtgInfo != null) {
            nmeaInfoList.add(vtgInfo);
        }
        return nmeaInfoList;
    }

    private void clearNmeaInfos() {
        ggaInfo = null;
        gsaInfo = null;
        rmcInfo = null;
        vtgInfo = null;
    }

    public final void onGpsEvent(int event) {
        if (traceManager != null) {
            traceManager.recordTunnel(event);
        }
    }

    public final void onGpsFixed(int flag) {
        if (traceManager != null) {
            traceManager.recordSlope(flag);
            // Updated only while a trace manager exists; it sets the 90 s window used by
            // onGpsStatusChanged.
            lastSatelliteTime = SystemClock.elapsedRealtime();
        }
    }

    public final void onGpsStatusChanged(GpsStatus status) {
        if (gpsData == null || status == null) return;

        final Iterator<GpsSatellite> itSat = status.getSatellites().iterator();

        // Counts start from zero each call since gpsData is reused.
        gpsData.mSatelliteNumber = 0;
        gpsData.mHasAlmanacNumber = 0;
        gpsData.mHasEphemerisNumber = 0;

        gpsData.mUseInFixNumber = 0;
        gpsData.mSatelliteInfos = "";

        // 增加卫星的SNR记录
        if (null != gpsData.snr) {
            gpsData.snr.clear();
        } else {
            gpsData.snr = new ArrayList<>();
        }

        StringBuilder list = new StringBuilder();
        while (itSat.hasNext()) {
            final GpsSatellite sat = itSat.next();
            // SNR values are kept only for satellites used in the fix.
            if (sat.usedInFix()) {
                gpsData.mUseInFixNumber++;
                gpsData.snr.add(sat.getSnr());
            }
            if (sat.hasAlmanac()) {
                gpsData.mHasAlmanacNumber++;
            }
            if (sat.hasEphemeris()) {
                gpsData.mHasEphemerisNumber++;
            }
            gpsData.mSatelliteNumber++;

            // Satellites not used in the fix are listed only within 90 s of the last onGpsFixed;
            // with lastSatelliteTime still 0, that holds only in the first 90 s after boot.
            boolean tooLongAgo = SystemClock.elapsedRealtime() - lastSatelliteTime >= 90000L; //90s
            list.append(buildSatelliteString(sat, !tooLongAgo));
        }
        gpsData.mSatelliteInfos = list.toString();
    }

    /**
     * One bracketed entry of used, almanac and ephemeris flags (1 or 0) then azimuth, elevation,
     * PRN and SNR, or an empty builder when sat is null or it is skipped. Example: used, almanac,
     * no ephemeris, 120.0, 45.0, 7, 30.5 gives "[1 1 0 120.0 45.0 7 30.5]".
     */
    private StringBuilder buildSatelliteString(GpsSatellite sat, boolean canRecord) {
        StringBuilder s = new StringBuilder();
        if (sat != null && (sat.usedInFix() || canRecord)) {
            s.append("[");
            if (sat.usedInFix()) {
                s.append("1 ");
            } else {
                s.append("0 ");
            }
            if (sat.hasAlmanac()) {
                s.append("1 ");
            } else {
                s.append("0 ");
            }
            if (sat.hasEphemeris()) {
                s.append("1 ");
            } else {
                s.append("0 ");
            }
            s.append(sat.getAzimuth()).append(" ").append(sat.getElevation()).append(" ")
                    .append(sat.getPrn()).append(" ").append(sat.getSnr()).append("]");
        }
        return s;
    }

    /**
     * Type codes: 0 accelerometer, 1 gyroscope, 2 pressure, 3 magnetic, as set by sensorListener.
     */
    private void onSensorData(float[] values, int type) {
        if (traceManager != null) {
            traceManager.recordSensor(values, type);
        }
    }

    /**
     * Sensor sample of the V3 fusion path, recorded like the samples of the sensor listener (same
     * type codes). The recorder stamps samples itself, so timestamp is not stored.
     */
    public final void updateSensorDataV3(float x, float y, float z, int type, long timestamp) {
        onSensorData(new float[]{x, y, z}, type);
    }

    /** GPS fix of the V3 fusion path; same as onLocationChanged. */
    public final void updateGPS(Location location) {
        onLocationChanged(location);
    }

    public final void onTraceTick(final long timestamp, final String fromScene) {

    }

    private VDRSensorManager.VDRSensorListener sensorListener = new VDRSensorManager.VDRSensorListener() {
        @Override
        public final void onAccelData(float[] values) {
            onSensorData(values, 0);
        }

        @Override
        public final void onGyroData(float[] values) {
            onSensorData(values, 1);
        }

        @Override
        public final void onPressureData(float[] values) {
            onSensorData(values, 2);
        }

        @Override
        public final void onMagneticData(float[] values) {
            onSensorData(values, 3);
        }
    };

    /**
     * Copies one Location into the shared GPSData; bearing and speed become -1 when the Location
     * lacks them. Any throwable leaves the fields set so far in place.
     */
    private void updateGpsData(final Location location) {
        try {
            gpsData.mLon = location.getLongitude();
            gpsData.mLat = location.getLatitude();
            gpsData.mAltitude = location.getAltitude();
            gpsData.mAccuracy = location.getAccuracy();
            gpsData.mTimestamps = location.getTime();
            if (location.hasBearing()) {
                gpsData.mBearing = location.getBearing();
                // Bearing 360 or more wraps to 0.
                if (gpsData.mBearing >= 360.0f) {
                    gpsData.mBearing = 0.0f;
                }
            } else {
                gpsData.mBearing = -1.0f;
            }
            if (location.hasSpeed()) {
                gpsData.mSpeed = location.getSpeed();
            } else {
                gpsData.mSpeed = -1.0f;
            }
            gpsData.mTimestamps = location.getTime();

            // Without extras, mGpsSource keeps the value from an earlier update.
            if (location.getExtras() != null) {
                gpsData.mGpsSource = location.getExtras().getInt("didi_gps_source", 0);
            }
        } catch (Throwable ignored) {
        }
    }

    private static class InstanceHolder {
        static final VDRSensorTraceManager instance = new VDRSensorTraceManager();
    }

}
