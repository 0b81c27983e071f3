/*
 * Answers one-shot location requests by combining several sources: a Google fused provider, an
 * optional Tencent strategy, the OS network provider and, when a remote switch allows, a DIDI NLP
 * manager that is gated by a filter and fed with passively observed GPS fixes. start() creates and
 * starts these sources. requestLocation() either answers from the sources' cached fixes right
 * away, or first asks the NLP manager and falls back to the cached fixes when the NLP answer is
 * rejected or fails. Fused updates meanwhile flow to the registered update listener. The running
 * flag and googleFLPLocation are shared with the callbacks: results after stop() are dropped, and
 * once a fused fix has been delivered, later NLP answers are ignored.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import com.didichuxing.bigdata.dp.locsdk.LocationUpdateInternalListener;
import com.didichuxing.bigdata.dp.locsdk.impl.v2.LocConfessor;
import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

class PlayServiceLocationStrategy implements ILocationStrategy {

    //埋点事件采样率
    private final static int eventSampleRate = ApolloProxy.getInstance().getEventSampleRate();
    private Context context;
    private GoogleFLPManager googleFLPManager;
    private TencentLocationStrategy tencentStrategy;
    private OSNLPManager osNlpManager;
    private DIDINLPManager nlpManager;
    private DIDINLPFilter nlpFilter;

    /**
     * Set from Utils.isTencentDisabled(); the Tencent strategy is started and stopped only while
     * this is false.
     */
    private boolean useTencent = false;
    private boolean nlpEnabled = false;
    private boolean passiveFlagEnabled = false;

    private WifiManagerWrapper wifiManager;

    private LocationUpdateInternalListener updateListener;

    /**
     * Last fused-sourced location handed to a request callback. It is reset at the start of each
     * NLP request and checked by that request's callbacks, so an NLP answer is dropped once a
     * fused result has gone out.
     */
    private DIDILocation googleFLPLocation;

    private PassiveGPSListener passiveGpsListener;

    /**
     * Volatile because location callbacks read it; notifyLocation and notifyError deliver nothing
     * while it is false, including before start() and after stop().
     */
    private volatile boolean running = false;

    public PlayServiceLocationStrategy(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final void setLocateMode(Config.LocateMode locateMode) {
    }

    /**
     * Forwards only to the DIDI NLP manager, which exists only after start() with NLP enabled;
     * otherwise the value is dropped and not remembered.
     */
    @Override
    public final void setTimeout(long timeout) {
        if (nlpManager != null) {
            nlpManager.setTimeout(timeout);
        }
    }

    /**
     * running becomes true only after every source has been started, so request callbacks arriving
     * earlier deliver nothing.
     */
    @Override
    public final void start() {
        startGoogleFlp(); //无 permission 检查
        useTencent = Utils.isTencentDisabled();
        if (!useTencent) {
            startTencent();
        }
        osNlpManager = OSNLPManager.getInstance();
        osNlpManager.init(context);
        osNlpManager.start();
        nlpEnabled = ApolloProxy.getInstance().isDidiNlpEnabled();
        passiveFlagEnabled = ApolloProxy.getInstance().isPassiveGpsEnabled();
        // With DIDI NLP on, the NLP manager, its filter and a passive GPS listener are created
        // instead of the Wi-Fi wrapper; with it off, the Wi-Fi wrapper is initialised only if
        // either remote switch allows Wi-Fi scanning.
        if (nlpEnabled) {
            nlpManager = new DIDINLPManager(context);
            nlpManager.start();
            nlpFilter = new DIDINLPFilter(context, true);
            nlpFilter.start();
            passiveGpsListener = new PassiveGPSListener();
            GpsManager.getInstance().addListener(context, passiveGpsListener);
        } else {
            if (com.telvevan.common.tracesdk.ApolloProxy.getInstance().isWifiScanEnabled()
                    || ApolloProxy.getInstance().isWifiScanEnabled()) {
                wifiManager = WifiManagerWrapper.getInstance();
                wifiManager.init(context);
            }
        }
        // GpsManager is started in both branches, and stop() destroys it.
        GpsManager.getInstance().start(context, null);
        running = true;
    }

    private void startTencent() {
        tencentStrategy = new TencentLocationStrategy(context);
        tencentStrategy.setMode(0);
        tencentStrategy.start();
    }

    /**
     * Every source is stopped and its field nulled, so repeated calls are harmless; running is
     * cleared last so callbacks still in flight deliver nothing.
     */
    @Override
    public final void stop() {
        if (googleFLPManager != null) {
            googleFLPManager.stop();
            googleFLPManager = null;
        }
        if (!useTencent) {
            if (tencentStrategy != null) {
                tencentStrategy.stop();
                tencentStrategy = null;
            }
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
            wifiManager.destroy();
            wifiManager = null;
        }

        if (passiveGpsListener != null) {
            GpsManager.getInstance().removeListener(context, passiveGpsListener);
            passiveGpsListener = null;
        }
        // A later start() does not restore this listener, so addUpdateListener must be called
        // again to receive fused updates.
        updateListener = null;
        googleFLPLocation = null;
        GpsManager.getInstance().destroy();
        running = false;
    }

    @Override
    public final void requestLocation(@NonNull final LocConfessor.RetrieveLocationCallback callback) {
        final Location flpLocation = googleFLPManager != null ? googleFLPManager.getLastLocation() : null;
        // Fields are copied into locals so the callbacks keep the instances present at request
        // time even if stop() nulls the fields meanwhile.
        final DIDINLPManager nlpManager = this.nlpManager;
        final DIDINLPFilter filter = this.nlpFilter;
        final PassiveGPSListener passiveGpsListener = this.passiveGpsListener;
        // NLP is usable only with the remote switch on and with both the manager and the filter
        // created by start().
        final boolean canUseNlpSdk = nlpEnabled && nlpManager != null && filter != null;
        //是否需要用到nlp
        final boolean needForUseNlp = filter != null && filter.isFiltered(flpLocation);
        final boolean getPassiveFlag = this.passiveFlagEnabled;
        // Despite its name, this holds OR-ed strategy bits that are written into each result's
        // extras: 1 means NLP is usable, 2 means the filter wants NLP, and 4 means the passive
        // switch is on. For example, usable NLP with the filter triggered but passive off gives
        // 1|2 = 3.
        final long timeoutMs = combineFlags(canUseNlpSdk ? 1L : 0L,
                needForUseNlp ? 2L : 0L,
                getPassiveFlag ? 4L : 0L);
        // Without usable NLP, or when the filter does not call for it, the cached fixes answer at
        // once.
        if (!canUseNlpSdk || !needForUseNlp) {
            fallbackLocate(callback, timeoutMs);
            return;
        }
        // When NLP would apply but the passive switch is off, the cached fixes answer and a
        // sampled event with ab_replace 0 records that NLP was skipped.
        if (!getPassiveFlag) {
            fallbackLocate(callback, timeoutMs);
            // track global event
            trackNlpFallback();
            return;
        }
        // Cleared so that a fused result delivered for an earlier request does not suppress this
        // request's NLP callbacks.
        googleFLPLocation = null;
        // The newest passive GPS fix, if a listener exists, is handed to the NLP manager before
        // the request is made.
        final DIDILocation passiveLocation = passiveGpsListener != null ? passiveGpsListener.toDidiLocation() : null;
        if (passiveLocation != null) {
            nlpManager.updateGpsLocation(passiveLocation);
        }
        // startTime is taken when the callback object is created, so trackNlpResult reports the
        // time the NLP round trip took.
        nlpManager.requestLocation(new DIDINLPManager.DIDINLPLocationCallback() {
            private long startTime = SystemClock.elapsedRealtime();

            @Override
            public void onLocationChanged(DIDILocation location) {
                // Skipped once a fused fix has been delivered, since notifyLocation then also
                // cancels the NLP request. An accepted NLP fix is delivered, a rejected one falls
                // back to the cached fixes, and both outcomes are tracked.
                if (googleFLPLocation == null) {
                    if (filter.accept(location, flpLocation)) {
                        putStrategyFlags(location, timeoutMs);
                        notifyLocation(callback, location);
                        trackNlpResult(flpLocation, location, 0, true, startTime);
                    } else {
                        fallbackLocate(callback, timeoutMs);
                        trackNlpResult(flpLocation, location, 0, false, startTime);
                    }
                }
            }

            @Override
            public void onLocationError(ErrInfo errInfo) {
                // An NLP error falls back to the cached fixes and is tracked with its error number
                // and notify 0.
                if (googleFLPLocation == null) {
                    fallbackLocate(callback, timeoutMs);
                    trackNlpResult(flpLocation, null, errInfo.getErrNo(), false, startTime);
                }
            }
        });
    }

    /**
     * Picks one cached fix by priority and delivers it, or, when no source has anything, delivers
     * an error built from the permission, location-switch and network state.
     */
    private void fallbackLocate(@NonNull LocConfessor.RetrieveLocationCallback callback, long timeoutMs) {
        final Location flpLocation = googleFLPManager != null ? googleFLPManager.getLastLocation() : null;
        final DIDILocation tencentLocation = tencentStrategy != null ? tencentStrategy.getLastLocation(null) : null;
        final Location osNlpLocation = osNlpManager != null ? osNlpManager.getLastLocation() : null;
        final DIDILocation location;
        // A fused fix wins outright; next comes a Tencent fix whose provider is "gps"; then an OS
        // network fix ahead of a non-GPS Tencent fix; then the OS network fix alone. For example,
        // with no fused fix, a Tencent network fix and an OS network fix, the OS fix is chosen.
        if (flpLocation != null) {
            location = DIDILocation.loadFromSystemLoc(flpLocation, ETraceSource.googleflp, 0);
        } else if (tencentLocation != null) {
            if ("gps".equals(tencentLocation.getProvider())) {
                location = tencentLocation;
            } else {
                if (osNlpLocation != null) {
                    location = DIDILocation.loadFromSystemLoc(osNlpLocation, ETraceSource.nlp, 0);
                } else {
                    location = tencentLocation;
                }
            }
        } else if (osNlpLocation != null) {
            location = DIDILocation.loadFromSystemLoc(osNlpLocation, ETraceSource.nlp, 0);
        } else {
            location = null;
        }

        // Strategy flags are written only on success; the error path carries none.
        if (location != null) {
            putStrategyFlags(location, timeoutMs);
            notifyLocation(callback, location);
        } else {
            ErrInfo err = buildErrorInfo();
            notifyError(callback, err.getErrNo(), err);
        }
    }

    /**
     * Keeps only the newest GPS fix from GpsManager and the wall-clock time it arrived; the fields
     * are volatile because the GPS callback writes them and the request path reads them.
     */
    private class PassiveGPSListener implements GpsManager.GPSListener {

        private volatile Location lastLocation;
        private volatile long lastTimeMillis = 0;

        @Override
        public void onLocation(Location location) {
            lastLocation = location;
            lastTimeMillis = System.currentTimeMillis();
        }

        /**
         * Converts the stored fix using the current coordinate type, stamped with the arrival time
         * rather than the fix's own time.
         */
        final DIDILocation toDidiLocation() {
            return DIDILocation.convert2DidiLocation(lastLocation, "gps", Utils.getCoordinateType(), lastTimeMillis);
        }
    }

    @Override
    public final void addUpdateListener(LocationUpdateInternalListener listener) {
        this.updateListener = listener;
    }

    @Override
    public final void dump(StringBuilder sb) {

    }

    /**
     * 启动Fused Location Provider, 回调为update callback
     */
    private void startGoogleFlp() {
        // Fused updates go only to the update listener, time-corrected and tagged googleflp. They
        // are dropped while no listener is registered and are not gated by running.
        googleFLPManager = new GoogleFLPManager(context);
        googleFLPManager.setListener(new GoogleFLPManager.GoogleFLPListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (updateListener != null) {
                    DIDILocation didiLocation = DIDILocation.loadFromSystemLoc(location, ETraceSource.googleflp, 0);
                    LocNTPHelper.correctTime(didiLocation);
                    updateListener.onLocationUpdate(didiLocation, 0);
                }
            }
        });
        googleFLPManager.start(1000L);
    }

    /**
     * Delivering a fused-sourced fix records it in googleFLPLocation and cancels any pending NLP
     * request, which makes the NLP callbacks ignore later answers.
     */
    private void notifyLocation(@NonNull LocConfessor.RetrieveLocationCallback callback, DIDILocation location) {
        if (running) {
            LocNTPHelper.correctTime(location);
            callback.onLocationChanged(location);
            if (TextUtils.equals(location.getSource(), ETraceSource.googleflp.toString())) {
                googleFLPLocation = location;
                if (nlpManager != null) {
                    nlpManager.cancelRequest();
                }
            }
        }
    }

    private void notifyError(@NonNull LocConfessor.RetrieveLocationCallback callback, int errCode, ErrInfo errInfo) {
        if (running) {
            callback.onLocationError(errCode, errInfo);
        }
    }

    /**
     * 构造ErrInfo
     */
    private ErrInfo buildErrorInfo() {
        ErrInfo err = new ErrInfo();
        // Error 101 is given when permission is missing or the location switch is off, and this is
        // checked before the network. Otherwise the error is 301 when there is no network and 1000
        // for any other failure.
        if (Utils.hasLocationPermission(context) && SensorMonitor.getInstance(context).isLocationEnabled()) {
            if (!NetUtils.isNetworkAvailable(context)) {
                //没有可用网络
                err.setErrNo(301);
                err.setErrMessage("网络连接错误，请检查网络。");
            } else {
                err.setErrNo(1000);
                err.setErrMessage("其他原因引起的定位失败。");
            }
        } else {
            //没有定位权限
            err.setErrNo(101);
            err.setErrMessage("无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。");
        }
        return err;
    }

    /**
     * Shares its event name with trackNlpResult; ab_replace 0 marks a skipped NLP request and 1 a
     * completed NLP attempt, and each event is sent only when the sample-rate check passes.
     */
    private void trackNlpFallback() {
        if (OmegaUtils.shouldTrack(eventSampleRate)) {
            Event event = new Event("locsdk_global_didinlp_result");
            event.putAttr("ab_replace", 0);
            event.putNetType();
            OmegaSDK.trackEvent(event);
        }
    }

    /**
     * Records whether the result was delivered, its provider or "null", whether a fused fix
     * existed at request time, and the elapsed milliseconds since startTimeMs.
     */
    private void trackNlpResult(Location flpLocation, DIDILocation location, int errCode, boolean ok, long startTimeMs) {
        if (OmegaUtils.shouldTrack(eventSampleRate)) {
            Event event = new Event("locsdk_global_didinlp_result");
            event.putAttr("ab_replace", 1);
            event.putAttr("err_code", errCode);
            event.putAttr("notify", ok ? 1 : 0);
            event.putAttr("provider", location != null ? location.getProvider() : "null");
            event.putAttr("has_googleflp", flpLocation != null ? "1" : "0");
            event.putAttr("et", SystemClock.elapsedRealtime() - startTimeMs);
            event.putNetType();
            OmegaSDK.trackEvent(event);
        }
    }

    /**
     * Bitwise OR of all arguments; a null or empty array yields 0.
     */
    private static long combineFlags(long... flags) {
        long f = 0;
        if (flags != null) {
            for (long i : flags) {
                f |= i;
            }
        }
        return f;
    }

    /**
     * Does nothing for a null location or one without an extras bundle.
     */
    private static void putStrategyFlags(DIDILocation l, long flags) {
        if (l != null && l.getExtra() != null) {
            l.getExtra().putLong("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STRATEGY_FLAGS", flags);
        }
    }
}
