/*
 * Combines several location sources behind ILocationStrategy: GPS through GpsManager with a
 * jump-filter interceptor, an optional fused provider, the platform network provider,
 * DIDINLPManager, and a tencentStrategy that is created lazily. start wires up each source once
 * and stop tears them down again; the started flag guards both. requestLocation prefers a fresh or
 * last-known GPS fix. Otherwise it either hands off asynchronously to DIDINLPManager through
 * fallbackToNlp, or picks the fused, tencentStrategy or platform network fix in that order, and
 * feeds each accepted result back to DIDINLPManager. Mode and interval changes are posted to
 * ThreadDispatcher rather than applied on the caller's thread.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import com.didichuxing.bigdata.dp.locsdk.LocationUpdateInternalListener;
import com.didichuxing.bigdata.dp.locsdk.impl.v2.LocConfessor;
import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.EvilTransform;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.omega.sdk.init.OmegaSDK;

class DIDILocationStrategy implements ILocationStrategy {
    private Context context;
    private GpsManager gpsManager;
    private GoogleFLPManager googleFlpManager;
    private OSNLPManager osNlpManager;
    private DIDINLPManager didiNlpManager;
    private TencentLocationStrategy tencentStrategy;
    private StrategyInterceptor<Location> gpsInterceptor;
    /**
     * Volatile because setTimeout writes it from a dispatcher runnable while requestLocation reads
     * it for scheduleSingleLocate.
     */
    private volatile long updateInterval = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();
    /**
     * Holds the GPS result of the latest requestLocation, or null when GPS failed; the
     * fallbackToNlp callbacks deliver only while it is null, so a later GPS success silences a
     * pending asynchronous answer.
     */
    private DIDILocation lastLocation;
    /**
     * Set in initGps and at each restart so that requestLocation restarts GPS at most once every
     * two minutes.
     */
    private long lastGpsRestartTime = 0L;
    private LocationUpdateInternalListener updateListener;
    /**
     * Update interval in milliseconds passed to the fused provider whenever initFlp starts it.
     */
    private long flpIntervalMs = 1000;

    /**
     * Makes start and stop idempotent and stops startTencentStrategy and setLocateMode from
     * creating sources after stop.
     */
    private volatile boolean started = false;

    public boolean active = false;

    public DIDILocationStrategy(Context context) {
        this.context = context;
    }

    /**
     * GPS, DIDINLPManager and the platform network provider always start; the fused provider
     * starts only in HIGH_ACCURATE mode, so googleFlpManager stays null in other modes.
     */
    @Override
    public final void start() {
        if (started) return;
        initGps();
        if (Config.getLocateMode() == Config.LocateMode.HIGH_ACCURATE) {
            initFlp();
        }
        initNlp();
        initOsNlp();
        SensorMonitor.getInstance(context).start();
        started = true;
        LogHelper.log(
                "loc type didi, nlp is google: " + Utils.isGoogleNlp(context));
    }

    private void initNlp() {
        didiNlpManager = new DIDINLPManager(context);
        didiNlpManager.start();
    }

    private void initOsNlp() {
        osNlpManager = OSNLPManager.getInstance();
        osNlpManager.init(context);
        osNlpManager.start();
    }

    private void initFlp() {
        googleFlpManager = new GoogleFLPManager(context);
        googleFlpManager.start(flpIntervalMs);
    }

    private void initGps() {
        gpsManager = GpsManager.getInstance();
        gpsInterceptor = FilterJumpGPSStrategyInterceptor.getInstance(context);
        gpsManager.addInterceptor(gpsInterceptor);
        gpsManager.start(context, Config.getLocateMode());
        lastGpsRestartTime = Utils.getTimeMillis();
        // Converts each pushed GPS fix to a DIDILocation with coordinate type 0 when
        // EvilTransform.isOutOfChina is true and 1 otherwise, corrects its time with LocNTPHelper,
        // and forwards it with 0L; fixes that arrive before addUpdateListener are dropped.
        gpsManager.setGpsListener(new com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.GPSListener() {
            @Override
            public void onLocation(android.location.Location loc) {
                if (updateListener != null) {
                    DIDILocation bLoc = DIDILocation
                            .loadFromSystemLoc(loc, ETraceSource.gps,
                                    EvilTransform.isOutOfChina(loc) ? 0 : 1);
                    LocNTPHelper.correctTime(bLoc);
                    updateListener.onLocationUpdate(bLoc, 0L);
                }
            }
        });
    }

    @Override
    public final void stop() {
        // No-op unless started. Each manager is nulled so the next start builds fresh ones, and
        // lastLocation is cleared so no stale GPS result carries over.
        if (!started) return;
        stopGps();
        stopFlp();
        stopNlp();
        stopOsNlp();
        active = false;
        if (tencentStrategy != null) {
            tencentStrategy.stop();
            tencentStrategy = null;
        }
        SensorMonitor.getInstance(context).stop();
        lastLocation = null;
        started = false;
    }

    private void stopNlp() {
        if (didiNlpManager != null) {
            didiNlpManager.stop();
            didiNlpManager = null;
        }
    }

    private void stopOsNlp() {
        if (osNlpManager != null) {
            osNlpManager.stop();
            osNlpManager = null;
        }
    }

    private void stopGps() {
        if (gpsManager != null) {
            // Undoes initGps in reverse: it detaches the listener and interceptor before destroy,
            // so no fix reaches updateListener during teardown.
            gpsManager.setGpsListener(null);
            gpsManager.removeInterceptor(gpsInterceptor);
            gpsManager.destroy();
            gpsManager = null;
        }
    }

    private void stopFlp() {
        if (googleFlpManager != null) {
            googleFlpManager.stop();
            googleFlpManager = null;
        }
    }

    @Override
    public final void requestLocation(@NonNull final LocConfessor.RetrieveLocationCallback callback) {
        ErrInfo errInfo = new ErrInfo();

        // Without location permission it reports 101 at once and queries no source.
        if (!Utils.hasLocationPermission(context)) {
            setErrorCode(context, 101, errInfo);
            callback.onLocationError(errInfo.getErrorCode(), errInfo);
            return;
        }

        int curMode = Config.getLocateMode().ordinal();
        DIDILocation didiLocation = null;
        OSLocationWrapper lastGpsLoc = null;
        /**
         * Try GPS
         */
        boolean gpsIsOK = gpsManager.isGpsValid();
        // A currently valid GPS gives its last fix; otherwise a non-null last-known location also
        // counts as a GPS success.
        if (gpsIsOK) {
            lastGpsLoc = gpsManager.getLastGpsLocation();
        } else {
            lastGpsLoc = gpsManager.getLastKnownLocation();
            if (lastGpsLoc != null) {
                gpsIsOK = true;
                LogHelper.write("[gps-lastKnownLocation]success");
            }
        }
        if (gpsIsOK && lastGpsLoc!=null) {
            didiLocation = DIDILocation
                    .loadFromSystemLoc(lastGpsLoc, ETraceSource.gps,
                            EvilTransform.isOutOfChina(lastGpsLoc.getLocation()) ? 0 : 1);
            // Storing the GPS result keeps any still-pending fallbackToNlp callback from
            // delivering a second answer.
            lastLocation = didiLocation;
            LogHelper.log("loop:gps valid!");
            didiNlpManager.updateLocation(didiLocation);
        } else {
            long curTime = Utils.getTimeMillis();
            // Restart GPS when it has been silent and not restarted for two minutes
            if (curTime - gpsManager.getLastLocationTime() > 2 * 60 * 1000L && (curTime - lastGpsRestartTime) > 2 * 60 * 1000L &&
                    curMode == Config.LocateMode.HIGH_ACCURATE.ordinal() && !Utils.isPowerSaveMode(context)
                    && SensorMonitor.getInstance(context).isGpsEnabled()) {
                LogHelper.log("restart gps");
                gpsManager.restart(context, Config.LocateMode.HIGH_ACCURATE);
                lastGpsRestartTime = curTime;
            }

            // Cleared so that a fallbackToNlp answer started from this call is allowed through.
            lastLocation = null;
            Location nlpLocation = null;
            Location flpLocation = null;
            if (googleFlpManager != null) {
                flpLocation = googleFlpManager.getLastLocation();
            }
            if (osNlpManager != null) {
                nlpLocation = osNlpManager.getLastLocation();
            }
            if (tencentStrategy != null) {
                // Read before the boundary check. tencentStrategy exists only after an earlier
                // call created it below, so the first roaming call gets nothing from it.
                didiLocation = tencentStrategy.getLocation(null);
            }
            // isInBoundary is true only when the preferred fix lies near the border. Otherwise,
            // including when neither fix exists, the request goes to DIDINLPManager and this
            // method returns without calling the callback itself.
            if (!isInBoundary(flpLocation, nlpLocation)) {
                fallbackToNlp(callback);
                return;
            }
            if ((flpLocation !=null)) {
                // The fused fix wins over tencentStrategy and network fixes and is stored with
                // coordinate type 0.
                didiLocation = DIDILocation.loadFromSystemLoc(flpLocation, ETraceSource.googleflp, 0);
                didiNlpManager.updateLocation(didiLocation);
                LogHelper.write(String.format("[roam loc]flp: %.6f, %.6f, %.6f, %d",
                        flpLocation.getLongitude(),
                        flpLocation.getLatitude(),
                        flpLocation.getAccuracy(),
                        flpLocation.getTime()));
            } else {
                // When this remote toggle is on, border requests without a fused fix also go to
                // fallbackToNlp.
                boolean isUseDidiNlpTaiwan = Apollo.getToggle("locsdk_use_didi_nlp_taiwan").allow();
                LogHelper.write("[apollo]APOLLO_USE_DIDI_NLP_TAIWAN:" + isUseDidiNlpTaiwan);
                if (isUseDidiNlpTaiwan) {
                    fallbackToNlp(callback);
                    return;
                }
                // Created and started on first need; because didiLocation was read above, its
                // first result can only be used on a later request.
                if (tencentStrategy == null) {
                    tencentStrategy = new TencentLocationStrategy(context);
                    startTencentStrategy();
                }
                // A tencentStrategy result is used only with coordinate type 0; otherwise the
                // platform network fix is used, and without one the result is null.
                if (didiLocation != null && didiLocation.getCoordinateType() == 0) {
                    didiNlpManager.updateLocation(didiLocation);
                    LogHelper.write(String.format("[roam loc]tencent: %.6f, %.6f, %.6f, %d",
                            didiLocation.getLongitude(),
                            didiLocation.getLatitude(),
                            didiLocation.getAccuracy(),
                            didiLocation.getTime()));
                } else {
                    if (nlpLocation != null) {
                        didiLocation = DIDILocation.loadFromSystemLoc(nlpLocation, ETraceSource.nlp, 0);
                        didiNlpManager.updateLocation(didiLocation);
                        LogHelper.write(String.format("[roam loc]nlp: %.6f, %.6f, %.6f, %d",
                                nlpLocation.getLongitude(),
                                nlpLocation.getLatitude(),
                                nlpLocation.getAccuracy(),
                                nlpLocation.getTime()));
                    } else {
                        didiLocation = null;
                    }
                }
            }
        }

        // In SAVE_GPS_POWER mode every synchronous request schedules one more single GPS locate,
        // spaced by the current updateInterval.
        if (curMode == Config.LocateMode.SAVE_GPS_POWER.ordinal() && gpsManager != null) {
            gpsManager.scheduleSingleLocate(updateInterval);
        }

        // Fills in an error only if none is set yet; checkErrorState chooses between 101, 301 and
        // 1000.
        if (didiLocation == null && errInfo.getErrorCode() == 0) {
            DIDILocationStrategy.this.checkErrorState(errInfo, null, context);
        }
        if (didiLocation != null) {
            callback.onLocationRetrieved(didiLocation);
        } else {
            callback.onLocationError(errInfo.getErrorCode(), errInfo);
        }
    }

    private void fallbackToNlp(final LocConfessor.RetrieveLocationCallback callback) {
        // Both callbacks act only while lastLocation is null. On error, a cached platform network
        // fix (coordinate type 1) is delivered as a backup, tracked as an event and fed back to
        // DIDINLPManager; without one, the error is passed on unchanged.
        DIDINLPManager.DIDINLPLocationCallback nlpcallback = new DIDINLPManager.DIDINLPLocationCallback() {
            @Override
            public void onLocation(DIDILocation location) {
                if (lastLocation == null) {
                    callback.onLocationRetrieved(location);
                }
            }

            @Override
            public void onError(ErrInfo errInfo) {
                //使用系统nlp兜底
                if (lastLocation == null) {
                    if (osNlpManager == null) {
                        callback.onLocationError(errInfo.getErrorCode(), errInfo);
                        return;
                    }
                    Location cachedLoc = osNlpManager.getLastLocation();
                    if (cachedLoc != null) {
                        DIDILocation outerLoc = DIDILocation.loadFromSystemLoc(cachedLoc, ETraceSource.nlp, 1);
                        callback.onLocationRetrieved(outerLoc);
                        OmegaSDK.trackEvent("nlp_backup_outer_loop");
                        LogHelper.log("[network locate]: use nlp as backup");
                        didiNlpManager.updateLocation(outerLoc);
                        return;
                    }
                    callback.onLocationError(errInfo.getErrorCode(), errInfo);
                }
            }
        };
        // DIDINLPManager is primed with the platform network fix before the asynchronous request
        // starts.
        didiNlpManager.setOsNlpLocation(DIDILocation.loadFromSystemLoc(osNlpManager.getLastLocation(), ETraceSource.nlp, 1));
        didiNlpManager.requestLocation(nlpcallback);
    }

    private boolean isInBoundary(Location flp, Location nlp) {
        // The fused fix takes precedence; the network fix is checked only when there is no fused
        // fix, and with neither fix the result is false.
        if (flp != null) {
            if (EvilTransform
                    .isNearBorder(flp.getLongitude(), flp.getLatitude())) {
                LogHelper.log(
                        String.format("boundary flp: %.6f, %.6f, %d",
                                flp.getLongitude(),
                                flp.getLatitude(),
                                flp.getTime()));
                return true;
            } else {
                return false;
            }
        } else if (nlp != null) {
            if (EvilTransform
                    .isNearBorder(nlp.getLongitude(), nlp.getLatitude())) {
                LogHelper.log(
                        String.format("boundary nlp: %.6f, %.6f, %d",
                                nlp.getLongitude(),
                                nlp.getLatitude(),
                                nlp.getTime()));
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private void startTencentStrategy() {
        // Does nothing after stop, so a strategy created by a late request does not run while this
        // one is stopped.
        if (!started || tencentStrategy == null) {
            return;
        }
        tencentStrategy.start();
    }

    @Override
    public final void addUpdateListener(LocationUpdateInternalListener listener) {
        this.updateListener = listener;
    }

    @Override
    public final synchronized void setLocateMode(final Config.LocateMode mode) {
        // Runs on the dispatcher thread. GPS restarts in the new mode; SAVE_GPS_POWER stops the
        // fused provider, HIGH_ACCURATE creates it only if started and absent, and other modes
        // leave it as it is.
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (gpsManager != null) {
                    gpsManager.restart(context, mode);
                }

                if (mode == Config.LocateMode.SAVE_GPS_POWER) {
                    stopFlp();
                } else if (mode == Config.LocateMode.HIGH_ACCURATE) {
                    if (started && googleFlpManager == null) {
                        initFlp();
                    }
                }
            }
        });
    }

    @Override
    public final void setTimeout(final long timeout) {
        // Posted like setLocateMode; the new value sets both the single-locate spacing in
        // requestLocation and DIDINLPManager's interval.
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                updateInterval = timeout;
                if (didiNlpManager != null) {
                    didiNlpManager.setInterval(timeout);
                }
            }
        });
    }

    @Override
    public final void dump(StringBuilder sb) {
    }

    /**
     * 检查定位的状态
     */
    private void checkErrorState(ErrInfo errInfo, LocationServiceRequest airPortOptions, Context context) {
        // The checks run in order: location switch or GPS off gives 101 before the network check
        // can give 301; 1000 is set only if no code was set before.
        if (!Utils.isLocationSwitchOn(context)
                || !SensorMonitor.getInstance(context).isGpsEnabled()) {
            setErrorCode(context, 101, errInfo);
            return;
        }
        if (!NetUtils.isNetworkAvailable(context)) {
            setErrorCode(context, 301, errInfo);
            return;
        }
        if (errInfo.getErrorCode() == 0) {
            setErrorCode(context, 1000, errInfo);
        }

    }

    private void setErrorCode(Context context, int error, ErrInfo errInfo) {
        // The code is always stored. Messages are set for 301 (network connection error), 1000
        // (failure for other reasons), 101 (no permission, location switch or GPS) and 103 (no
        // Wi-Fi or cell data for locating); any other code gets no message.
        errInfo.setErrorCode(error);
        switch (error) {
            case 301: {
                errInfo.setErrorMessage("网络连接错误，请检查网络。");
            }
            break;
            case 1000: {
                errInfo.setErrorMessage("其他原因引起的定位失败。");
            }
            break;
            case 101: {
                errInfo.setErrorMessage("无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。");
            }
            break;
            case 103: {
                errInfo.setErrorMessage("无法获取用于定位的wifi热点或基站信息。");
            }
            break;
            default:
                break;
        }
    }
}
