package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * Plain copy of a DIDILocation that is stored as JSON (see SSAccuracyImpl) and read back with
 * DIDILocation.loadCacheLocation. Extras are not kept.
 */
public class CacheLocation {
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public float speed;
    public float bearing;
    public long time;
    public long localTime;
    public long elapsedRealtime;
    public String provider;
    public String source;
    public int coordinateType;

    public static CacheLocation fromDIDILocation(DIDILocation location) {
        if (location == null) {
            return null;
        }
        CacheLocation cache = new CacheLocation();
        cache.latitude = location.getLatitude();
        cache.longitude = location.getLongitude();
        cache.altitude = location.getAltitude();
        cache.accuracy = location.getAccuracy();
        cache.speed = location.getSpeed();
        cache.bearing = location.getBearing();
        cache.time = location.getTime();
        cache.localTime = location.getLocalTime();
        cache.elapsedRealtime = location.getElapsedRealtime();
        cache.provider = location.getProvider();
        cache.source = location.getSource();
        cache.coordinateType = location.getCoordinateType();
        return cache;
    }
}
