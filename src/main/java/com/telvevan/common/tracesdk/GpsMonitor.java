/*
 * Listens to passive location updates, GNSS satellite status and raw NMEA sentences, and stores
 * filtered fixes as encoded protobuf records through DBHandler. One process-wide monitor comes
 * from getInstance; start registers the listeners and stop removes them and clears the instance,
 * so a later getInstance builds a fresh monitor. The satellite callback refills satelliteInfos and
 * the NMEA listener updates the shared nmeaParser. Each accepted location then reads both,
 * converts its coordinates with GCJ02Transform, and writes a record when it has moved far enough
 * or while TraceUtils.getSatelliteCount is below satelliteCountLimit.
 */
package com.telvevan.common.tracesdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.GpsInfo.SatelliteInfo;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.coordinate.transformation.GCJ02Transform;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class GpsMonitor {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built monitor;
     * stop sets it back to null.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile GpsMonitor sInstance;
    /**
     * Read once from ApolloProxy when the class loads. While TraceUtils.getSatelliteCount stays
     * below it, every accepted fix is stored whatever its distance, and encodeGpsInfo attaches the
     * satellite list.
     */
    public static final long satelliteCountLimit;
    /**
     * Minimum distance passed to requestLocationUpdates in start, also read only once when the
     * class loads.
     */
    public static final long minDistance;
    /**
     * Handler passed when the GNSS callback and NMEA listener are registered; nothing in this
     * class assigns it.
     */
    public Handler handler;
    /**
     * Kept as Object so that stop can unregister the same GnssStatus.Callback instance that start
     * created.
     */
    public Object gnssStatusCallback;
    /**
     * When true, the GNSS and NMEA listeners are also registered on devices that
     * TraceUtils.isHuaweiDevice reports; start and stop test the same condition, so their
     * registrations stay paired.
     */
    public boolean addGpsStatusInHuawei = false;
    /**
     * Index 1 of ApolloProxy's cell scan intervals; in this class it is only written to the log by
     * the constructor.
     */
    public final long gpsAvailableInterval;
    public final Context context;
    public final android.location.LocationManager locationManager;
    /**
     * Extra listeners that receive each fix passing the filters; copy-on-write lets callers add or
     * remove listeners while onLocationChanged iterates.
     */
    public final CopyOnWriteArraySet<LocationListener> locationListeners = new CopyOnWriteArraySet<>();
    /**
     * Handles each passive update in order: filter, notify the extra listeners, build a GpsInfo,
     * then persist it only if the distance or satellite rule allows.
     */
    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }
            ApolloProxy.getInstance();
            // Because && binds tighter than ||, the gps-provider check applies only while the
            // ApolloProxy flag is on. Missing accuracy, accuracy of 25 m or worse, or missing
            // speed always reject the fix.
            if (ApolloProxy.getInstance().isGpsLimitProviderEnabled() && !TextUtils.equals(location.getProvider(), "gps") || !location.hasAccuracy() || location.getAccuracy() >= 25.0f || !location.hasSpeed()) {
                return;
            }
            // Fixes faster than 10 m/s are throttled to one per 3 seconds, while slower ones
            // always pass; for example, a 12 m/s fix arriving 2000 ms after the last accepted one
            // is dropped.
            if (!(location.getSpeed() <= 10.0f) && System.currentTimeMillis() - GpsMonitor.this.lastLocationTime < 3000) {
                return;
            }
            // Listeners are told before any persistence decision, so they also receive fixes that
            // are never written to the database.
            Iterator<LocationListener> it = GpsMonitor.this.locationListeners.iterator();
            while (it.hasNext()) {
                it.next().onLocationChanged(location);
            }
            // Updated only after a fix passes both filters, so rejected fixes do not restart the
            // 3-second window.
            GpsMonitor.this.lastLocationTime = System.currentTimeMillis();
            GpsInfo gpsInfo = new GpsInfo();
            // -1 marks a value that the Location does not carry; the has-checks below overwrite it
            // when a value exists.
            gpsInfo.altitude = -1.0d;
            gpsInfo.accuracy = -1.0f;
            gpsInfo.speed = -1.0f;
            gpsInfo.bearing = -1.0f;
            // Wall-clock time when the record is built; the fix's own time goes into gpsTimestamp
            // below.
            gpsInfo.time = System.currentTimeMillis();
            NmeaParser nmeaParser = GpsMonitor.this.nmeaParser;
            // the NMEA fix is only used while it is recent and has a position
            Location nmeaLocation = (!(System.currentTimeMillis() - nmeaParser.lastNmeaTime > 10000) && nmeaParser.location.getLatitude() != 0.0d && nmeaParser.location.getLongitude() != 0.0d) ? nmeaParser.location : null;
            // The dilution-of-precision values come from the latest GGA and GSA sentences; without
            // a recent NMEA position they keep the float default of 0.
            if (nmeaLocation != null) {
                Bundle extras = nmeaLocation.getExtras();
                if (extras != null) {
                    gpsInfo.pdop = extras.getFloat("pdop", 0.0f);
                    gpsInfo.hdop = extras.getFloat("hdop", 0.0f);
                    gpsInfo.vdop = extras.getFloat("vdop", 0.0f);
                }
            }
            // Index 0 of the result is read as longitude and index 1 as latitude; the altitude
            // stored below is the untransformed one.
            double[] converted = GCJ02Transform.transform(location.getLongitude(), location.getLatitude(), location.getAltitude());
            gpsInfo.longitude = converted[0];
            gpsInfo.latitude = converted[1];
            if (location.hasAltitude()) {
                gpsInfo.altitude = location.getAltitude();
            }
            if (location.hasSpeed()) {
                gpsInfo.speed = location.getSpeed();
            }
            if (location.hasAccuracy()) {
                gpsInfo.accuracy = location.getAccuracy();
            }
            if (location.hasBearing()) {
                gpsInfo.bearing = location.getBearing();
            }
            gpsInfo.gpsTimestamp = location.getTime();
            // Counts a snapshot of the list last rebuilt by onSatelliteStatusChanged, so it is 0
            // until the first GNSS status update arrives.
            gpsInfo.satelliteCount = new ArrayList<>(GpsMonitor.this.satelliteInfos).size();
            // distanceBetween fills results[0] with the distance in metres, and that is the only
            // entry read.
            float[] results = new float[15];
            double latitude = gpsInfo.latitude;
            double longitude = gpsInfo.longitude;
            // lastLatLng starts at 0,0, so the first fix is measured from that point and, unless
            // it lies within 100 m of it, is stored.
            LatLng latLng = GpsMonitor.this.lastLatLng;
            Location.distanceBetween(latitude, longitude, latLng.latitude, latLng.longitude, results);
            float distance = results[0];
            Context context = GpsMonitor.this.context;
            // Stores the fix if it moved at least 10 m below 10 m/s, or more than 100 m at any
            // speed, or while the satellite count is under the limit. For example, 50 m at 15 m/s
            // is skipped, while 150 m at 15 m/s is stored.
            if (distance >= 10.0f && gpsInfo.speed < 10.0f || distance > 100.0f || context != null && TraceUtils.getSatelliteCount(context) < GpsMonitor.satelliteCountLimit) {
                // A null result from encodeGpsInfo or a database exception is swallowed here, and
                // the reference point below is still moved.
                try {
                    byte[] bytes = encodeGpsInfo(gpsInfo);
                    DBHandler.getInstance(context).insertGps(bytes);
                } catch (Exception ignored) {
                }
                // The reference point moves only when a write is attempted, so small steps add up
                // until they cross the 10 m or 100 m threshold.
                latLng.latitude = gpsInfo.latitude;
                latLng.longitude = gpsInfo.longitude;
            }
            location.toString();
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    /**
     * Kept as Object for the same reason as gnssStatusCallback: stop removes the listener instance
     * stored here by start.
     */
    public Object nmeaListener;
    /**
     * Written by the NMEA listener and read by onLocationChanged, which uses its location only if
     * a message arrived within the last 10 seconds.
     */
    public final NmeaParser nmeaParser;
    /**
     * Cleared and refilled in place on each GNSS status update, then read by onLocationChanged for
     * the count and by encodeGpsInfo for the detail.
     */
    public final ArrayList<SatelliteInfo> satelliteInfos;
    public final ArrayList<GpsSatellite> satellites;
    public final LatLng lastLatLng = new LatLng();
    public long lastLocationTime = 0;

    static {
        // Runs once per class load, so later ApolloProxy changes do not reach these two limits
        // until the process restarts.
        ApolloProxy.getInstance();
        satelliteCountLimit = ApolloProxy.getInstance().getGpsSatelliteCount();
        ApolloProxy.getInstance();
        minDistance = ApolloProxy.getInstance().getGpsSatelliteMinDistance();
    }

    /**
     * Mutable record of one fix, filled in onLocationChanged and turned into protobuf fields one
     * by one in encodeGpsInfo.
     */
    public final class GpsInfo {
        public double altitude;
        public float bearing;
        public float accuracy;
        public int satelliteCount;
        public long time;
        public double latitude;
        public double longitude;
        public float pdop;
        public float hdop;
        public float vdop;
        public float speed;
        /**
         * Time reported by the Location itself, as opposed to time, which is the wall-clock time
         * when the record was built.
         */
        public long gpsTimestamp;

        public GpsInfo() {
        }
    }

    /**
     * Position of the last stored fix, changed in place by onLocationChanged.
     */
    public final class LatLng {
        public double latitude;
        public double longitude;

        public LatLng() {
        }
    }

    public GpsMonitor(Context context) {
        // The application context is kept so that the long-lived singleton does not hold on to the
        // caller's context.
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) SystemUtils.getSystemService(this.context, "location");
        this.satellites = new ArrayList<>();
        this.satelliteInfos = new ArrayList<>();
        // The provider name of the NMEA Location is the current time in milliseconds, which only
        // labels that Location.
        this.nmeaParser = new NmeaParser("" + System.currentTimeMillis());
        ApolloProxy.getInstance();
        this.addGpsStatusInHuawei = ApolloProxy.getInstance().isGpsStatusInHuaweiEnabled();
        ApolloProxy.getInstance();
        // Reads index 1, so getCellScanIntervals must return at least two entries, or the
        // constructor throws.
        this.gpsAvailableInterval = ApolloProxy.getInstance().getCellScanIntervals()[1];
        LogHelper logHelper = LogHelper.SingleHolder.INSTANCE;
        String message = "tracesdk mGpsAvailableInterval = " + this.gpsAvailableInterval;
        IBamaiLogInterface logInterface = logHelper.logInterface;
        // The message is dropped when no log interface has been installed on LogHelper.
        if (logInterface != null) {
            logInterface.log(message);
        }
    }

    /**
     * The context matters only on the call that builds the instance; later calls return the
     * existing monitor and ignore their argument.
     */
    public static GpsMonitor getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GpsMonitor.class) {
                if (sInstance == null) {
                    sInstance = new GpsMonitor(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Copies every GpsInfo field into the builder and attaches the satellite list only while under
     * the limit. It returns the serialized bytes, or null when building or serializing throws.
     */
    public final byte[] encodeGpsInfo(GpsInfo gpsInfo) {
        LocInfoProtoBuf.GpsInfo.Builder builder = new LocInfoProtoBuf.GpsInfo.Builder();
        builder.time(Long.valueOf(gpsInfo.time));
        builder.longitude(Double.valueOf(gpsInfo.longitude));
        builder.latitude(Double.valueOf(gpsInfo.latitude));
        builder.altitude(Double.valueOf(gpsInfo.altitude));
        builder.accuracy(Float.valueOf(gpsInfo.accuracy));
        builder.pdop(Float.valueOf(gpsInfo.pdop));
        builder.hdop(Float.valueOf(gpsInfo.hdop));
        builder.vdop(Float.valueOf(gpsInfo.vdop));
        builder.speed(Float.valueOf(gpsInfo.speed));
        builder.gps_ts(Long.valueOf(gpsInfo.gpsTimestamp));
        builder.bearing(Float.valueOf(gpsInfo.bearing));
        builder.num_satellites(Integer.valueOf(gpsInfo.satelliteCount));
        builder.coordinate_type(1);
        Context context = this.context;
        // Each record that carries satellite detail increases the stored daily counter by one;
        // TraceUtils.getSatelliteCount is compared with the same limit as onLocationChanged.
        if (context != null && TraceUtils.getSatelliteCount(context) < satelliteCountLimit) {
            ArrayList<SatelliteInfo> arrayList = new ArrayList<>();
            arrayList.addAll(this.satelliteInfos);
            builder.satellite(arrayList);
            Calendar calendar = Calendar.getInstance();
            int dayOfYear = calendar.get(6);
            SharedPreferences preferences = SystemUtils.getSharedPreferences(context, 0, "trace_sdk_pref");
            // the satellite counter restarts every day
            if (preferences.getInt("trace_satellite_date_day_of_year", 0) != dayOfYear) {
                // The first record on a new day sets the counter to 1, which counts this record.
                // Only the day of the year is compared, not the year.
                preferences.edit().putLong("trace_satellite_count", 1L).putInt("trace_satellite_date_day_of_year", dayOfYear).apply();
            } else {
                long count = preferences.getLong("trace_satellite_count", 0L);
                preferences.edit().putLong("trace_satellite_count", count + 1L).apply();
            }
        }
        try {
            // Any Throwable gives null, which onLocationChanged passes on to insertGps.
            return builder.build().toByteArray();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Registers passive updates with a 1000 ms minimum interval, then the GNSS callback and NMEA
     * listener unless the device is Huawei without the override. Any exception, such as a missing
     * location permission, silently skips every step after it. A second call creates new callbacks
     * and overwrites the stored ones, so start and stop should be called in pairs.
     */
    public final void start() {
        LocationManager locationManager = this.locationManager;
        try {
            this.locationManager.requestLocationUpdates("passive", 1000L, minDistance, this.locationListener);
            if (!TraceUtils.isHuaweiDevice(this.context) || this.addGpsStatusInHuawei) {
                Object gnssCallback = new GnssStatus.Callback() {
                    @Override
                    public final void onFirstFix(int ttffMillis) {
                    }

                    @Override
                    public final void onSatelliteStatusChanged(@NonNull GnssStatus gnssStatus) {
                        GnssStatus gnssStatus2 = gnssStatus;
                        // The shared list is cleared and rebuilt in place rather than replaced, so
                        // its size always matches the latest status.
                        GpsMonitor.this.satelliteInfos.clear();
                        int satelliteCount = gnssStatus2.getSatelliteCount();
                        for (int index = 0; index < satelliteCount; index++) {
                            SatelliteInfo.Builder builder = new SatelliteInfo.Builder();
                            builder.azimuth(Float.valueOf(gnssStatus2.getAzimuthDegrees(index)));
                            builder.elevation(Float.valueOf(gnssStatus2.getElevationDegrees(index)));
                            // prn holds the svid and snr holds the carrier-to-noise density in
                            // dB-Hz, one entry per satellite index.
                            builder.prn(Integer.valueOf(gnssStatus2.getSvid(index)));
                            builder.snr(Float.valueOf(gnssStatus2.getCn0DbHz(index)));
                            builder.useInFix(Boolean.valueOf(gnssStatus2.usedInFix(index)));
                            GpsMonitor.this.satelliteInfos.add(builder.build());
                        }
                    }

                    @Override
                    public final void onStarted() {
                    }

                    @Override
                    public final void onStopped() {
                    }
                };
                this.gnssStatusCallback = gnssCallback;
                locationManager.registerGnssStatusCallback((GnssStatus.Callback) gnssCallback, this.handler);
                Object nmeaMessageListener = new OnNmeaMessageListener() {
                    @Override
                    public final void onNmeaMessage(String message, long timestamp) {
                        NmeaParser parser = GpsMonitor.this.nmeaParser;
                        // Stamped for every message, including ones rejected below, so the
                        // 10-second freshness check in onLocationChanged tracks message arrival
                        // rather than successful parsing.
                        parser.lastNmeaTime = System.currentTimeMillis();
                        // Only talker ids starting with G are parsed, for example $GPGGA or
                        // $GNRMC.
                        if (!message.startsWith("$G")) {
                            return;
                        }
                        try {
                            // The last field holds the checksum after '*', for example "*47";
                            // splitting it on '*' keeps the part before.
                            String[] fields = message.split(",");
                            String lastField = fields[fields.length - 1];
                            // drop the checksum from the last field
                            fields[fields.length - 1] = lastField.split("\\*")[0];
                            // Characters 3 to 5 give the sentence type, so $GPGGA gives GGA.
                            String sentenceType = fields[0].substring(3, 6);
                            Location location = parser.location;
                            // all fields are read first so that a truncated sentence fails before anything is set
                            if (sentenceType.equals("GGA")) {
                                String time = fields[1];
                                String latitude = fields[2];
                                String latitudeHemisphere = fields[3];
                                String longitude = fields[4];
                                String longitudeHemisphere = fields[5];
                                String fixQuality = fields[6];
                                String satelliteCount = fields[7];
                                String hdop = fields[8];
                                String altitude = fields[9];
                                String altitudeUnit = fields[10];
                                String geoidSeparation = fields[11];
                                String geoidSeparationUnit = fields[12];
                                String differentialAge = fields[13];
                                // A fix-quality value of 0 means no fix, so the earlier position,
                                // time and extras are kept.
                                if (fixQuality.equals("0")) {
                                    return;
                                }
                                // This gives a full timestamp only after an earlier RMC has set
                                // the date; until then the time is reset to 0.
                                parser.parseTime(time);
                                parser.setLatLng(latitude, latitudeHemisphere, longitude, longitudeHemisphere);
                                try {
                                    location.setAltitude(Double.parseDouble(altitude));
                                } catch (NumberFormatException e) {
                                    location.removeAltitude();
                                }
                                if (parser.extras == null) {
                                    parser.extras = new Bundle();
                                }
                                try {
                                    int count = Integer.parseInt(satelliteCount);
                                    parser.extras.putInt("num_satellites", count);
                                    location.setExtras(parser.extras);
                                } catch (NumberFormatException e) {
                                    parser.extras.putInt("num_satellites", 0);
                                    location.setExtras(parser.extras);
                                }
                                // GGA and GSA both write hdop, and whichever sentence arrived last
                                // wins.
                                parser.setFloatExtra("hdop", hdop);
                                return;
                            }
                            if (sentenceType.equals("GSA")) {
                                String mode = fields[1];
                                String fixType = fields[2];
                                int index = 3;
                                // Twelve satellite-id slots start at field 3, so PDOP, HDOP and
                                // VDOP are read from fields 15, 16 and 17.
                                for (int slot = 0; slot < 12; slot++) {
                                    String satelliteId = fields[index];
                                    index++;
                                }
                                String pdop = fields[index];
                                String hdop = fields[index + 1];
                                String vdop = fields[index + 2];
                                parser.setFloatExtra("pdop", pdop);
                                parser.setFloatExtra("hdop", hdop);
                                parser.setFloatExtra("vdop", vdop);
                                return;
                            }
                            if (sentenceType.equals("GSV")) {
                                String messageCount = fields[1];
                                String messageNumber = fields[2];
                                String satellitesInView = fields[3];
                                int index = 4;
                                // Walks up to four blocks of prn, elevation, azimuth and SNR
                                // starting at field 4; a block is read only when its azimuth field
                                // exists.
                                for (int block = 0; block < 4; block++) {
                                    int azimuthIndex = index + 2;
                                    if (azimuthIndex < fields.length) {
                                        String prn = fields[index];
                                        String elevation = fields[index + 1];
                                        int snrIndex = index + 3;
                                        String azimuth = fields[azimuthIndex];
                                        if (snrIndex < fields.length) {
                                            index += 4;
                                            String snr = fields[snrIndex];
                                        } else {
                                            index = snrIndex;
                                        }
                                    }
                                }
                                return;
                            }
                            if (sentenceType.equals("RMC")) {
                                String time = fields[1];
                                String status = fields[2];
                                String latitude = fields[3];
                                String latitudeHemisphere = fields[4];
                                String longitude = fields[5];
                                String longitudeHemisphere = fields[6];
                                String speedKnots = fields[7];
                                String bearing = fields[8];
                                String date = fields[9];
                                String magneticVariation = fields[10];
                                String magneticVariationDirection = fields[11];
                                String modeIndicator = fields[12];
                                // Only an active status of 'A' updates the parser; an empty status
                                // field throws and is caught below.
                                if (status.charAt(0) == 'A') {
                                    // The date is ddmmyy with the year taken as 20yy, and it is
                                    // stored before parseTime so that this RMC and later GGA
                                    // sentences get full timestamps.
                                    if (date.length() == 6) {
                                        try {
                                            int day = Integer.parseInt(date.substring(0, 2));
                                            int month = Integer.parseInt(date.substring(2, 4));
                                            int year = Integer.parseInt(date.substring(4, 6));
                                            parser.year = year + 2000;
                                            parser.month = month;
                                            parser.day = day;
                                            parser.parseTime(time);
                                        } catch (NumberFormatException ignored) {
                                        }
                                    }
                                    parser.setLatLng(latitude, latitudeHemisphere, longitude, longitudeHemisphere);
                                    try {
                                        location.setBearing(Float.parseFloat(bearing));
                                    } catch (NumberFormatException e) {
                                        location.removeBearing();
                                    }
                                    try {
                                        // knots to metres per second
                                        location.setSpeed(Float.parseFloat(speedKnots) * (1852.0f / 3600.0f));
                                    } catch (NumberFormatException e) {
                                        location.removeSpeed();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            SystemUtils.log(6, "NmeaParser", "AIOOBE", e);
                        }
                    }
                };
                this.nmeaListener = nmeaMessageListener;
                locationManager.addNmeaListener((OnNmeaMessageListener) nmeaMessageListener, this.handler);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes the same listeners start added, under the same Huawei condition, swallowing any
     * Throwable. It then always clears sInstance, so the next getInstance builds a new monitor.
     */
    public final void stop() {
        try {
            locationManager.removeUpdates(locationListener);
            if (!TraceUtils.isHuaweiDevice(this.context) || this.addGpsStatusInHuawei) {
                locationManager.unregisterGnssStatusCallback((GnssStatus.Callback) this.gnssStatusCallback);
                locationManager.removeNmeaListener((OnNmeaMessageListener) this.nmeaListener);
            }
        } catch (Throwable ignored) {
        }
        sInstance = null;
    }
}
