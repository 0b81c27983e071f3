/*
 * Adapts platform GPS fixes and accelerometer, gyroscope and pressure samples into a
 * dead-reckoning engine reached through VDRUtils, and hands fused or raw locations to one
 * VDRLocationListener. The constructor reads remote toggles and, when enabled, starts fetching a
 * TCN model through AoeSDK. start() must run after setPhoneType() to attach sensors, copy model
 * assets and initialise the engine, and release() undoes it. While running, accelerometer gaps
 * drive a microsecond sensor clock, and each fix re-anchors a GPS clock that gyroscope gaps
 * advance. Gyroscope ticks may also emit predicted locations between fixes, and whenever the
 * engine is not running or fails, a fix is converted and forwarded unchanged.
 */
package com.didi.vdr.v1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.didi.aoe.core.AoeClient;
import com.didi.aoe.didivdr.AoeSDK;
import com.didi.aoe.maplib.IFXLicenseManger;
import com.didi.sdk.apm.SystemUtils;
import com.didi.vdr.FileUtils;
import com.didi.vdr.LogHelper;
import com.didi.vdr.OmegaUtils;
import com.didi.vdr.VDRApolloProxy;
import com.didi.vdr.VDRLocationListener;
import com.didi.vdr.VDRLogInterface;
import com.didi.vdr.VDRSensorManager;
import com.didi.vdr.VDRUtils;
import com.didi.vdr.entity.CarAttitude;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GPSData;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.Speed;
import com.didi.vdr.entity.VDRElevatedRoadDecRes;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didi.vdr.entity.VDRPosition;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DidiVDRLocationProvider extends com.didi.vdr.DidiVDRLocationProvider {
    /**
     * A null context leaves every field at its default and skips FileUtils.init, toggle reads and
     * model loading. Toggles are read here rather than in start(), so useSpeedOpt and
     * useNewTimerStrategy are already set when start() initialises the engine.
     */
    public DidiVDRLocationProvider(Context context, Handler handler) {
        if (context == null) {
            return;
        }

        this.context = context;
        this.handler = handler;
        FileUtils.init(context);

        // 获取apollo Toggle
        loadSpeedOptToggle();

        //获取apollo
        long[] props = VDRApolloProxy.getTcnConfig();
        // Index 0 enables the TCN model and index 1 enables license verification of the downloaded
        // file; any value other than 1 means off. Both flags are static, so a later instance
        // overwrites them for all instances.
        useTcn = (props[0] == 1);
        ifxVerifyEnabled = (props[1] == 1);

        // Model loading starts at construction and continues asynchronously through the handler,
        // independent of start().
        if (useTcn) {
            initAoeSdk();
        }
    }

    @Override
    public void setLocationListener(VDRLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void setTunnelStatus(int status) {
        // Kept locally only so it can be included in the log line and event that buildVdrLocation
        // emits when the engine status is 3.
        tunnelStatus = status;
        // Failures from VDRUtils are swallowed here and in the sibling setters, so callers never
        // see an exception from these hints.
        try {
            VDRUtils.setTunnelStatus(status);
        } catch (Throwable e) {
        }
    }

    @Override
    public void setSlopeStatus(int status) {
        try {
            VDRUtils.setSlopeStatus(status);
        } catch (Throwable e) {
        }
    }

    @Override
    public void setMMInfo(VDRLinkInfo linkInfo) {
        try {
            VDRUtils.setMMInfo(linkInfo);
        } catch (Throwable e) {
        }
    }

    @Override
    public void setTunnelGeoPoints(GeoPoint[] tunnelGeoPoints) {
        try {
            VDRUtils.setTunnelGeoPoints(tunnelGeoPoints);
        } catch (Throwable e) {
        }
    }

    @Override
    public void setVDRInertialConfig(boolean debugStatus, final Map<String, String> bundle) {

        Map<String, String> b = bundle;
        // A null map is replaced by an empty one so VDRUtils always receives a non-null map.
        if (b == null) {
            b = new HashMap<>();
        }

        try {
            VDRUtils.setVDRInertialConfig(debugStatus, b);
        } catch (Throwable e) {
        }

    }

    @Override
    public void setLogInterface(final VDRLogInterface vdrLogInterface) {
        LogHelper.getInstance().setLogInterface(vdrLogInterface);
    }

    @Override
    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }


    @Override
    public void start() {
        // A second start while running only reports code 101; the sequence below reports 102 to
        // 105 for each failing stage and 0 on success.
        if (running) {
            OmegaUtils.trackInitResult(context, 101, "running=true", null);
            return;
        }

        // recognize phone type
        logInfo("VDR: Recognize phone type: " + phoneType);

        // phoneType defaults to empty, so setPhoneType must be called with a non-empty value
        // before start or startup stops here.
        if (phoneType.length() == 0) {
            logWarning("VDR: Unspport phone type!");
            OmegaUtils.trackInitResult(context, 102, "unsupported phone type", null);
            return;
        }

        // get params from remote config center
        applyPhoneModelCustomParams();

        //enable sensor
        if (!enableVdrSensors()) {
            // Called even though enabling failed, so a listener registered before the failure is
            // detached.
            disableVdrSensors();
            logWarning("VDR: Failed to enable VDR sensor!");
            OmegaUtils.trackInitResult(context, 103, "failed to enable vdr sensor", null);
            return;
        }

        // extract model files
        FileUtils.copyAssets(context.getApplicationContext(), "models", FileUtils.getModelDir());

        Throwable th = null;
        try {
            // Engine initialisation needs the model files copied just above and the useSpeedOpt
            // flag read in the constructor; the returned version is negative on failure and is
            // stamped into every emitted location.
            mVersion = VDRUtils.initDiDiVDR(phoneType, FileUtils.getDataDir(), useSpeedOpt);
            logInfo("VDR Init UseNewTimerStrategy=" + useNewTimerStrategy + " mVersion=" + mVersion);
        } catch (Throwable exception) {
            th = exception;
            logWarning("VDR: Failed to init VDR:\n" + Log.getStackTraceString(exception));
            // A negative value so the version check below treats an exception like an
            // initialisation failure.
            mVersion = -2.1474836E9f;
        }

        // Sensors are detached here because running stays false and release() would therefore skip
        // them.
        if (mVersion < 0) {
            logWarning("VDR: Failed to init VDR mVersion=" + mVersion);
            disableVdrSensors();
            OmegaUtils.trackInitResult(context, 104, "invaild version=" + mVersion, th);
            return;
        }

        try {
            // running becomes true only after setTimeManagerType(1) returns; if it throws, code
            // 105 is reported and the rest of startup is skipped.
            VDRUtils.setTimeManagerType(1);
            running = true;
            OmegaUtils.trackInitResult(context, 0, "succ", null);
        } catch (Throwable th2) {
            logWarning("VDR: Failed to init VDR setTimeManagerType fail");
            running = false;
            OmegaUtils.trackInitResult(context, 105, "set time manager error", th2);
            return;
        }

        // elevated road params
        try {
            // A failure to load the elevated road model is only logged; running stays true and
            // startup continues.
            VDRUtils.setModelPath(FileUtils.getElevatedModelPath());
        } catch (Throwable th2) {
            logWarning("VDR: Failed to init elevated model:\n" + Log.getStackTraceString(th2));
        }

        //apollo speed limit
        applySpeedLimitConfig();

        //apollo restart in tunnel
        applyRestartInTunnelConfig();

        logWarning("VDR: Succeed to start!");
        logWarning("use tcn:" + useTcn + ", ifx verfiy:" + ifxVerifyEnabled);
    }

    /**
     * 初始化 AoeSDK
     */
    private void initAoeSdk() {
        // loadTcnModel is called once from here; later attempts come from its own retry timer and
        // from connectivityReceiver.
        AoeSDK.getInstance().init(context);
        // 因为要下载模型文件，所以需要等aoe的ready回调
        loadTcnModel();
    }

    /**
     * Each call registers a fresh ready listener and counts one attempt. With tcnLoadRetries
     * starting at 0, at most three listeners are registered (counts 0, 1, 2), and the fourth call
     * reports error -3 instead. Both the 2-second retry and the connectivity receiver call back
     * into this method, so they share that budget.
     */
    private void loadTcnModel() {
        if (tcnLoadRetries < 3) {
            AoeSDK.getInstance().setReadyListener(new AoeClient.ReadyListener() {
                @Override
                public void onReady(boolean onReady) {
                    if (onReady) {
                        // Path lookup, verification and setTCNModelPath are posted to the handler,
                        // so they run on its thread rather than in the ready callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                String path = AoeSDK.getInstance().getModelPath();
                                IFXLicenseManger ifxLicenseManger = IFXLicenseManger.getInstance(context);
                                ifxLicenseManger.setVerifyEnabled(ifxVerifyEnabled);

                                // 验证文件下载是否正确
                                if (ifxLicenseManger.verify(path)) {
                                    try {
                                        VDRUtils.setTCNModelPath(path);
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }

                                } else {
                                    // Error -1 means verification rejected the downloaded file; it
                                    // is reported with monitored=0, and no retry follows.
                                    reportTcnLoadError(-1, false);
                                }

                                // tcnFailed is true only if an earlier attempt saw no network and
                                // registered the receiver, so the receiver is unregistered once a
                                // ready result arrives.
                                if (tcnFailed) {
                                    unregisterConnectivityReceiver();
                                }
                            }
                        });
                    } else {
                        // Not ready while a network is present is treated as transient and
                        // retried; each retry consumes one of the three attempts.
                        if (isNetworkAvailable(context)) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 2s 后重试
                                    loadTcnModel();
                                }
                            }, 2 * 1000);
                        } else {
                            // Without a network, the receiver is registered and error -2 is
                            // reported only once; tcnFailed stops repeat registrations on later
                            // offline failures.
                            if (!tcnFailed) {
                                registerConnectivityReceiver();
                                tcnFailed = true;
                                reportTcnLoadError(-2, true);
                            }
                        }
                    }
                }
            });
            // Counted right after registration and before any callback, so an attempt counts
            // whether or not it later becomes ready.
            tcnLoadRetries++;
        } else {
            // With the budget exhausted, the receiver is dropped if it was registered, and -3 is
            // reported with monitored set to whether it had been.
            if (tcnFailed) {
                unregisterConnectivityReceiver();
            }
            reportTcnLoadError(-3, tcnFailed);
        }
    }

    /**
     * errCode is -1 for a failed license check, -2 for no network and -3 for exhausted attempts;
     * monitored is sent as 1 or 0.
     */
    private void reportTcnLoadError(int errCode, boolean monitor) {
        Map<String, Integer> data = new HashMap<>();
        data.put("err_no", errCode);
        data.put("monitored", monitor ? 1 : 0);
        OmegaUtils.trackTcnLoadError(data);
        LogHelper.getInstance().info("load tcn file fail:" + errCode);
    }

    private void applyPhoneModelCustomParams() {
        long[] defaultParams = VDRApolloProxy.getPhoneModelCustomParams();
        // Both of the first two values must be positive, otherwise nothing is sent; a zero or
        // negative entry leaves the per-model customisation unapplied.
        if (defaultParams[0] <= 0 || defaultParams[1] <= 0) {
            return;
        }
        try {
            VDRUtils.setPhoneModelCustomParams(defaultParams);
            logWarning(String.format("VDR:model: %s, customization: %d, %d", Build.MODEL, defaultParams[0], defaultParams[1]));
        } catch (Throwable throwable) {
            logInfo("VDR: exception when set custom params 4 phone model:\n" + Log.getStackTraceString(throwable));
            throwable.printStackTrace();
        }
    }

    @Override
    public void release() {
        // Calling release when not running does nothing, so a second call is a no-op.
        if (!running) {
            return;
        }

        // Sensors are detached first so the listener stops feeding samples before the engine is
        // released.
        disableVdrSensors();
        VDRUtils.releaseDiDiVDR();
        running = false;
        logWarning("VDR: Release VDR!");
        // Clearing the clocks and gap estimates makes the next start re-estimate sample gaps and
        // wait for a new fix before emitting predicted locations.
        resetRuntimeState();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * The values written here match the field initialisers: gaps return to -1 (not yet estimated)
     * and clocks to 0 (no sample or fix seen). The gap sample lists and firstGpsUpdate are left as
     * they are.
     */
    private void resetRuntimeState() {
        lastTimerGpsMs = 0;
        gpsTimeUs = 0;
        accelGap = -1;
        gyroGap = -1;
        lastAccelTimeMs = 0;
        lastGyroTimeMs = 0;
        timeUs = 0;
        lastGpsTimeMs = 0;

    }

    /**
     * Each callback drops null arrays. The handlers below read index 3 of each array as the gap
     * since the previous sample and compare it against a microsecond limit.
     */
    private VDRSensorManager.VDRSensorListener sensorListener = new VDRSensorManager.VDRSensorListener() {
        @Override
        public void onAccelerometerChanged(float[] accels) {
            if (accels != null) {
                DidiVDRLocationProvider.this.onAccelerometerData(accels);
            }
        }

        @Override
        public void onGyroscopeChanged(float[] gyroscope) {
            if (gyroscope != null) {
                DidiVDRLocationProvider.this.onGyroscopeData(gyroscope);
            }
        }

        @Override
        public void onPressureChanged(float[] pressures) {
            if (pressures != null) {
                DidiVDRLocationProvider.this.onPressureData(pressures);
            }
        }
    };

    /**
     * Returns false on any throwable from getting, initialising or registering with the sensor
     * manager. sensorManager may already be assigned at that point, which is why start calls
     * disableVdrSensors on failure.
     */
    private boolean enableVdrSensors() {
        try {
            sensorManager = VDRSensorManager.getInstance();
            sensorManager.init(context, handler);
            sensorManager.registerListener(sensorListener);
        } catch (Throwable th) {
            return false;
        }
        return true;
    }

    /**
     * Nulling the reference makes a second call a no-op.
     */
    private void disableVdrSensors() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
            sensorManager = null;
        }
    }

    /**
     * Builds the raw-GPS fallback. Only yaw (from bearing), position, speed and times come from
     * the fix, and the single accuracy value fills both the horizontal and vertical slots. The
     * confidence, source and state fields set here are zeroed, src is 1, and v is whatever
     * mVersion holds: 0 if start never succeeded.
     */
    private DidiVDRLocation convertGpsLocation(Location location) {
        DidiVDRLocation didiVdrLocation = new DidiVDRLocation();
        didiVdrLocation.a[0] = location.getBearing();
        didiVdrLocation.a[1] = 0;
        didiVdrLocation.a[2] = 0;

        didiVdrLocation.ac[0] = 0;
        didiVdrLocation.ac[1] = 0;
        didiVdrLocation.ac[2] = 0;
        didiVdrLocation.as[0] = 0;
        didiVdrLocation.as[1] = 0;
        didiVdrLocation.as[2] = 0;

        didiVdrLocation.pos[0] = location.getLongitude();
        didiVdrLocation.pos[1] = location.getLatitude();
        didiVdrLocation.pos[2] = location.getAltitude();

        didiVdrLocation.posa[0] = location.getAccuracy();
        didiVdrLocation.posa[1] = location.getAccuracy();

        didiVdrLocation.poss[0] = 0;
        didiVdrLocation.poss[1] = 0;

        didiVdrLocation.phoa[0] = 0;
        didiVdrLocation.phoa[1] = 0;
        didiVdrLocation.phoa[2] = 0;

        didiVdrLocation.phoac[0] = 0;
        didiVdrLocation.phoac[1] = 0;
        didiVdrLocation.phoac[2] = 0;

        didiVdrLocation.s = location.getSpeed();

        didiVdrLocation.sc = 0;
        didiVdrLocation.ss = 0;
        didiVdrLocation.cs = 0;
        didiVdrLocation.csc = 0;
        didiVdrLocation.ps = 0;
        didiVdrLocation.psc = 0;
        // tg and ts both receive the fix time.
        didiVdrLocation.tg = location.getTime();
        didiVdrLocation.ts = location.getTime();
        didiVdrLocation.v = mVersion;
        didiVdrLocation.src = 1;
        return didiVdrLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each non-null fix produces exactly one onLocationUpdate when a listener is set: either
        // the fused result or the converted fix.
        if (location == null) {
            return;
        }

        if (!running) {
            // Logged once per instance, because the flag is never set back.
            if (isNotRunningLogged) {
                isNotRunningLogged = false;
                logInfo("VDR: return by is running false");
            }

            if (locationListener != null) {
                locationListener.onLocationUpdate(convertGpsLocation(location));
            }

            return;
        }

        GPSData gpsData = new GPSData();
        gpsData.mLon = location.getLongitude();
        gpsData.mLat = location.getLatitude();
        gpsData.mAltitude = location.getAltitude();
        gpsData.mAccuracy = location.getAccuracy();
        gpsData.mTimestamps = location.getTime();

        // if provide bearing
        if (location.hasBearing()) {
            gpsData.mBearing = location.getBearing();
            // A bearing of 360 or more is folded to 0; -1 marks a missing bearing, and likewise -1
            // marks a missing speed.
            if (gpsData.mBearing >= 360) {
                gpsData.mBearing = 0.0f;
            }
        } else {
            gpsData.mBearing = -1.0f;
        }

        // if provide speed
        if (location.hasSpeed()) {
            gpsData.mSpeed = location.getSpeed();
        } else {
            gpsData.mSpeed = -1.0f;
        }

        // Anchors the GPS clock to this fix in microseconds, and onGyroscopeData advances it
        // between fixes. lastGpsTimeMs lets the new timer strategy measure how long GPS has been
        // silent.
        gpsTimeUs = location.getTime() * 1000;
        lastGpsTimeMs = location.getTime();
        // The engine receives the sensor clock in milliseconds rather than the fix time, so fixes
        // and sensor samples share one timeline; timeUs is 0 until the first accelerometer sample.
        gpsData.mTimestamps = timeUs / 1000;

        try {
            VDRUtils.updateGps(gpsData);
        } catch (Throwable th) {
            if (locationListener != null) {
                locationListener.onLocationUpdate(convertGpsLocation(location));
            }
            return;
        }

        gpsData.mTimestamps = location.getTime();

        //返回 VDR 的结果
        DidiVDRLocation loc = buildVdrLocation(1, location.getTime(), elapsedRealtimeMs(location));
        if (loc == null) {
            //构建失败，返回 GPS 的结果
            loc = convertGpsLocation(location);
        } else {

            // Example: a VDR yaw of 90 and a GPS bearing of 120 differ by 30, which exceeds 25, so
            // both are reported and the GPS bearing replaces the yaw. getBearing is read before
            // hasBearing is tested, but the whole condition only passes when a bearing exists.
            if (loc.a != null && loc.a.length > 0 && Math.abs(loc.a[0] - location.getBearing()) > 25 && location.hasBearing()) {
                Map<String, String> params = new HashMap<>();
                params.put("vdr_bearing", String.valueOf(loc.a[0]));
                params.put("gps_bearing", String.valueOf(location.getBearing()));
                OmegaUtils.trackEvent(params);
                // use gps bearing
                loc.a[0] = location.getBearing();
            }
        }

        if (locationListener != null) {
            locationListener.onLocationUpdate(loc);
        } else {
            logWarning("Listener is null" + location.getTime() + "," + location.getLongitude() + "," + location.getLatitude());
        }
    }

    /**
     * Reads position first because its lon/lat source selects the attitude and speed variants. Any
     * throwable or null part returns null, which callers turn into a raw fix or onLocationError.
     * src is 1 for fix-driven calls and 2 for gyroscope-timer calls.
     */
    private DidiVDRLocation buildVdrLocation(int src, long ts, long tsElapsedRealtime) {
        DidiVDRLocation result = new DidiVDRLocation();
        result.ts = ts;
        result.ts_elapsed_realtime = tsElapsedRealtime;
        result.v = mVersion;
        CarAttitude carAttitude;
        Speed speed;
        VDRPosition position;
        try {
            position = VDRUtils.getPosition(src);
            carAttitude = VDRUtils.getCarAttitude(src, position.mLonLatSrc);
            speed = VDRUtils.getSpeed(position.mLonLatSrc);
        } catch (Throwable th) {
            return null;
        }

        if (carAttitude == null || speed == null || position == null) {
            return null;
        }

        // Casting to int truncates toward zero at two decimals: a yaw of 123.456 gives 12345 and
        // so 123.45, and -1.239 gives -1.23.
        result.a[0] = ((int) (carAttitude.mYaw * 100.0f)) / 100.0f;
        result.a[1] = ((int) (carAttitude.mPitch * 100.0f)) / 100.0f;
        result.a[2] = ((int) (carAttitude.mRoll * 100.0f)) / 100.0f;

        result.ac[0] = ((int) (carAttitude.mYawConfidence * 100.0f)) / 100.0f;
        result.ac[1] = ((int) (carAttitude.mPitchConfidence * 100.0f)) / 100.0f;
        result.ac[2] = ((int) (carAttitude.mRollConfidence * 100.0f)) / 100.0f;

        result.as[0] = carAttitude.mYawSrc;
        result.as[1] = carAttitude.mPitchSrc;
        result.as[2] = carAttitude.mRollSrc;

        result.phoa[0] = ((int) (carAttitude.mGyroscopeYaw * 100.0f)) / 100.0f;
        result.phoa[1] = ((int) (carAttitude.mGyroscopePitch * 100.0f)) / 100.0f;
        result.phoa[2] = ((int) (carAttitude.mGyroscopeRoll * 100.0f)) / 100.0f;

        result.phoac[0] = ((int) (carAttitude.mGyroscopeYawConfidence * 100.0f)) / 100.0f;
        result.phoac[1] = ((int) (carAttitude.mGyroscopePitchConfidence * 100.0f)) / 100.0f;
        result.phoac[2] = ((int) (carAttitude.mGyroscopeRollConfidence * 100.0f)) / 100.0f;

        // Positions keep six decimals the same way: a longitude of 116.3974689 becomes 116397468
        // and so 116.397468.
        result.pos[0] = ((double) ((int) (position.mLon * 1000000.0d))) / 1000000.0d;
        result.pos[1] = ((double) ((int) (position.mLat * 1000000.0d))) / 1000000.0d;
        result.pos[2] = ((double) ((int) (position.mAltitude * 1000000.0d))) / 1000000.0d;

        result.poss[0] = position.mLonLatSrc;
        result.poss[1] = position.mAltitudeSrc;

        result.posa[0] = ((int) (position.mHorizontalAccuracy * 100.0f)) / 100.0f;
        result.posa[1] = ((int) (position.mVerticalAccuracy * 100.0f)) / 100.0f;
        result.confidence4Use = position.mConfidence4Use;

        result.s = ((int) (speed.mSpeed * 100.0f)) / 100.0f;
        result.ss = speed.mSrc;
        result.sc = ((int) (speed.mConfidence * 100.0f)) / 100.0f;

        // A throwable from any of these state queries discards the whole result rather than
        // returning it partly filled.
        try {
            result.cs = VDRUtils.getCarState();
            result.csc = ((int) (VDRUtils.getCarStateConfidence() * 100.f)) / 100.0f;

            result.ps = VDRUtils.getPhoneState();
            result.psc = ((int) (VDRUtils.getPhoneStateConfidence() * 100.f)) / 100.0f;
            result.tg = VDRUtils.getTimeGapForLastGpsUpdate();
            result.src = VDRUtils.getVDRStatus();
        } catch (Throwable th) {
            return null;
        }

        int vdrStatus;
        try {
            result.vdr_bearing = ((int) (carAttitude.mYawVDR * 100.f)) / 100.0f;
            result.vdr_bearing_confidence = ((int) (carAttitude.mYawVDRConfidence * 100.f)) / 100.0f;
            result.staticStatus = VDRUtils.getStaticStatus();
            // Kept to four decimals, so 0.123456 becomes 0.1234.
            result.vdr_angle_diff = ((int) (VDRUtils.getRelativeDiffAngle(src) * 10000.f)) / 10000.0f;
            result.vdr_recall_state = VDRUtils.getRecallState();

            vdrStatus = VDRUtils.getVDRStatus();
            VDRElevatedRoadDecRes decRes = VDRUtils.getElevatedRoadDetectionResult();
            // isElevated is narrowed with an int cast.
            result.slopeStatus = (int) decRes.isElevated;
            result.slopeStatusConfidence = decRes.confidence;
            result.relativeAltitude = decRes.relativeAltitude;
        } catch (Throwable th) {
            return null;
        }

        // The status is queried separately from result.src. Status 3 only triggers a log line and
        // an event carrying the tunnel flag, the CSV form of the location and the source channel,
        // and the result is still returned.
        if (vdrStatus == 3) {
            String locString = result.getCSV();
            logInfo("VDR loc filter : tunnel flag is " + tunnelStatus + ";vdr loc is " + locString);
            HashMap<String, String> map = new HashMap<>();
            map.put("tf", String.valueOf(tunnelStatus));
            map.put("vdrloc", String.valueOf(locString));
            map.put("channel", String.valueOf(src));
            OmegaUtils.trackEvent(map);
        }

        // clamp negative and tiny angles
        for (int i = 0; i < result.a.length; i++) {
            // Negative angles become 0 and values in [0, 0.01) become 0.01, so no angle is left
            // strictly between 0 and 0.01: -3.5 gives 0, 0.004 gives 0.01, and 0.02 stays.
            if (result.a[i] < 0.00f) {
                result.a[i] = 0.0f;
            } else if (result.a[i] < 0.01f) {
                result.a[i] = 0.01f;
            }
        }

        // Phone attitude angles get the same clamp as car attitude.
        for (int i = 0; i < result.phoa.length; i++) {
            if (result.phoa[i] < 0.00f) {
                result.phoa[i] = 0.0f;
            } else if (result.phoa[i] < 0.01f) {
                result.phoa[i] = 0.01f;
            }
        }

        // Cleared by the first successful build from either source, not only a fix-driven one; the
        // JSON goes to both the engine log and LogHelper.
        if (firstGpsUpdate) {
            firstGpsUpdate = false;

            String logStr = "VDR: first update gps " + result.toJson();
            try {
                VDRUtils.printSDKLog(logStr);
            } catch (Throwable e) {
            }
            logInfo(logStr);
        }

        return result;
    }

    private void logInfo(String msg) {
        LogHelper.getInstance().info(msg);
    }

    private void logWarning(String msg) {
        LogHelper.getInstance().warn(msg);
    }

    private void onAccelerometerData(float[] acce) {
        // A slot-3 value equal to this sentinel drops the sample before it touches any clock.
        if (acce[3] == 2.1474836E9f) {
            return;
        }

        // Only plausible gaps, positive and under five times maxSensorGapUs (100,000 µs), feed the
        // estimate, and only until one exists; estimateSampleGap returns -1 until 200 gaps are
        // collected.
        if (accelGap < 0 && acce[3] < maxSensorGapUs * 5 && acce[3] > 0) {
            accelGaps.add(acce[3]);
            accelGap = estimateSampleGap(accelGaps);
            if (accelGap > 0) {
                try {
                    VDRUtils.printSDKLog("acce estimated gap " + accelGap);
                } catch (Throwable e) {
                }
                logInfo("[VDR] acce estimated gap " + accelGap);
            }
        }

        // The wall-clock time of this sample both replaces an oversized gap when no estimate
        // exists and becomes lastAccelTimeMs. The first sample is never corrected because
        // lastAccelTimeMs starts at 0.
        long localSystemTimeMs = System.currentTimeMillis();
        //when sensor exception
        if (lastAccelTimeMs != 0 && acce[3] > maxSensorGapUs * 5) {
            // An oversized gap is replaced by the estimate when one is available, otherwise by the
            // wall-clock difference scaled to microseconds: 40 ms since the previous sample gives
            // 40,000.
            if (accelGap > 0) {
                try {
                    VDRUtils.printSDKLog("acce time gap exception, adjust by estimated gap from " + acce[3] + " to " + accelGap);
                } catch (Throwable e) {
                }
                logInfo("[VDR] acce time gap exception, adjust by estimated gap from " + acce[3] + " to " + accelGap);
                acce[3] = accelGap;
            } else {
                float sysDiff = (localSystemTimeMs - lastAccelTimeMs) * 1000;
                try {
                    VDRUtils.printSDKLog("acce time gap exception, adjust by system time from " + acce[3] + " to " + sysDiff);
                } catch (Throwable e) {
                }
                logInfo("[VDR] acce time gap exception, adjust by system time from " + acce[3] + " to " + sysDiff);
                acce[3] = sysDiff;
            }
        }

        // timeUs is the sensor clock, the sum of corrected accelerometer gaps. It is pushed to the
        // engine before the sample so the sample is stamped with its own time.
        timeUs += (long) acce[3];

        try {
            VDRUtils.setTimeManagerCurUS(timeUs);
            VDRUtils.updateAcceleration(acce);
        } catch (Throwable th) {
        }

        lastAccelTimeMs = localSystemTimeMs;
    }

    private void onGyroscopeData(float[] gyroscope) {
        if (gyroscope[3] == 2.1474836E9f) {
            return;
        }

        // Same estimation rule as the accelerometer, kept in separate lists and fields.
        if (gyroGap < 0 && gyroscope[3] < maxSensorGapUs * 5 && gyroscope[3] > 0) {
            gyroGaps.add(gyroscope[3]);
            gyroGap = estimateSampleGap(gyroGaps);
            if (gyroGap > 0) {
                try {
                    VDRUtils.printSDKLog("gyro estimated gap " + gyroGap);
                } catch (Throwable e) {
                }
                logInfo("[VDR] gyro estimated gap " + gyroGap);
            }
        }

        long localSystemTimeMs = System.currentTimeMillis();
        //when sensor exception
        if (lastGyroTimeMs != 0 && gyroscope[3] > maxSensorGapUs * 5) {
            // Note: 1000ms sensor exception
            if ((localSystemTimeMs - lastGyroTimeMs) > 1000) {
                // For a stall above 1000 ms, the engine's exception handler runs and gyroscope[3]
                // keeps its oversized value; the gap is still forwarded and added to gpsTimeUs
                // below.
                try {
                    VDRUtils.handleSensorException();
                } catch (Throwable e) {
                }
                logInfo("[VDR] handleSensorException 1s");
            } else {
                if (gyroGap > 0) {
                    try {
                        VDRUtils.printSDKLog("gyro time gap exception, adjust by estimated gap from " + gyroscope[3] + " to " + gyroGap);
                    } catch (Throwable e) {
                    }
                    logInfo("[VDR] gyro time gap exception, adjust by estimated gap from " + gyroscope[3] + " to " + gyroGap);
                    gyroscope[3] = gyroGap;
                } else {
                    // Example: 60 ms of wall time since the last gyroscope sample becomes 60,000
                    // µs.
                    float sysDiff = (localSystemTimeMs - lastGyroTimeMs) * 1000;
                    try {
                        VDRUtils.printSDKLog("gyro time gap exception, adjust by system time from " + gyroscope[3] + " to " + sysDiff);
                    } catch (Throwable e) {
                    }
                    logInfo("[VDR] gyro time gap exception, adjust by system time from " + gyroscope[3] + " to " + sysDiff);
                    gyroscope[3] = sysDiff;
                }
            }
        }

        try {
            VDRUtils.updateGyroscope(gyroscope);
        } catch (Throwable th) {
        }

        lastGyroTimeMs = localSystemTimeMs;

        // Nothing happens here until a fix has set gpsTimeUs; from then on, each gyroscope gap
        // advances the estimated GPS clock.
        if (gpsTimeUs > 0) {
            gpsTimeUs += (long) gyroscope[3];
            double curGpsTimeS = ((double) gpsTimeUs) / 1000000.0d;
            double curGpsTimeMs = ((double) gpsTimeUs) / 1000.0d;
            // Truncates GPS seconds minus 0.2 to whole seconds, so the block below runs at most
            // once per GPS second. At a gpsTimeUs of 10,500,000 this gives 10, and the next run
            // comes once the clock passes 11.2 s. The value is multiplied by 1000 when handed to
            // the engine.
            long timerGpsMs = (long) (curGpsTimeS - 0.2d);
            if (timerGpsMs > lastTimerGpsMs) {
                try {
                    VDRUtils.setTimeManagerCurGPSMS(timerGpsMs * 1000);
                } catch (Throwable e) {
                }
                lastTimerGpsMs = timerGpsMs;
                // With the old strategy, a predicted location is built on every such tick. With
                // the new one, it is built only when a fix has been seen and more than 1500 ms of
                // estimated GPS time have passed since it, for example a fix at 10,000 ms with the
                // clock at 11,600 ms.
                if ((!useNewTimerStrategy) || (lastGpsTimeMs > 0 && curGpsTimeMs - lastGpsTimeMs > 1500)) {
                    if (locationListener != null) {
                        // Source 2 marks a timer-driven prediction, and a null result is reported
                        // as onLocationError(0).
                        DidiVDRLocation loc = buildVdrLocation(2, gpsTimeUs / 1000, SystemClock.elapsedRealtime());
                        if (loc == null) {
                            locationListener.onLocationError(0);
                        } else {
                            // A non-positive longitude ends the callback and a non-positive
                            // latitude suppresses the update, so only results with both
                            // coordinates positive are emitted.
                            if (loc.pos[0] <= 0.00d) {
                                return;
                            }
                            if (loc.pos[1] > 0.00d) {
                                locationListener.onLocationUpdate(loc);
                            }
                        }
                    }
                }
            }
        }
    }

    private void onPressureData(float[] pressure) {
        // Pressure samples only get the sentinel check; they are not gap-corrected and do not move
        // any clock.
        if (pressure[3] == 2.1474836E9f) {
            return;
        }

        try {
            VDRUtils.updatePressure(pressure);
        } catch (Throwable th) {
        }
    }

    /**
     * Returns -1 and keeps collecting until 200 gaps are held, then returns their mean and clears
     * the list. Summing in milliseconds and scaling back keeps the result in microseconds: 200
     * gaps of 5000 µs sum to 1000 ms, which averages 5 ms and gives 5000.
     */
    private static float estimateSampleGap(List<Float> gaps) {
        int minGaps = 200;
        float sum = 0.0f;
        if (gaps.size() < minGaps) {
            return -1;
        }

        for (int i = 0; i < gaps.size(); i++) {
            sum += (float) (gaps.get(i) / 1000.0f);
        }

        float gap = (float) (((float) (sum / gaps.size())) * 1000.0f);
        gaps.clear();
        return gap;
    }

    private long elapsedRealtimeMs(Location location) {
        // From API 17 the fix's own elapsed-realtime stamp is used, converted from nanoseconds to
        // milliseconds; earlier platforms get the current elapsed realtime instead.
        if (location != null && Build.VERSION.SDK_INT >= 17) {
            return location.getElapsedRealtimeNanos() / 1000000;
        }
        return SystemClock.elapsedRealtime();
    }

    private void loadSpeedOptToggle() {
        // When the toggle is off, the new timer strategy and speed optimisation both stay off.
        // When it is on, the new strategy is always enabled, and useSpeedOpt depends on the
        // experiment parameter being exactly "true".
        IToggle speedoptToggle = Apollo.getToggle("vdrsdk_speed_opt");
        if (speedoptToggle.allow()) {
            useNewTimerStrategy = true;
            IExperiment speedoptExperiment = speedoptToggle.getExperiment();
            String paramSpeedOpt = (String) speedoptExperiment.getParam("useSpeedOpt", "false");
            useSpeedOpt = paramSpeedOpt.equals("true");
        } else {
            useNewTimerStrategy = false;
        }
    }

    private void applySpeedLimitConfig() {
        IToggle mSpeedLimitToggle = Apollo.getToggle("vdrsdk_tunnel_speed_limit");
        // Parameters come from the experiment, falling back to the defaults shown, and the default
        // enable flag is 0. Any parse or engine failure skips the whole call, so the limits are
        // applied all together or not at all.
        if (mSpeedLimitToggle.allow()) {
            IExperiment mExperiment = mSpeedLimitToggle.getExperiment();
            try {
                final float mSpeedLowLimit = Float.parseFloat(mExperiment.getParam("speed_low_limit", "2.78"));
                final float mSpeedHighLimit = Float.parseFloat(mExperiment.getParam("speed_high_limit", "41.67"));
                final float mSpeedPercentLimit = Float.parseFloat(mExperiment.getParam("speed_percent", "0.9"));
                final int mSpeedEnable = Integer.parseInt(mExperiment.getParam("enable_speed_limit", "0"));
                VDRUtils.setSpeedLimit(mSpeedLowLimit, mSpeedHighLimit, mSpeedPercentLimit, mSpeedEnable);
            } catch (Throwable throwable) {
                logWarning("set Apollo Speed Limit Error");
            }
        } else {
            logWarning("check SpeedLimit apollo toggle.allow=false");
        }
    }

    private void applyRestartInTunnelConfig() {
        IToggle mRestartInTunnelToggle = Apollo.getToggle("vdr_sdk_restart_in_tunnel");
        // The enable parameter defaults to 0 and is passed through as an int; a parse failure only
        // logs.
        if (mRestartInTunnelToggle.allow()) {
            IExperiment mExperiment = mRestartInTunnelToggle.getExperiment();
            try {
                final int mRestartInTunnelEnable = Integer.parseInt(mExperiment.getParam("enable", "0"));
                VDRUtils.setVDRRestartInTunnel(mRestartInTunnelEnable);
            } catch (Throwable throwable) {
                logWarning("set Apollo vdr_sdk_restart_in_tunnel exception");
            }
        } else {
            logWarning("check restart_in_tunnel apollo toggle.allow=false");
        }
    }

    /**
     * Listens for the platform connectivity broadcast so an offline TCN load can resume;
     * registration errors are ignored.
     */
    public void registerConnectivityReceiver() {
        if (context == null) {
            return;
        }

        try {
            IntentFilter connectivityFilter = new IntentFilter();
            connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(connectivityReceiver, connectivityFilter);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Any exception, such as the one from unregistering a receiver that is not registered, is
     * ignored, so callers may invoke this whenever tcnFailed is set.
     */
    public void unregisterConnectivityReceiver() {
        if (context == null) {
            return;
        }

        try {
            context.unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            // ignore
        }
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        // A per-receiver flag: only the first connectivity broadcast with a usable network
        // restarts loading, and later broadcasts do nothing even if that attempt fails.
        private boolean connectionHandled = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver stays registered after triggering; loadTcnModel unregisters it on a
            // ready result or when attempts run out.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (isNetworkAvailable(context) && !connectionHandled) {
                    loadTcnModel();
                    connectionHandled = true;
                }
            }
        }

    };

    /**
     * True only when an active network exists, reports itself available and is connected; a null
     * manager or no active network gives false.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = SystemUtils.getActiveNetworkInfo(connectivityManager);
            if (networkInfo != null && networkInfo.isAvailable()) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * The engine version from initDiDiVDR; it stays 0 until start reaches initialisation, then
     * holds the returned or failing value.
     */
    private float mVersion = 0.0f;

    private VDRLocationListener locationListener = null;

    private Context context = null;
    private VDRSensorManager sensorManager = null;

    /**
     * The sensor clock in microseconds, advanced by each accelerometer gap.
     */
    private long timeUs = 0;

    /**
     * A gap bound in microseconds: gaps above five times this (100,000 µs) are treated as sensor
     * exceptions, and positive gaps below that qualify for gap estimation.
     */
    private int maxSensorGapUs = 20000;

    private String deviceInfo = Build.MODEL + " " + Build.FINGERPRINT;

    private boolean running = false;
    private boolean isNotRunningLogged = true;

    private List<Float> accelGaps = new ArrayList<>();
    private List<Float> gyroGaps = new ArrayList<>();

    /**
     * -1 means no estimate yet; a positive value is the mean gap in microseconds used to repair
     * oversized gaps.
     */
    private float accelGap = -1.0f;
    private float gyroGap = -1.0f;
    private long lastAccelTimeMs = 0;
    private long lastGyroTimeMs = 0;

    /**
     * Estimated GPS time in microseconds, set by each fix and advanced by gyroscope gaps; 0 means
     * no fix since creation or release.
     */
    private long gpsTimeUs = 0;
    /**
     * The last whole-second value handed to the time manager, so each second triggers only once.
     */
    private long lastTimerGpsMs = 0;

    private long lastGpsTimeMs = 0;

    private String phoneType = "";

    private final int strategyFirst = 1;
    private final int strategySecond = 2;

    /**
     * Used to post TCN work; the constructor stores it before any post happens.
     */
    private volatile Handler handler = null;

    private int tunnelStatus = 0;

    /**
     * Chosen once from the speed-opt toggle in the constructor.
     */
    private boolean useNewTimerStrategy = false;

    private boolean useSpeedOpt = false;

    private boolean inactiveFlag = false;

    /**
     * 是否使用tcn模型(apollo开关)
     */
    private static boolean useTcn = false;

    /**
     * 是否IFX文件验证(apollo开关)
     */
    private static boolean ifxVerifyEnabled = false;

    /**
     * 是否tcn模型文件加载失败
     */
    private boolean tcnFailed = false;

    /**
     * tcn模型加载失败重试次数
     */
    private int tcnLoadRetries = 0;

    /**
     * Cleared after the first successful buildVdrLocation and not reset by release.
     */
    private boolean firstGpsUpdate = true;

}
