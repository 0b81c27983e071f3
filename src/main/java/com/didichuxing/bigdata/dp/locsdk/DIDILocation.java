package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;
import android.os.Bundle;

import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;

/**
 * A location fix handed out by the location SDK: coordinates in the given coordinate type
 * (0 = WGS84, 1 = GCJ02), accuracy, speed, bearing, time and where the fix came from.
 */
public class DIDILocation implements java.io.Serializable {

    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    public static final String SOURCE_GPS = "gps";
    public static final String SOURCE_OS_NLP = "os_nlp";
    public static final String SOURCE_NLP_WIFI = "nlp_wifi";
    public static final String SOURCE_NLP_CELL = "nlp_cell";
    public static final String SOURCE_FLP_FLP = "flp_flp";
    public static final String SOURCE_FLP_GPS = "flp_gps";
    public static final String SOURCE_FLP_VDR = "flp_vdr";
    public static final String SOURCE_FLP_INERTIAL = "flp_inertial";
    public static final String SOURCE_FLP_BLUETOOTH_GPS = "flp_bluetooth_gps";
    public static final String SOURCE_FLP_BLUETOOTH_FLP = "flp_bluetooth_flp";
    public static final String SOURCE_BLUETOOTH_GPS = "bluetooth_gps";
    public static final String SOURCE_BLUETOOTH_CALCULATOR = "bluetooth_calculator";

    public static final String EXTRA_KEY_FLP_VDR_CONFIDENCE_4USE =
            "com.didichuxing.bigdata.dp.locsdk.DIDILocation.EXTRA_KEY_FLP_VDR_CONFIDENCE_4USE";

    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private float speed;
    private float bearing;
    private long time;
    private long localTime;
    private long elapsedRealtime;
    private String provider;
    private String source;
    private int coordinateType;
    private boolean effective = true;
    private boolean mockGps;
    /** Whether the fix came with BeiDou satellites in use. */
    private boolean isBeiDouGps;
    private int error;
    private Bundle extra = new Bundle();

    public DIDILocation() {
    }

    /** Fix from an Android Location; coordinateType 1 converts WGS84 to GCJ02. */
    public static DIDILocation loadFromSystemLoc(Location location, ETraceSource source, int coordinateType) {
        if (location == null) {
            return null;
        }
        DIDILocation l = convert2DidiLocation(location, location.getProvider(), coordinateType, location.getTime());
        if (source == ETraceSource.nlp) {
            l.source = SOURCE_OS_NLP;
        } else if (source == ETraceSource.googleflp) {
            l.source = SOURCE_FLP_FLP;
        } else {
            l.source = SOURCE_GPS;
        }
        return l;
    }

    /** Same as loadFromSystemLoc for the wrapped fix; null when there is none. */
    public static DIDILocation loadFromSystemLoc(OSLocationWrapper wrapper, ETraceSource source, int coordinateType) {
        return wrapper == null ? null : loadFromSystemLoc(wrapper.getLocation(), source, coordinateType);
    }

    public static DIDILocation loadFromGps(OSLocationWrapper wrapper, boolean mock, int coordinateType) {
        if (wrapper == null || wrapper.getLocation() == null) {
            return null;
        }
        DIDILocation l = convert2DidiLocation(wrapper.getLocation(), SOURCE_GPS, coordinateType, wrapper.getLocation().getTime());
        l.localTime = wrapper.getTimestamp();
        l.mockGps = mock;
        return l;
    }

    public static DIDILocation convert2DidiLocation(Location location, String provider, int coordinateType, long time) {
        if (location == null) {
            return null;
        }
        DIDILocation l = new DIDILocation();
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        if (coordinateType == COORDINATE_TYPE_GCJ02 && !EvilTransform.isOutOfChina(lng, lat)) {
            double[] lngLat = EvilTransform.wgs84ToGcj02(lng, lat);
            lng = lngLat[0];
            lat = lngLat[1];
        }
        l.latitude = lat;
        l.longitude = lng;
        l.altitude = location.getAltitude();
        l.accuracy = location.getAccuracy();
        l.speed = location.getSpeed();
        l.bearing = location.getBearing();
        l.time = time;
        l.localTime = System.currentTimeMillis();
        l.elapsedRealtime = Utils.getElapsedRealtimeMillis(location);
        l.provider = provider;
        l.source = SOURCE_GPS.equals(provider) ? SOURCE_GPS : SOURCE_OS_NLP;
        l.coordinateType = coordinateType;
        l.mockGps = Utils.isMockLocation(location);
        if (location.getExtras() != null) {
            l.extra.putAll(location.getExtras());
        }
        return l;
    }

    /** Fix from a network location result (its provider is the source); extra is added when given. */
    public static DIDILocation loadFromLocData(LocData data, Bundle extra) {
        if (data == null) {
            return null;
        }
        DIDILocation l = new DIDILocation();
        l.longitude = data.lonGcj;
        l.latitude = data.latGcj;
        l.accuracy = (float) data.accuracy;
        l.speed = (float) data.speed;
        l.bearing = (float) data.dir;
        l.time = data.timestamp;
        l.localTime = data.localTime;
        l.elapsedRealtime = data.elapsedRealtime;
        l.provider = data.provider;
        l.source = data.provider;
        l.coordinateType = data.coordinateType;
        if (extra != null) {
            l.extra.putAll(extra);
        }
        return l;
    }

