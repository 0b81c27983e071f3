/*
 * Chooses and delivers one location for a caller, using Google fused location, Tencent location
 * when Google services are unavailable, the OS network provider, and an optional in-house network
 * locator whose answers are checked by a filter. start() brings the providers up and must run
 * before locate(), because locate() and the delivery helpers read the manager fields it fills and
 * drop results once started is false. stop() tears the providers down and clears them. locate()
 * either asks the network locator and accepts its answer through the filter, or falls back to the
 * latest cached provider fix, and tags each result with a bitmask of the strategy chosen.
 * Continuous Google fused updates go straight to the update listener.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

/**
 * 全球定位策略
 */
class GlobalLocationStrategy implements ILocationStrategy {
    /**
     * Sample rate read once when the class loads; every tracking event in this class is gated on
     * it through OmegaUtils.isSampled.
     */
    private static final int trackingFlag = ApolloProxy.getInstance().getTrackSampleRate();

    private final Context appContext;
    private boolean googleAvailable = false;
    private boolean nlpEnabled = false;
    private boolean passiveGpsEnabled = false;
    /**
     * Volatile so that a stop() on one thread is seen by provider callbacks on another; the
     * delivery helpers check it and discard results after stop().
     */
    private volatile boolean started = false;

    private LocationUpdateInternalListener updateListener;

    private GoogleFLPManager googleFlpManager;
    private TencentLocationStrategy tencentStrategy;

    private DIDINLPManager nlpManager;
    private DIDINLPFilter nlpFilter;
    private OSNLPManager osNlpManager;
    private WifiManagerWrapper wifiManager;
    private PassiveGPSListener passiveGpsListener;
    /**
     * Set when a Google fused result is delivered, and reset to null at the start of each
     * network-locator request; while it is non-null, answers from that request are ignored.
     */
    private DIDILocation cachedLocation;

