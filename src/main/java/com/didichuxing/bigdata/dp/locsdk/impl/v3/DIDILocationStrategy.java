/*
 * Coordinates the SDK's location sources. start() brings up the GPS/FLP unifier, the SDK network
 * locator, the OS network locator and the sensor monitor, and stop() tears them down.
 * requestLocation() answers from the unifier's latest GPS/FLP fix when there is one. Otherwise it
 * triggers a new fix and falls back to network location, with the OS network fix as a last resort.
 * The shared lastLocation field links these paths: continuous updates set it through the listener
 * wrapper, and a non-null value suppresses late network results.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvevan.common.tracesdk.IBamaiLogInterface;
import com.telvevan.common.tracesdk.TraceManager;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.GPSFLPLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.omega.sdk.init.OmegaSDK;

/**
 * 定位策略
 */
public class DIDILocationStrategy implements ILocationStrategy {

    /**
     * Last location has gotten from location provider.
     */
    private DIDILocation lastLocation;

    /**
     * Volatile because setUpdateInterval writes it on the dispatcher thread while other threads
     * may read it.
     */
    private volatile long updateInterval = DIDILocationUpdateOption.IntervalMode.NORMAL
            .getValue();

    private Context context;

    /**
     * Snapshot of the mode last applied, refreshed in start() and refreshConfig().
     */
    private Config.LocateMode locateMode = Config.getLocateMode();

    private boolean traceApEnabled = false;

    private GPSFLPUnifier gpsFlpUnifier;

    private DIDINLPManager nlpManager;

    private OSNLPManager osNlpManager;