    /** Fix from the Tencent location SDK, which is asked for WGS84. */
    public static DIDILocation loadFromTencentLoc(com.tencent.map.geolocation.TencentLocation location) {
        if (location == null) {
            return null;
        }
        DIDILocation l = new DIDILocation();
        l.latitude = location.getLatitude();
        l.longitude = location.getLongitude();
        l.altitude = location.getAltitude();
        l.accuracy = location.getAccuracy();
        l.speed = location.getSpeed();
        l.bearing = location.getBearing();
        l.time = location.getTime();
        l.localTime = System.currentTimeMillis();
        l.elapsedRealtime = location.getElapsedRealtime();
        l.provider = location.getProvider();
        l.source = SOURCE_GPS.equals(location.getProvider()) ? SOURCE_GPS : SOURCE_OS_NLP;
        l.coordinateType = COORDINATE_TYPE_WGS84;
        return l;
    }

    public static DIDILocation cloneFrom(DIDILocation src) {
        if (src == null) {
            return null;
        }
        DIDILocation l = new DIDILocation();
        l.latitude = src.latitude;
        l.longitude = src.longitude;
        l.altitude = src.altitude;
        l.accuracy = src.accuracy;
        l.speed = src.speed;
        l.bearing = src.bearing;
        l.time = src.time;
        l.localTime = src.localTime;
        l.elapsedRealtime = src.elapsedRealtime;
        l.provider = src.provider;
        l.source = src.source;
        l.coordinateType = src.coordinateType;
        l.effective = src.effective;
        l.mockGps = src.mockGps;
        l.isBeiDouGps = src.isBeiDouGps;
        l.error = src.error;
        l.extra = new Bundle(src.extra);
        return l;
    }

    /** The fix kept in a CacheLocation; null for a null cache. */
    public static DIDILocation loadCacheLocation(com.didichuxing.bigdata.dp.locsdk.impl.v3.CacheLocation cache) {
        if (cache == null) {
            return null;
        }
        DIDILocation l = new DIDILocation();
        l.latitude = cache.latitude;
        l.longitude = cache.longitude;
        l.altitude = cache.altitude;
        l.accuracy = cache.accuracy;
        l.speed = cache.speed;
        l.bearing = cache.bearing;
        l.time = cache.time;
        l.localTime = cache.localTime;
        l.elapsedRealtime = cache.elapsedRealtime;
        l.provider = cache.provider;
        l.source = cache.source;
        l.coordinateType = cache.coordinateType;
        return l;
    }

    /** A beacon (Bluetooth fingerprint) fix; the result's timestamp is the fix time. */
    public static DIDILocation loadFromBleResult(com.didichuxing.bigdata.dp.locsdk.jni.ble.BleResult result) {
        if (result == null) {
            return null;
        }
        DIDILocation l = new DIDILocation();
        l.longitude = result.lon;
        l.latitude = result.lat;
        l.altitude = result.alt;
        l.accuracy = (float) result.accuracy;
        l.speed = (float) result.speed;
        l.bearing = (float) result.bearing;
        l.time = result.timestampMs;
        l.localTime = System.currentTimeMillis();
        l.elapsedRealtime = android.os.SystemClock.elapsedRealtime();
        l.provider = SOURCE_BLUETOOTH_CALCULATOR;
        l.source = SOURCE_BLUETOOTH_CALCULATOR;
        l.coordinateType = COORDINATE_TYPE_GCJ02;
        return l;
    }

    /**
     * A copy of src moved to (longitude, latitude), used by the crossroad strategy to place a fix
     * on the other side of the road; every other field is kept.
     */
    public static DIDILocation cloneCrossRoadFrom(DIDILocation src, double longitude, double latitude) {
        DIDILocation l = cloneFrom(src);
        if (l == null) {
            return null;
        }
        l.longitude = longitude;
        l.latitude = latitude;
        return l;
    }

    /** A copy of src moved to (longitude, latitude) with the given accuracy, for smoothing. */
    public static DIDILocation cloneSmoothFrom(DIDILocation src, double longitude, double latitude, float accuracy) {
        DIDILocation l = cloneCrossRoadFrom(src, longitude, latitude);
        if (l == null) {
            return null;
        }
        l.accuracy = accuracy;
        return l;
    }

    /** Distance in metres between two fixes; -1 when either is missing. */
    public static double distanceBetween(DIDILocation a, DIDILocation b) {
        if (a == null || b == null) {
            return -1;
        }
        return EvilTransform.calcDistance(a.longitude, a.latitude, b.longitude, b.latitude);
    }

    public double distanceTo(DIDILocation other) {
        return distanceBetween(this, other);
    }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public double getAltitude() { return altitude; }
    public float getAccuracy() { return accuracy; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public float getSpeed() { return speed; }
    public float getBearing() { return bearing; }
    public long getTime() { return time; }
    public long getLocalTime() { return localTime; }
    public long getElapsedRealtime() { return elapsedRealtime; }
    public String getProvider() { return provider; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public int getCoordinateType() { return coordinateType; }
    public void setCoordinateType(int coordinateType) { this.coordinateType = coordinateType; }
    public boolean isEffective() { return effective; }
    public void setEffective(boolean effective) { this.effective = effective; }
    public boolean isMockGps() { return mockGps; }

    public boolean getIsBeiDouGps() { return isBeiDouGps; }

    public void setIsBeiDouGps(boolean isBeiDouGps) { this.isBeiDouGps = isBeiDouGps; }
    public int getError() { return error; }
    public Bundle getExtra() { return extra; }

    @Override
    public String toString() {
        return "DIDILocation{lat=" + latitude + ", lng=" + longitude + ", acc=" + accuracy
                + ", provider=" + provider + ", source=" + source + ", time=" + time
                + ", coordType=" + coordinateType + "}";
    }
}
