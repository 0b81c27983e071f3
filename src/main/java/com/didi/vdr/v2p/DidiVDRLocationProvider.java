package com.didi.vdr.v2p;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.didi.vdr.FileUtils;
import com.didi.vdr.VDRLogInterface;
import com.didi.vdr.VDRSensorManager;
import com.didi.vdr.VDRUtils;
import com.didi.vdr.entity.CarAttitude;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GPSData;
import com.didi.vdr.entity.Speed;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didi.vdr.entity.VDRPosition;

/**
 * Provider of the pull API (VDRManager2): GPS fixes and the phone's sensors are fed to the VDR
 * engine (VDRUtils) while started, and getLastLocation reads the engine's current estimate.
 */
public class DidiVDRLocationProvider extends com.didi.vdr.DidiVDRLocationProvider {

    private final Context context;
    private final Handler handler;
    private VDRLogInterface logInterface;
    private volatile boolean running;
    private int version;
    private int sampleMode;
    private int reportInterval;
    private volatile long lastGpsElapsedMs;

    private final VDRSensorManager.VDRSensorListener sensorListener = new VDRSensorManager.VDRSensorListener() {
        @Override
        public void onAccelData(float[] values) {
            VDRUtils.updateAcceleration(values);
        }

        @Override
        public void onGyroData(float[] values) {
            VDRUtils.updateGyroscope(values);
        }

        @Override
        public void onPressureData(float[] values) {
            VDRUtils.updatePressure(values);
        }

        @Override
        public void onMagneticData(float[] values) {
        }
    };

    public DidiVDRLocationProvider(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        FileUtils.init(context);
    }

    @Override
    public synchronized void start() {
        if (running) {
            return;
        }
        version = VDRUtils.initDiDiVDR(Build.MODEL, FileUtils.getBaseDir(), false);
        VDRUtils.setModelPath(FileUtils.getElevatedRoadModelPath());
        VDRSensorManager.getInstance().init(context, handler);
        VDRSensorManager.getInstance().addListener(sensorListener);
        running = true;
        log("vdr start, version " + version);
    }

    @Override
    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        VDRSensorManager.getInstance().removeListener(sensorListener);
        VDRUtils.releaseDiDiVDR();
        log("vdr stop");
    }

    @Override
    public void setSampleMode(int mode) {
        sampleMode = mode;
        log("sample mode " + mode);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!running || location == null) {
            return;
        }
        GPSData gps = new GPSData();
        gps.mLon = location.getLongitude();
        gps.mLat = location.getLatitude();
        gps.mAltitude = location.getAltitude();
        gps.mAccuracy = location.getAccuracy();
        gps.mSpeed = location.hasSpeed() ? location.getSpeed() : -1;
        gps.mBearing = location.hasBearing() ? location.getBearing() : -1;
        gps.mTimestamps = location.getTime();
        VDRUtils.setTimeManagerCurGPSMS(location.getTime());
        VDRUtils.updateGps(gps);
        lastGpsElapsedMs = SystemClock.elapsedRealtime();
    }

    @Override
    public void setLogInterface(VDRLogInterface logInterface) {
        this.logInterface = logInterface;
    }

    @Override
    public void updateLinkInfo(VDRLinkInfo linkInfo) {
        if (running && linkInfo != null) {
            VDRUtils.setMMInfo(linkInfo);
        }
    }

    @Override
    public void onStatusMessage(String status) {
        VDRUtils.printSDKLog(status);
    }

    @Override
    public void setReportInterval(int interval) {
        reportInterval = interval;
    }

    /**
     * The engine's estimate now, or null when stopped or before the first GPS fix.
     */
    @Override
    public DidiVDRLocation getLastLocation() {
        if (!running) {
            return null;
        }
        VDRPosition position = VDRUtils.getPosition(0);
        if (position == null) {
            return null;
        }
        CarAttitude attitude = VDRUtils.getCarAttitude(0, position.mLonLatSrc);
        Speed speed = VDRUtils.getSpeed(position.mLonLatSrc);
        DidiVDRLocation result = new DidiVDRLocation();
        result.ts = System.currentTimeMillis();
        result.ts_elapsed_realtime = SystemClock.elapsedRealtime();
        result.tg = lastGpsElapsedMs;
        result.v = version;
        result.pos[0] = position.mLon;
        result.pos[1] = position.mLat;
        result.pos[2] = position.mAltitude;
        result.poss[0] = position.mLonLatSrc;
        result.poss[1] = position.mAltitudeSrc;
        result.posa[0] = position.mHorizontalAccuracy;
        result.posa[1] = position.mVerticalAccuracy;
        result.confidence4Use = position.mConfidence4Use;
        result.src = position.mLonLatSrc;
        if (attitude != null) {
            result.a[0] = attitude.mYaw;
            result.a[1] = attitude.mPitch;
            result.a[2] = attitude.mRoll;
            result.ac[0] = attitude.mYawConfidence;
            result.as[0] = attitude.mYawSrc;
        }
        if (speed != null) {
            result.s = speed.mSpeed;
            result.sc = speed.mConfidence;
            result.ss = speed.mSrc;
        }
        result.cs = VDRUtils.getCarState();
        result.csc = VDRUtils.getCarStateConfidence();
        result.ps = VDRUtils.getPhoneState();
        result.psc = VDRUtils.getPhoneStateConfidence();
        result.staticStatus = VDRUtils.getStaticStatus();
        result.vdr_angle_diff = VDRUtils.getRelativeDiffAngle(0);
        result.vdr_recall_state = VDRUtils.getRecallState();
        return result;
    }

    private void log(String msg) {
        VDRLogInterface l = logInterface;
        if (l != null) {
            l.info("[VDR] " + msg);
        }
    }
}