    DIDILocationStrategy(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final void start() {
        locateMode = Config.getLocateMode();
        // The unifier registers whatever updateListener holds right now, so setUpdateListener()
        // must be called before start(); a listener set later is not attached until the next
        // start().
        initGpsFlpUnifier();
        initNlpManager();
        initOsNlpManager();
        SensorMonitor.getInstance(context).start();
        LogHelper.log("loc type nimbus, nlp is google: "
                + Utils.hasGoogleLocationService(context));
    }

    private void initNlpManager() {
        nlpManager = new DIDINLPManager(context);
        nlpManager.start();
    }

    private void initOsNlpManager() {
        osNlpManager = OSNLPManager.getInstance();
        osNlpManager.init(context);
        osNlpManager.start();
    }

    @Override
    public final void stop() {
        // Removes the listener before dropping the unifier reference, and clears lastLocation so
        // no stale fix suppresses later network results.
        releaseGpsFlpUnifier();
        stopNlpManager();
        stopOsNlpManager();
        SensorMonitor.getInstance(context).stop();
        // Stops AP tracing unconditionally, even if refreshConfig never started it.
        stopApTrace();
    }

    private void stopNlpManager() {
        if (null != nlpManager) {
            nlpManager.stop();
            nlpManager = null;
        }
    }

    private void stopOsNlpManager() {
        if (null != osNlpManager) {
            osNlpManager.stop();
            osNlpManager = null;
        }
    }

    @Override
    public final void requestLocation(@NonNull LocConfessor.RetrieveLocationCallback callback) {
        // With location switched off, error 101 is reported at once and no provider is touched.
        if (Utils.isLocationDisabled(context)) {
            ErrInfo errInfo = new ErrInfo();
            fillPermissionError(context, 101, errInfo);
            callback.onError(errInfo.getErrNo(), errInfo);
            return;
        }
        // Relies on start() having created gpsFlpUnifier and nlpManager; a null wrapper or a
        // wrapper without a fix falls through to the network path.
        GPSFLPLocationWrapper locationWrapper = gpsFlpUnifier.getLastLocationWrapper();
        DIDILocation location = locationWrapper != null ? locationWrapper.getLocation() : null;
        if (location != null) {//存在可用GPS或FLP
            // The caller gets a clone, so edits to it do not alter the unifier's cached fix. The
            // same clone is stored as lastLocation and passed to the network manager as the latest
            // known position.
            final DIDILocation copy = DIDILocation.cloneFrom(location);
            final DIDILocation loc = copy;
            callback.onLocation(loc);
            {
                lastLocation = copy;
                nlpManager.updateLastLocation(loc);
            }
            return;
        }
        // Clearing lastLocation arms the network callbacks. They deliver only while it stays null,
        // so a GPS/FLP fix that arrives first through the listener wrapper wins.
        lastLocation = null;
        // Asks the unifier for a fresh fix in parallel with the network request.
        gpsFlpUnifier.triggerLocate();
        locateViaNlp(callback);
    }

    private void locateViaNlp(final LocConfessor.RetrieveLocationCallback callback) {
        // Wraps the caller's callback so network results and errors are dropped once another
        // source has set lastLocation.
        DIDINLPManager.DIDINLPLocationCallback wrappedCallback = new DIDINLPManager.DIDINLPLocationCallback() {
            @Override
            public final void onLocation(DIDILocation location) {
                if (lastLocation == null) {//若获取到NLP，但前台请求已经被赋值
                    callback.onLocation(location);
                }
            }

            @Override
            public final void onError(ErrInfo error) {
                // On network failure, falls back to the OS network fix if the OS manager is still
                // running and has one; otherwise the original error is passed on.
                if (lastLocation == null) {
                    if (osNlpManager == null) {
                        callback.onError(error.getErrNo(), error);
                        return;
                    }
                    OSLocationWrapper osLocationWrapper = osNlpManager.getLastLocation();
                    if (osLocationWrapper != null) {
                        DIDILocation nlpLocation = DIDILocation
                                .loadFromSystemLoc(osLocationWrapper, ETraceSource.nlp, 1);
                        // The fallback fix is tracked as an event, logged and fed back to the
                        // network manager as its last location.
                        callback.onLocation(nlpLocation);
                        OmegaSDK.trackEvent("nlp_backup_outer_loop");
                        LogHelper.log("[network locate]: use nlp as backup");
                        nlpManager.updateLastLocation(nlpLocation);
                    } else {
                        callback.onError(error.getErrNo(), error);
                    }
                }
            }
        };
        // Hands the current OS network fix to the network manager as a backup before the request
        // is issued.
        nlpManager.setBackupLocation(DIDILocation.loadFromSystemLoc(osNlpManager.getLastLocation(), ETraceSource.nlp, 1));
        nlpManager.requestLocation(wrappedCallback);
    }

    @Override
    public final void setUpdateInterval(final long interval) {
        // The field write and the GPS and network notifications run in that order on the
        // dispatcher thread, and this method returns before they run.
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                updateInterval = interval;

                GpsManager.getInstance().onUpdateIntervalChanged();
                if (nlpManager != null) {
                    nlpManager.setUpdateInterval(interval);
                }
            }
        });
    }

    @Override
    public final void appendDebugInfo(StringBuilder sb) {

    }

    private LocationUpdateInternalListener updateListener;

    @Override
    public final void setUpdateListener(LocationUpdateInternalListener listener) {
        // Wrapped so each delivered fix gets GPS extras and updates lastLocation before it reaches
        // the caller.
        updateListener = new DirectLocationListenerWrapper(listener);
    }

    @Override
    public final void refreshConfig(long interval) {
        // AP tracing follows background permission. A running trace stops when background location
        // is not allowed, and a stopped one starts when it is; any other combination leaves it as
        // is.
        TraceManager traceManager = TraceManager.getInstance(this.context);
        if (traceManager.isTracing() && !Utils.canLocateInBackground(context)) {
            stopApTrace();
        } else if (!traceManager.isTracing() && Utils.canLocateInBackground(context)) {
            startApTrace();
        }

        // Locate config, the GPS manager notice and the mode update are applied on every call,
        // whether or not the mode changed.
        gpsFlpUnifier.applyLocateConfig(Config.getLocateConfig());
        GpsManager.getInstance().onConfigChanged();
        gpsFlpUnifier.updateLocateMode(Config.getLocateMode(), interval);
        if (locateMode != Config.getLocateMode()) {
            // 模式改变也需要做的事情
            locateMode = Config.getLocateMode();
        }
    }

    private void startApTrace() {
        // The remote flag is re-read on each start attempt; when it is off, nothing else happens.
        traceApEnabled = ApolloProxy.getInstance().isAllowTraceAp();
        LogHelper.logNormal("[apollo] locsdk_allow_trace_ap : " + traceApEnabled);
        if (!traceApEnabled) {
            return;
        }
        if (context != null) {
            LogHelper.logNormal("[WIFI AP]startTrace");
            TraceManager traceManager = TraceManager.getInstance(context);
            // Trace output is routed to the SDK's normal log, with debug mode off before tracing
            // starts.
            traceManager.setLogInterface(new IBamaiLogInterface() {
                @Override
                public final void log(String string) {
                    LogHelper.logNormal(string);
                }
            });
            traceManager.setTraceMode(2);
            traceManager.setDebugMode(false);
            traceManager.startTrace();
        }
    }

    private void stopApTrace() {
        LogHelper.logNormal("[WIFI AP]stopTrace");
        if (context != null) {
            TraceManager.getInstance(context).stopTrace();
        }
    }

    private void initGpsFlpUnifier() {
        gpsFlpUnifier = GPSFLPUnifier.getInstance();
        gpsFlpUnifier.init(context);
        gpsFlpUnifier.addListener(updateListener);
    }

    private void releaseGpsFlpUnifier() {
        if (gpsFlpUnifier != null) {
            gpsFlpUnifier.removeListener(updateListener);
            gpsFlpUnifier = null;
        }
        lastLocation = null;
    }

    private void fillPermissionError(Context context, int opCode, ErrInfo error) {
        // The error number is always 101 and the message is fixed, whatever opCode is passed.
        error.setErrNo(101);
        error.setErrMsg("\u65e0\u5b9a\u4f4d\u6743\u9650\uff0c\u8bf7\u6388\u4e88\u5e94\u7528\u5b9a\u4f4d\u76f8\u5173\u6743\u9650,\u5e76\u5f00\u542f\u5b9a\u4f4d\u5f00\u5173\u548cGPS\u3002");
    }

    /**
     * Decorates each continuous update before forwarding it to the caller's listener.
     */
    private class DirectLocationListenerWrapper implements LocationUpdateInternalListener {
        private LocationUpdateInternalListener delegate;

        public DirectLocationListenerWrapper(LocationUpdateInternalListener listener) {
            this.delegate = listener;
        }

        @Override
        public final void onLocation(final DIDILocation location, long errno) {
            // A wrapper built from a null listener drops updates silently.
            if (delegate == null) {
                return;
            }

            // Adds GpsManager's current fix satellite count and GPS signal level to the location's
            // extras.
            location.getExtra().putInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM",
                    GpsManager.getInstance().getFixSatelliteNum());
            location.getExtra().putFloat("EXTRA_KEY_GPS_SIGNAL_LEVEL", GpsManager.getInstance().getGpsSignalLevel());
            // Recording the fix here makes any pending network callback from requestLocation
            // ignore its result.
            lastLocation = location;

            delegate.onLocation(location, errno);
        }

        @Override
        public final void onError(ErrInfo error, long errno) {
            if (delegate == null) {
                return;
            }
            delegate.onError(error, errno);
        }
    }
}