    public GlobalLocationStrategy(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void start() {
        // Google fused location is started unconditionally, before the availability check; its
        // listener forwards updates only once an update listener has been set.
        startGoogleFlp();

        googleAvailable = Utils.isGoogleServiceAvailable();
        if (!googleAvailable) {
            // Tencent is started only when Google services are missing, and stop() uses the same
            // flag to decide whether to stop it.
            startTencentStrategy();
        }

        // OS NLP 用来兜底
        osNlpManager = OSNLPManager.getInstance();
        osNlpManager.init(appContext);
        osNlpManager.start();
        
        nlpEnabled = ApolloProxy.getInstance().isDidiNlpEnabled();
        passiveGpsEnabled = ApolloProxy.getInstance().isPassiveGpsEnabled();
        // The in-house network locator, its filter and the passive GPS listener are created
        // together, so locate() treats non-null nlpManager and nlpFilter as meaning this mode is
        // on; Wi-Fi scanning is started instead only when this mode is off.
        if (nlpEnabled) {
            nlpManager = new DIDINLPManager(appContext);
            nlpManager.start();

            nlpFilter = new DIDINLPFilter(appContext, true);
            nlpFilter.start();

            // 记录被动GPS位置
            passiveGpsListener = new PassiveGPSListener();
            GpsManager.getInstance().addListener(appContext, passiveGpsListener);

        } else if (com.telvevan.common.tracesdk.ApolloProxy.getInstance().isWifiScanEnabled()
                || ApolloProxy.getInstance().isWifiUpdateEnabled()) {
            wifiManager = WifiManagerWrapper.getInstance();
            wifiManager.start(appContext);
        }

        // GPS is started in every mode, and only after the passive listener has been registered.
        GpsManager.getInstance().start(appContext);

        // Set last, so the delivery helpers only pass results on once every provider has been
        // started.
        this.started = true;
    }

    private void startTencentStrategy() {
        tencentStrategy = new TencentLocationStrategy(appContext);
        tencentStrategy.setMode(0);
        tencentStrategy.start();
    }

    @Override
    public final void stop() {
        if (googleFlpManager != null) {
            googleFlpManager.stop();
            googleFlpManager = null;
        }

        // The googleAvailable check matches start(), which creates the Tencent strategy only when
        // Google services are missing.
        if (!googleAvailable && tencentStrategy != null) {
            tencentStrategy.stop();
            tencentStrategy = null;
        }

        if (osNlpManager != null) {
            osNlpManager.stop();
            osNlpManager = null;
        }

        if (nlpManager != null) {
            nlpManager.stop();
            nlpManager = null;
        }

        if (nlpFilter != null) {
            nlpFilter.stop();
            nlpFilter = null;
        }

        if (wifiManager != null) {
            wifiManager.stop();
            wifiManager = null;
        }

        if (passiveGpsListener != null) {
            GpsManager.getInstance().removeListener(appContext, passiveGpsListener);
            passiveGpsListener = null;
        }

        // Clearing the listener stops fused updates from reaching the caller, and clearing the
        // cache means a later start() does not inherit a suppressing Google result.
        updateListener = null;
        cachedLocation = null;

        started = false;
    }

    /**
     * 主要用于定位
     *
     * @param callback 回调函数
     */
    @Override
    public final void locate(@NonNull final LocConfessor.RetrieveLocationCallback callback) {
        // The last Google fused fix is used both for the filter's decision and as the reference
        // that the network locator's answer is checked against.
        Location fallbackLocation = googleFlpManager != null ? googleFlpManager.getLastLocation() : null;

        // The fields are copied to locals so that the callback below keeps using the instances
        // present at call time, even if stop() later nulls the fields.
        final DIDINLPManager nlpManager = this.nlpManager;
        final DIDINLPFilter filter = this.nlpFilter;
        final Location fallback = fallbackLocation;
        final PassiveGPSListener passiveGps = passiveGpsListener;

        final boolean glp_available = nlpEnabled && nlpManager != null && filter != null;
        final boolean use_filter = filter != null && filter.shouldUse(fallbackLocation);
        final boolean use_gps = passiveGpsEnabled;

        // 记录使用的策略
        final long flags = mergeFlags(
                glp_available ? 1L : 0L,
                use_filter ? 2L : 0L,
                use_gps ? 4L : 0L);

        // Flag bits are 1 for network locator ready, 2 for the filter saying to use it, and 4 for
        // passive GPS enabled; the locator is asked only when all three hold (flags 7). For
        // example, ready and filter agreeing with passive GPS off gives flags 3, which falls back
        // and logs a tracking event without making any request.
        if (glp_available && use_filter) {
            if (use_gps) {
                // Cleared so that this request's answers are not suppressed by a Google result
                // cached from an earlier call.
                cachedLocation = null;

                // 记录被动GPS
                DIDILocation didiLocation = passiveGps != null ? passiveGps.toDidiLocation() : null;
                if (didiLocation != null) {
                    // The newest passive GPS fix is handed to the locator before the request is
                    // made.
                    nlpManager.updateGpsLocation(didiLocation);
                }

                // 开启glp定位(带兜底)
                nlpManager.requestLocation(new DIDINLPManager.DIDINLPLocationCallback() {
                    // Captured when the callback is built, just before requestLocation, so the
                    // tracked et value is the request latency in milliseconds.
                    private long startTime = SystemClock.elapsedRealtime();

                    @Override
                    public final void onLocationChanged(DIDILocation location) {

                        // A non-null value means a Google result was already delivered, which also
                        // cancelled the request, so answers arriving after that are dropped.
                        if (cachedLocation == null) {
                            if (filter.accept(location, fallback)) {
                                putStrategyFlags(location, flags);
                                deliverLocation(callback, location);
                                trackNlpFallbackResult(fallback, location, 0, true, startTime);
                            }
                            // 过滤未通过,走兜底
                            else {
                                // A rejected answer is never delivered; the caller gets the
                                // fallback result or error instead.
                                locateWithFallback(callback, flags);
                                trackNlpFallbackResult(fallback, location, 0, false, startTime);
                            }
                        }
                    }

                    @Override
                    public final void onLocationError(ErrInfo errInfo) {
                        if (cachedLocation == null) {
                            // glp 定位失败的情况下直接兜底
                            locateWithFallback(callback, flags);
                            // No location is available here, so the provider attribute is logged
                            // as "null", along with the locator's error number.
                            trackNlpFallbackResult(fallback, null, errInfo.getErrNo(), false, startTime);
                        }
                    }
                });
            } else {
                // 兜底(不带glp定位)
                locateWithFallback(callback, flags);
                trackNlpResult();
            }
        }
        // 兜底
        else {
            locateWithFallback(callback, flags);
        }
    }

    /**
     * Picks from the last cached fixes without waiting: Google first, then Tencent, then the OS
     * network provider. A Tencent fix beats the OS fix only if its provider is gps or there is no
     * OS fix; for example, a Tencent network fix plus an OS fix yields the OS fix, tagged nlp.
     * With nothing available, the caller gets an error built from the current device state.
     */
    private void locateWithFallback(@NonNull final LocConfessor.RetrieveLocationCallback callback, long flags) {
        Location googleLoc = googleFlpManager != null ? googleFlpManager.getLastLocation() : null;
        DIDILocation tencentLoc = tencentStrategy != null ? tencentStrategy.getLastLocation((ErrInfo) null) : null;
        OSLocationWrapper osLoc = osNlpManager != null ? osNlpManager.getLastLocation() : null;

        DIDILocation location = null;
        if (googleLoc != null) {
            // Because the source is googleflp, deliverLocation caches this fix and cancels any
            // pending network locator request.
            location = DIDILocation.loadFromSystemLoc(googleLoc, ETraceSource.googleflp, 0);
        } else if (tencentLoc != null) {
            if ("gps".equals(tencentLoc.getProvider()) || osLoc == null) {
                location = tencentLoc;
            } else {
                // 优选AndroidSDK NLP
                location = DIDILocation.loadFromSystemLoc(osLoc, ETraceSource.nlp, 0);
            }
        } else if (osLoc != null) {
            location = DIDILocation.loadFromSystemLoc(osLoc, ETraceSource.nlp, 0);
        }

        if (location != null) {
            putStrategyFlags(location, flags);
            deliverLocation(callback, location);
        } else {
            ErrInfo errInfo = buildErrorInfo();
            deliverError(callback, errInfo.getErrNo(), errInfo);
        }
    }

    @Override
    public final void setUpdateInterval(long updateIntervalMs) {
        // Only the network locator takes the interval; Google fused keeps the 1 s interval set in
        // startGoogleFlp.
        if (nlpManager != null) {
            nlpManager.setUpdateInterval(updateIntervalMs);
        }
    }

    @Override
    public final void setUpdateListener(final LocationUpdateInternalListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public final void onTimeout(long timeoutMs) {
    }

    @Override
    public final void dump(final StringBuilder output) {
    }

    private void startGoogleFlp() {
        googleFlpManager = new GoogleFLPManager(appContext);
        googleFlpManager.setListener(new GoogleFLPManager.GoogleFLPListener() {
            @Override
            public final void onLocationChanged(Location loc) {
                // The listener is read on each update, so updates arriving before
                // setUpdateListener or after stop() are skipped.
                if (updateListener != null) {
                    DIDILocation location = DIDILocation.loadFromSystemLoc(loc, ETraceSource.googleflp, 0);
                    LocNTPHelper.adjustTime(location);
                    updateListener.onLocationUpdate(location, 0L);
                }
            }
        });
        googleFlpManager.start(1000L); // 1s
    }

    private void deliverLocation(@NonNull final LocConfessor.RetrieveLocationCallback callback, DIDILocation location) {
        // After stop(), results are dropped silently, so a callback that fires late never reaches
        // the caller.
        if (this.started) {
            LocNTPHelper.adjustTime(location);
            callback.onLocationChanged(location);

            // 保存Google FLP定位结果
            if (TextUtils.equals(location.getSource(), ETraceSource.googleflp.toString())) {
                cachedLocation = location;
                if (nlpManager != null) {
                    nlpManager.cancelRequest();
                }
            }
        }
    }

    private void deliverError(@NonNull final LocConfessor.RetrieveLocationCallback callback,
            int errCode, ErrInfo errInfo) {
        if (this.started) {
            callback.onLocationError(errCode, errInfo);
        }
    }

    /**
     * Causes are checked in order, so a missing permission or a disabled location switch (101) is
     * reported even when the network is also down (301); 1000 covers everything else.
     */
    private ErrInfo buildErrorInfo() {
        ErrInfo errorInfo = new ErrInfo();
        if (!Utils.hasLocationPermission(appContext) || !SensorMonitor.getInstance(appContext).isLocationSwitchOn()) {
            errorInfo.setErrNo(101);
            errorInfo.setErrMessage("无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。");
        } else if (!NetUtils.isNetworkConnected(appContext)) {
            errorInfo.setErrNo(301);
            errorInfo.setErrMessage("网络连接错误，请检查网络。");
        } else {
            errorInfo.setErrNo(1000);
            errorInfo.setErrMessage("其他原因引起的定位失败。");
        }
        return errorInfo;
    }

    private void trackNlpResult() {
        if (OmegaUtils.isSampled(trackingFlag)) {
            Event event = new Event("locsdk_global_didinlp_result");
            event.putAttr("ab_replace", 0);
            event.putNetType();
            OmegaSDK.trackEvent(event);
        }
    }

    /**
     * Logs whether the answer was delivered (notify), the locator's provider, whether a Google
     * reference fix existed, and the elapsed time since the request.
     */
    private void trackNlpFallbackResult(Location googleLoc, DIDILocation nlpLoc, int err_code, boolean notify, long start_time) {
        if (OmegaUtils.isSampled(trackingFlag)) {
            Event event = new Event("locsdk_global_didinlp_result");
            event.putAttr("ab_replace", 1);
            event.putAttr("err_code", err_code);
            event.putAttr("notify", notify ? 1 : 0);
            event.putAttr("provider", nlpLoc != null ? nlpLoc.getProvider() : "null");
            event.putAttr("has_googleflp", googleLoc != null ? "1" : "0");
            event.putAttr("et", SystemClock.elapsedRealtime() - start_time);
            event.putNetType();
            OmegaSDK.trackEvent(event);
        }
    }

    /**
     * ORs the three bit values into one mask; for example, 1, 2 and 0 give 3.
     */
    private static long mergeFlags(final long... flags) {
        long result = 0;
        if (flags != null) {
            for (int i = 0; i < 3; ++i) {
                result |= flags[i];
            }
        }
        return result;
    }

    private static void putStrategyFlags(final DIDILocation location, long flags) {
        // The flags go into the location's extra bundle under a fixed key; nothing is stored when
        // there is no extra.
        if (location != null && location.getExtra() != null) {
            location.getExtra().putLong("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STRATEGY_FLAGS", flags);
        }
    }

    /**
     * Keeps only the newest passive GPS fix; the field is volatile because it is written by GPS
     * callbacks and read from locate().
     */
    private class PassiveGPSListener implements GpsManager.GPSListener {

        private volatile OSLocationWrapper latestLocation;

        @Override
        public final void onLocationUpdate(final OSLocationWrapper location) {
            this.latestLocation = location;
        }

        final DIDILocation toDidiLocation() {
            // Converts the stored fix on demand, using the coordinate type current at the time of
            // the call.
            return DIDILocation.loadFromSystemLoc(this.latestLocation, ETraceSource.gps, Utils.getCoordinateType());
        }
    }
}
