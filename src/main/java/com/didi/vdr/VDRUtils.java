package com.didi.vdr;

import com.didi.vdr.entity.CarAttitude;
import com.didi.vdr.entity.GPSData;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.Speed;
import com.didi.vdr.entity.VDRElevatedRoadDecRes;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didi.vdr.entity.VDRPosition;

import java.util.Map;

/**
 * Stand-in for the native dead-reckoning (VDR) engine, which is outside this project. It runs no
 * inertial model: it keeps the last GPS fix it was fed and reports it back as the position (source
 * GPS), with the GPS bearing and speed, so the callers' code runs; sensor samples are accepted and
 * dropped.
 */
public final class VDRUtils {
    private static final int VERSION = 1;
    private static volatile GPSData lastGps;
    private static volatile long lastGpsWallMs;

    private VDRUtils() {
    }

    public static int initDiDiVDR(String phoneType, String dataDir, boolean useSpeedOpt) {
        lastGps = null;
        return VERSION;
    }

    public static void releaseDiDiVDR() {
        lastGps = null;
    }

    public static void updateGps(GPSData gps) {
        lastGps = gps;
        lastGpsWallMs = System.currentTimeMillis();
    }

    /** The last GPS fix, or null before any. */
    public static VDRPosition getPosition(int src) {
        GPSData g = lastGps;
        if (g == null) return null;
        VDRPosition p = new VDRPosition();
        p.mLon = g.mLon;
        p.mLat = g.mLat;
        p.mAltitude = g.mAltitude;
        p.mLonLatSrc = 1;
        p.mAltitudeSrc = 1;
        p.mHorizontalAccuracy = g.mAccuracy;
        p.mConfidence4Use = 1f;
        p.mConfidence = 1f;
        return p;
    }

    public static CarAttitude getCarAttitude(int src, int lonLatSrc) {
        GPSData g = lastGps;
        if (g == null) return null;
        CarAttitude a = new CarAttitude();
        a.mYaw = Math.max(0f, g.mBearing);
        a.mYawSrc = 1;
        a.mYawConfidence = g.mBearing >= 0 ? 1f : 0f;
        a.mYawVDR = -1f;
        return a;
    }

    public static Speed getSpeed(int lonLatSrc) {
        GPSData g = lastGps;
        if (g == null) return null;
        Speed s = new Speed();
        s.mSpeed = Math.max(0f, g.mSpeed);
        s.mConfidence = g.mSpeed >= 0 ? 1f : 0f;
        s.mSrc = 1;
        return s;
    }

    public static int getCarState() { return 0; }
    public static float getCarStateConfidence() { return 0f; }
    public static int getPhoneState() { return 0; }
    public static float getPhoneStateConfidence() { return 0f; }

    public static long getTimeGapForLastGpsUpdate() {
        return lastGps == null ? -1 : System.currentTimeMillis() - lastGpsWallMs;
    }

    /** 1: the position is the GPS fix; 0: none yet. */
    public static int getVDRStatus() { return lastGps == null ? 0 : 1; }
    public static int getStaticStatus() { return -1; }
    public static float getRelativeDiffAngle(int src) { return 361f; }
    public static int getRecallState() { return -1; }

    public static VDRElevatedRoadDecRes getElevatedRoadDetectionResult() {
        return new VDRElevatedRoadDecRes();
    }

    public static void printSDKLog(String log) {
    }

    public static void setTunnelStatus(int status) { }
    public static void setSlopeStatus(int status) { }
    public static void setMMInfo(VDRLinkInfo info) { }
    public static void setTunnelGeoPoints(GeoPoint[] points) { }
    public static void setVDRInertialConfig(boolean debug, Map<String, String> config) { }
    public static void setTimeManagerType(int type) { }
    public static void setModelPath(String path) { }
    public static void setTCNModelPath(String path) { }
    public static void setPhoneModelCustomParams(long[] params) { }
    public static void setTimeManagerCurUS(long us) { }
    public static void setTimeManagerCurGPSMS(long ms) { }
    public static void updateAcceleration(float[] values) { }
    public static void updateGyroscope(float[] values) { }
    public static void updatePressure(float[] values) { }
    public static void handleSensorException() { }
    public static void setSpeedLimit(float low, float high, float percent, int enable) { }
    public static void setVDRRestartInTunnel(int enable) { }
}
