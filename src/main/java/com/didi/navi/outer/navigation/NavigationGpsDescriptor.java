package com.didi.navi.outer.navigation;

import com.didi.hawaii.utils.StringUtil;

/**
 * time, speed, horizontalAccuracy, satellites and the raw fields start at -1, which no real
 * reading of them takes.
 */
public class NavigationGpsDescriptor {

    public long time = -1;

    public double latitude = 0;

    public double longitude = 0;

    public float bearing = 0;

    public float speed = -1;

    public float accuracy = 0;

    public long timestamp = 0;

    public double altitude = 0;

    public String provider = "";

    public String source = "";

    public float horizontalAccuracy = -1;

    public String extra = "";

    public int satellites = -1;

    private float rawSpeed = -1;
    private float rawBearing = -1;
    private int rawType = -1;

    /** Heading of the fix in degrees, as the navigation engine takes it. */
    public float direction = 0;

    /** Speed of the fix in m/s, as the navigation engine takes it. */
    public float velocity = -1;

    /** Device time when the fix was received, in ms. */
    public long localTime = 0;

    public int satellitesNum = -1;

    public boolean isBeiDou = false;

    /** The FLP strategy the fix came from (EXTRA_KEY_FLP_STRATEGY). */
    public String flpPoint = "";

    private float flpBearing = -1;
    private float flpConfidence = -1;
    private int flpStatus = -1;
    private int flpVdrConfidence = 0;

    /** Position, accuracy and direction of the fix before fusion/matching changed them. */
    public double orgLng = 0;
    public double orgLat = 0;
    public float orgAcc = 0;
    public float orgDir = 0;

    /** Whether this fix is meant for the navigation engine; set false for fixes only shown. */
    public boolean forNav = true;

    public final boolean isForNav() {
        return forNav;
    }

    public final void setForNav(boolean forNav) {
        this.forNav = forNav;
    }

    public final double getAltitude() {
        return altitude;
    }

    /** Never null: an unset source reads as "". */
    public final String getSource() {
        return source == null ? "" : source;
    }

    /** Same position, accuracy, bearing and speed as other (times are not compared). */
    public final boolean isEquals(NavigationGpsDescriptor other) {
        return other != null && latitude == other.latitude && longitude == other.longitude
                && accuracy == other.accuracy && bearing == other.bearing && speed == other.speed;
    }

    public final float getFlpBearing() {
        return flpBearing;
    }

    public final void setFlpBearing(float flpBearing) {
        this.flpBearing = flpBearing;
    }

    public final float getFlpConfidence() {
        return flpConfidence;
    }

    public final void setFlpConfidence(float flpConfidence) {
        this.flpConfidence = flpConfidence;
    }

    public final int getFlpStatus() {
        return flpStatus;
    }

    public final void setFlpStatus(int flpStatus) {
        this.flpStatus = flpStatus;
    }

    public final int getFlpVdrConfidence() {
        return flpVdrConfidence;
    }

    public final void setFlpVdrConfidence(int flpVdrConfidence) {
        this.flpVdrConfidence = flpVdrConfidence;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final float getBearing() {
        return bearing;
    }

    public final float getSpeed() {
        return speed;
    }

    public final float getAccuracy() {
        return accuracy;
    }

    /**
     * Returns timestamp, not the separate time field.
     */
    public final long getTime() {
        return timestamp;
    }


    /**
     * True when provider contains "gps" or "vdr" in any letter case, e.g. "GPS" or "fused_vdr".
     * False whenever StringUtil.a(provider) holds.
     */
    private boolean checkGpsProvider() {
        if (StringUtil.a(provider)) {
            return false;
        } else {
            String lowerProvider = provider.toLowerCase();
            return lowerProvider.contains("gps") || lowerProvider.contains("vdr");
        }
    }

    public final boolean isGpsSource() {
        return checkGpsProvider();
    }

    /**
     * Same test as isGpsSource: the fix came from GPS (or VDR dead reckoning).
     */
    public final boolean isFromGps() {
        return checkGpsProvider();
    }

    /**
     * Field order is lng, lat, accuracy, timestamp, time, provider, speed, raw speed, raw bearing,
     * raw type, source. Bearing and altitude are not included.
     */
    public String toString() {
        return "[" + longitude + ", " + latitude + ", " + accuracy + ", " + timestamp + ", " + time + ", " + provider + ", " +
                speed + ", " + rawSpeed + ", " + rawBearing + ", " + rawType + ", " + source + "]";
    }
}
