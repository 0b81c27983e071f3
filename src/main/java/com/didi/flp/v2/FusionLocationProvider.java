/*
 * Fuses GPS, bluetooth, network and dead-reckoning inputs into one location stream by feeding them
 * to native JniUtils code and passing each fused result to a listener. Every entry point that
 * posts work hands it to one private HandlerThread, and a few volatile fields are read by getters
 * on the caller's thread. A raw fix goes through processLocation, dispatchLocation, native fusion
 * and then outputLocation; bluetooth fixes go through processBtLocation and may re-enter
 * dispatchLocation. Three re-armed timers take over when fixes stop: lost-GPS output, bluetooth
 * relative output and network shutdown. Until startProvider sets running, GPS fixes are passed
 * through unfused.
 */
package com.didi.flp.v2;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.didi.flp.Const;
import com.didi.flp.FLPLocationListener;
import com.didi.flp.FLPNlpManager;
import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.NmeaInfoManager;
import com.didi.flp.NoFusionListener;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.data_structure.GpsStatusWrapper;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Pos2TunnelDistResult;
import com.didi.flp.gnss.GnssAssistManager;
import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.vdr.FileUtils;
import com.didi.flp.utils.StringUtils;
import com.didi.flp.v2.entity.InternalLocation;
import com.didi.flp.v2.gps_quality_estimate.GPSQualityEstimator;
import com.didi.flp.v2.scene_loc_fusion.BadGPSFusion;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.weltetor.loc.transfer.adapter.BTLocTransferManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FusionLocationProvider extends com.didi.flp.FusionLocationProvider {
    /**
     * Last map-matched link; volatile so getLastMMInfo can read it on a caller thread while
     * updateMmInfo writes it on the handler thread.
     */
    private volatile VDRLinkInfo lastLinkInfo;
    private NmeaInfoManager nmeaManager;
    private String deviceId = WsgSecInfo.deviceId(this.context) + " " + Build.FINGERPRINT;
    /**
     * Directory holding the quality model files; when it is empty, startProvider returns before
     * setting running.
     */
    private String modelDir = "";
    /**
     * Timer tasks built in the constructor and re-armed from dispatchLocation; stopProvider
     * removes all three from the handler queue.
     */
    private Runnable lostGpsRunnable;
    private Runnable btOutputRunnable;
    private Runnable nlpRunnable;
    /**
     * Largest allowed age in ms of the newest buffered bluetooth fix for btOutputRunnable to emit
     * it; the constructor overwrites it from ApolloProxy.
     */
    private long btLocMaxAgeMs = 300;
    /**
     * Buffer of at most two bluetooth fixes, oldest at index 0 and newest at index 1, filled by
     * processBtLocation and read by the relative-output path.
     */
    private ArrayList<Location> btLocations = new ArrayList<>();
    /**
     * Each dispatched non-bluetooth fix clears this, and btOutputRunnable sets it back to true;
     * while it is false, bluetooth fixes are buffered but not emitted.
     */
    private boolean gpsValid = true;
    private boolean useBtLocInTunnel = true;
    private boolean useBtLocExitingTunnel = true;
    /**
     * True once btOutputRunnable has fired with no GPS fix since; each new bluetooth fix is then
     * turned into a relative location instead of being dispatched raw. The next GPS fix and
     * lostGpsRunnable clear it.
     */
    private boolean btOutputActive = false;
    private boolean useBtAbsoluteLoc = false;
    /**
     * Cleared when a bluetooth fix arrives after a 2-to-0 tunnel flag change with exit use
     * disabled; bluetooth output stays blocked until a GPS fix passes the filter in
     * processLocation or the provider stops.
     */
    private boolean btOutputAllowed = true;
    /**
     * Elevated-road state passed into every fused output; it stays 0 unless updateElevatedRoad
     * applies a value with detection enabled.
     */
    private int elevatedRoadState = 0;
    /**
     * Recent fused outputs, capped at eleven entries by outputLocation and read by the GPS filter
     * estimator in processLocation.
     */
    private ArrayList<FLPLocation> locationHistory = new ArrayList<>();
    private GpsStatusWrapper gpsStatusWrapper = new GpsStatusWrapper();
    private FLPLocation lastFlpLocation;
    private DidiVDRLocation lastVdrLocation;
    private FLPLocationListener locationListener;
    private Context context;
    /**
     * Registered with BadGPSFusion in startProvider. When it fires, native fusion is told not to
     * fuse on bad GPS and the quality estimator's last quality is reset; a native failure is
     * logged and the reset still runs.
     */
    private NoFusionListener noFusionListener = new NoFusionListener() {
        @Override
        public void onNoFusion() {
            try {
                JniUtils.forceNotFusionOnBadGps();
            } catch (Throwable e) {
                StringUtils.logError("[FLP] --> JniUtils.forceNotFusionOnBadGps:" + e.getMessage());
            }
            GPSQualityEstimator.getInstance().resetLastQuality();
        }
    };
    /**
     * Registered with the NLP manager in startProvider; network fixes reach native fusion only
     * through updateNetLocation, which ignores them while not running.
     */
    @Deprecated
    private NLPManager.NetLocationListener netLocationListener = new NLPManager.NetLocationListener() {
        @Override
        public final void onNetLocation(NetLocation netLocation) {
            FusionLocationProvider.this.updateNetLocation(netLocation);
        }
    };
    /**
     * Set true at the end of startProvider and false at the end of stopProvider; dispatchLocation
     * uses it to choose between fusing a fix and passing it through.
     */
    private volatile boolean running = false;
    private String extraTag;
    private HandlerThread handlerThread;
    /**
     * Stays null when the constructor got a null context, so every entry point that posts work
     * does nothing.
     */
    private volatile Handler handler;
    private long statusCheckIntervalMs = 1000;
    /**
     * Current and previous tunnel flags, written only by applyTunnelFlag; the previous value lets
     * processBtLocation detect a change from 2 to 0.
     */
    private volatile int tunnelFlag = 0;
    private volatile int lastTunnelFlag = 0;
    /**
     * Read once from ApolloProxy in initVdrConfig; when true, the VDR estimate is pushed into
     * native fusion before each fused output.
     */
    private volatile boolean vdrEnabled = false;
    /**
     * Make the parameter log lines in filterTunnelGps and filterGpsWithoutSatellites print once
     * per instance.
     */
    private boolean gpsParamsLogged = false;
    private boolean satelliteParamsLogged = false;
    private boolean uploadBtStats = false;
    private boolean tunnelUpdateEnabled = false;
    /**
     * Set by loadTunnelConstants when an NLP request config exists; the next accepted fix then
     * starts the network manager if it is not already started.
     */
    private volatile boolean gpsTriggersNlp = false;
    private String vdrConfig = "";
    private VDRManager2 vdrManager;
    private NLPManager nlpManager;

    public FusionLocationProvider(Context context2) {
        // With a null context the constructor returns before any thread or handler is created.
        if (context2 == null) {
            return;
        }
        this.context = context2;
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        this.handlerThread = new HandlerThread("FLP_INTERNAL_THREAD");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
        // The static NLP timing constants and the VDR tag are loaded here, before startProvider
        // reads Const.fastIntervalMs and vdrConfig.
        loadTunnelConstants();
        initVdrConfig();
        this.useBtAbsoluteLoc = ApolloProxy.getInstance().isBluetoothAbsoluteLocApplied();
        this.useBtLocInTunnel = ApolloProxy.getInstance().isFlpUseLocInTunnel();
        this.useBtLocExitingTunnel = ApolloProxy.getInstance().isFlpUseLocExitingTunnel();
        this.uploadBtStats = ApolloProxy.getInstance().isBluetoothLocStatisticsUploadEnabled();
        this.btLocMaxAgeMs = ApolloProxy.getInstance().getBtLocRelativeTimeMs();
        this.tunnelUpdateEnabled = ApolloProxy.getInstance().isTunnelUpdateEnabled();
        this.nmeaManager = new NmeaInfoManager(this.context);
        // Armed 1500 ms after each accepted fix. If no later fix cancels it, it tells native
        // fusion GPS is lost, leaves bluetooth relative mode, reposts itself every 1000 ms and
        // emits a fused location each time; for example, a last fix at t=0 gives outputs at 1500,
        // 2500 and 3500 ms until a new fix arrives.
        this.lostGpsRunnable = new Runnable() {
            @Override
            public void run() {
                StringUtils.logInfo("[FLP] --> lost gps !");
                FusionLocationProvider.this.btOutputActive = false;
                try {
                    JniUtils.lostGps();
                } catch (Throwable e) {
                    StringUtils.logError("[FLP] --> JniUtils.lostGps:" + e.getMessage());
                }
                if (FusionLocationProvider.this.handler != null) {
                    FusionLocationProvider.this.handler.postDelayed(FusionLocationProvider.this.lostGpsRunnable, 1000);
                }
                FusionLocationProvider.this.outputFuseLocation();
            }
        };
        // The model assets are copied to disk here, on the constructing thread, before
        // startProvider loads them.
        this.modelDir = getModelDir();
        // Armed 1200 ms after each GPS-source fix. When it fires, GPS has paused, so it re-enables
        // bluetooth output and, if the newest buffered bluetooth fix is recent enough, emits a
        // relative location at once.
        this.btOutputRunnable = new Runnable() {
            @Override
            public void run() {
                StringUtils.logInfo("[FLP] try output bluetooth location ");
                FusionLocationProvider.this.gpsValid = true;
                FusionLocationProvider.this.btOutputActive = true;
                if (FusionLocationProvider.this.btLocations.size() < 2) {
                    return;
                }
                // Age check on the newest buffered fix at index 1. With the default 300 ms limit,
                // a fix stamped at 10000 ms and read at 10400 ms is 400 ms old and is skipped;
                // later bluetooth fixes still go out through processBtLocation because both flags
                // are already set.
                if (SystemClock.elapsedRealtime() - FusionLocationProvider.this.btLocations.get(1).getExtras().getLong("didi_bt_loc_elapsed_realtime") > FusionLocationProvider.this.btLocMaxAgeMs) {
                    StringUtils.logInfo("[FLP] last bluetooth location time > 800");
                    return;
                }
                FusionLocationProvider.this.outputBluetoothRelativeLocation();
            }
        };
        // Armed 8000 ms after each accepted fix; if no fix arrives in that time, the network
        // manager is stopped and the quality estimator cleared.
        this.nlpRunnable = new Runnable() {
            @Override
            public void run() {
                FusionLocationProvider.this.nlpManager.stop();
                GPSQualityEstimator.getInstance().clear();
            }
        };
        StringUtils.logInfo("[FLP] --> V2 Init and Create Thread");
    }

    @Override
    public final void start() {
        // Startup is posted, so it runs on the handler thread after any work already queued; with
        // no handler the call is dropped.
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    FusionLocationProvider.this.startProvider();
                }
            });
        }
    }

    private void startProvider() {
        logApolloFlags();
        // Repeated start calls are no-ops while running, but logApolloFlags above still runs each
        // time.
        if (!this.running) {
            StringUtils.logError("[FLP] --> FLP V2 start");
            // The shared singletons are wired to this handler before any fix is fused, so their
            // callbacks and timers run on the same thread.
            BadGPSFusion instance = BadGPSFusion.getInstance();
            instance.setNoFusionListener(this.noFusionListener);
            instance.setHandler(this.handler);
            this.vdrManager = VDRManager2.getInstance();
            this.vdrManager.init(this.context, this.handler);
            this.vdrManager.setProviderTag(this.vdrConfig);
            if (StringUtils.logInterface != null) {
                this.vdrManager.setLogInterface(StringUtils.logInterface);
            }
            this.nlpManager = NLPManager.getInstance();
            this.nlpManager.setPostInterval(Const.fastIntervalMs);
            this.nlpManager.setHandler(this.handler);
            this.nlpManager.setNetLocationListener(this.netLocationListener);
            // An empty model dir aborts start before running is set, so the provider stays in
            // pass-through mode and GPS fixes reach the listener unfused.
            if (this.modelDir.equals("")) {
                StringUtils.logError("[FLP] --> Start error : Model Base Dir Path Get Error!!");
                return;
            }
            // Model load failures are only logged, and startup continues.
            try {
                boolean initModel = JniUtils.initModel(this.modelDir + "gps_quality_flp4.model");
                boolean initObsModel = JniUtils.initObsModel(this.modelDir + "obs_flp4.model");
                StringUtils.logInfo("quality model" + this.modelDir + " , " + initModel + " , " + initObsModel);
            } catch (Throwable th) {
                Throwable th2 = th;
                StringUtils.logError("quality model" + this.modelDir + " , " + th2.toString());
            }
            if (this.vdrEnabled) {
                this.vdrManager.stop();
            }
            // running is set before native startFlp, so a failing native start still leaves the
            // provider in fused mode.
            this.running = true;
            try {
                JniUtils.startFlp();
            } catch (Throwable e) {
                StringUtils.logError("[FLP] --> JniUtils.startFlp:" + e.getMessage());
            }
            // The trace tag is applied only when setBizCode supplied a non-empty string before
            // this code ran.
            this.vdrManager.startSensorTrace();
            if (!TextUtils.isEmpty(this.extraTag)) {
                this.vdrManager.setTraceTag(this.extraTag);
            }
        }
    }

    private void logApolloFlags() {
        StringUtils.logError("[FLP] --> apollo : flpsdk_use_new_v2p - " + true);
        StringUtils.logError("[FLP] --> apollo : flpsdk_vdr_strategy - " + this.vdrEnabled);
        StringUtils.logError("[FLP] --> apollo : flpsdk_upload_bluetooth_location_4_statistics - " + this.uploadBtStats);
        StringUtils.logError("[FLP] --> apollo : flpsdk_use_bluetooth_absolute_loc - " + this.useBtAbsoluteLoc);
        StringUtils.logError("[FLP] --> apollo : locsdk_start_bluetooth_transfer#flp_use_loc_in_tunnel - " + this.useBtLocInTunnel);
        StringUtils.logError("[FLP] --> apollo : locsdk_start_bluetooth_transfer#flp_use_loc_exiting_tunnel - " + this.useBtLocExitingTunnel);
        StringUtils.logError("[FLP] --> apollo : flpsdk_use_bt_loc_relative_time#time_ms - " + this.btLocMaxAgeMs);
        StringUtils.logError("[FLP] --> apollo : flpsdk_update_tunnel#enable - " + this.tunnelUpdateEnabled);
    }

    @Override
    public final void updateLocation(final Location location) {
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    FusionLocationProvider.this.processLocation(location);
                }
            });
        }
    }

    /**
     * First stage for raw fixes on the handler thread. The estimator may drop the fix based on
     * recent fused history; a kept fix resets the estimator's index, re-allows bluetooth output
     * and is annotated before dispatch.
     */
    private void processLocation(Location location) {
        if (this.nmeaManager != null) {
            this.nmeaManager.setLocation(location);
        }
        // Passes -1.0 as the NMEA value when there is no NMEA manager. Returning here re-arms no
        // timer, so a run of dropped fixes lets lostGpsRunnable fire.
        if (FilterGpsInUsingBtLocEstimator.getInstance().shouldFilterGps(this.locationHistory, this.lastFlpLocation, location, this.nmeaManager == null ? -1.0d : this.nmeaManager.getAltitude())) {
            return;
        }
        FilterGpsInUsingBtLocEstimator.getInstance().resetFilterIndex();
        if (!this.btOutputAllowed) {
            this.btOutputAllowed = true;
        }
        // A fix without extras gets a new Bundle so the satellite count, signal level and NMEA
        // value can be attached before dispatch.
        if (location.getExtras() == null) {
            location.setExtras(new Bundle());
        }
        location.getExtras().putInt("didi_fix_satellite_num", this.gpsStatusWrapper.getFixSatelliteNum());
        location.getExtras().putFloat("didi_signal_level", this.gpsStatusWrapper.getGpsSignalLevel());
        location.getExtras().putFloat("didi_nmea_gga_hdop", this.nmeaManager.getAltitude());
        dispatchLocation(location);
    }

    /**
     * Sends a GPS or bluetooth fix down one of three paths: pass-through when not running with a
     * listener set, an error event when nothing can receive it, or the full fusion step when
     * running with a listener.
     */
    private void dispatchLocation(Location location) {
        boolean z;
        if (location == null) {
            return;
        }
        // Any non-bluetooth fix marks GPS as flowing, which pauses bluetooth output until
        // btOutputRunnable fires again.
        if (!LocUtils.isDidiBluetoothSource(location)) {
            this.gpsValid = false;
            this.btOutputActive = false;
        }
        // In pass-through, GPS fixes are converted directly; bluetooth fixes are forwarded only
        // when absolute bluetooth locations are allowed and are dropped otherwise.
        if (!this.running && this.locationListener != null) {
            if (!LocUtils.isDidiBluetoothSource(location)) {
                this.locationListener.onLocationChanged(FLPLocation.transOriginGPS2FLP(location));
            } else if (this.useBtAbsoluteLoc) {
                this.locationListener.onLocationChanged(FLPLocation.transBTGPS2FLP(location));
            }
        } else if (!this.running || this.locationListener == null) {
            HashMap hashMap = new HashMap();
            hashMap.put("running", String.valueOf(this.running));
            String str = "loc_null";
            if (location == null) {
                z = true;
            } else {
                z = false;
            }
            hashMap.put(str, String.valueOf(z));
            hashMap.put("listener", String.valueOf(this.locationListener == null));
            // Reports a fix that had no path to a listener; the fix is then discarded.
            OmegaSDK.trackEvent("flp_update_gps_error", hashMap);
        } else if (!isJumpGps(location) && !filterTunnelGps(location)) {
            // Each accepted fix, bluetooth ones included, pushes the lost-GPS deadline 1500 ms
            // ahead.
            if (this.handler != null) {
                this.handler.removeCallbacks(this.lostGpsRunnable);
                this.handler.postDelayed(this.lostGpsRunnable, 1500);
            }
            // Bluetooth fixes leave this timer running, so it still fires 1200 ms after the last
            // GPS-source fix.
            if (this.handler != null && !LocUtils.isDidiBluetoothSource(location)) {
                this.handler.removeCallbacks(this.btOutputRunnable);
                this.handler.postDelayed(this.btOutputRunnable, 1200);
            }
            this.vdrManager.feedLocation(location);
            DidiVDRLocation didiVDRLocation = null;
            // With VDR enabled, the VDR estimate goes to native fusion before the GPS fix and is
            // kept for output even when it is null.
            if (this.vdrEnabled) {
                didiVDRLocation = this.vdrManager.getVDRLocation();
                if (didiVDRLocation != null) {
                    try {
                        JniUtils.updateVDRLocation(didiVDRLocation);
                    } catch (Throwable e) {
                        StringUtils.logError("[FLP] --> JniUtils.updateVDRLocation:" + e.getMessage());
                    }
                }
                this.lastVdrLocation = didiVDRLocation;
            }
            updateGpsToJni(location);
            this.nlpManager.setLocation(location);
            if (this.handler != null) {
                this.handler.removeCallbacks(this.nlpRunnable);
                this.handler.postDelayed(this.nlpRunnable, 8000);
            }
            // Network positioning is started on demand by an accepted fix when the NLP config
            // enabled it.
            if (this.gpsTriggersNlp && !this.nlpManager.isStarted()) {
                this.nlpManager.start();
                StringUtils.logInfo("[FLP] --> get GPS and start NL " + location.getTime() + " , " + location.getLongitude() + " , " + location.getLatitude());
            }
            BadGPSFusion.getInstance().onGpsLocation(location, didiVDRLocation, System.currentTimeMillis());
            try {
                // The fused result is read from native right after this fix is fed in, so each
                // accepted fix yields at most one output here.
                outputLocation(JniUtils.getFuseLocation());
            } catch (Throwable e2) {
                StringUtils.logError("[FLP] --> JniUtils.getFuseLocation:" + e2.getMessage());
            }
        }
    }

    /**
     * Native jump check keyed by the fix's nanosecond timestamp. A null fix counts as a jump and
     * is dropped; a native failure counts as no jump, so the fix is kept.
     */
    private boolean isJumpGps(Location location) {
        if (location == null) {
            return true;
        }
        try {
            return JniUtils.isJump4Gps(location, getGpsTimestampNanos(location));
        } catch (Throwable e) {
            StringUtils.logError("[FLP] --> JniUtils.isJump4Gps:" + e.getMessage());
            return false;
        }
    }

    /**
     * Picks the fix time in elapsed-realtime nanoseconds: the fix's own value on API 17 and later;
     * otherwise the bluetooth extra in ms times 1,000,000 (5000 ms gives 5,000,000,000 ns);
     * otherwise the current time.
     */
    private long getGpsTimestampNanos(Location location) {
        if (Build.VERSION.SDK_INT >= 17) {
            return location.getElapsedRealtimeNanos();
        }
        if (LocUtils.isDidiBluetoothSource(location)) {
            return location.getExtras().getLong("didi_bt_loc_elapsed_realtime") * 1000000;
        }
        return SystemClock.elapsedRealtime() * 1000000;
    }

    /**
     * A native failure counts as not being in a continuous tunnel, which keeps filterTunnelGps
     * active and stops applyTunnelFlag from pinning the flag.
     */
    private boolean isInContinuousTunnel() {
        boolean z;
        try {
            z = JniUtils.inContinuousTunnel();
        } catch (Throwable th) {
            z = false;
        }
        return z;
    }

    /**
     * Decides whether to drop a fix near a tunnel; it acts only while the tunnel flag is 2 and
     * native does not report a continuous tunnel.
     */
    private boolean filterTunnelGps(Location location) {
        if (this.tunnelFlag != 2 || isInContinuousTunnel()) {
            return false;
        }
        if (this.nmeaManager != null) {
            NmeaInfoManager.NmeaMessage latestMessage = this.nmeaManager.getLatestMessage();
            if (latestMessage != null) {
                StringUtils.logInfo(latestMessage.toString());
            }
        }
        // The default distance of -1 covers a native failure; it fails the final 0-to-200 range
        // check.
        Pos2TunnelDistResult pos2TunnelDistResult = new Pos2TunnelDistResult(-1.0d, false);
        try {
            pos2TunnelDistResult = JniUtils.mapPos2TunnelDist(location);
        } catch (Throwable th) {
            StringUtils.logInfo("exception when compute dist:\n" + Log.getStackTraceString(th));
            th.printStackTrace();
        }
        // A null result, or a position reported outside the tunnel, keeps the fix.
        if (pos2TunnelDistResult == null) {
            return false;
        }
        if (pos2TunnelDistResult.isOutTunnel()) {
            return false;
        }
        // Config slots as used here: [0] equal to 1 enables the check, [1] is an accuracy limit
        // and [2] a distance limit. With {1, 30, 50}, a fix at distance 80 with accuracy 40 is
        // dropped; with accuracy 20 it falls through to the satellite check.
        long[] vdrFilterBadGpsConfig = ApolloProxy.getVdrFilterBadGpsConfig();
        if (!this.gpsParamsLogged) {
            StringUtils.logError("FLP:v2 filter gps params:" + vdrFilterBadGpsConfig[0] + "," + vdrFilterBadGpsConfig[1] + "," + vdrFilterBadGpsConfig[2]);
            this.gpsParamsLogged = true;
        }
        if (vdrFilterBadGpsConfig[0] == 1 && pos2TunnelDistResult.getDist() > ((double) vdrFilterBadGpsConfig[2])) {
            // The long-distance case is reported even when the accuracy check then keeps the fix.
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("acc", Float.valueOf(location.getAccuracy()));
            hashMap.put("lon", Double.valueOf(location.getLongitude()));
            hashMap.put("lat", Double.valueOf(location.getLatitude()));
            hashMap.put("dist", Double.valueOf(pos2TunnelDistResult.getDist()));
            hashMap.put("out_tunnel", Integer.valueOf(pos2TunnelDistResult.isOutTunnel() ? 1 : 0));
            Omega.trackEvent("long_mm_dist_gps_in_tunnel", hashMap);
            if (((double) location.getAccuracy()) > ((double) vdrFilterBadGpsConfig[1])) {
                StringUtils.logInfo(String.format("filter gps:%.6f,%.6f,%.6f,%.6f", new Object[]{Double.valueOf(location.getLongitude()), Double.valueOf(location.getLatitude()), Float.valueOf(location.getAccuracy()), Double.valueOf(pos2TunnelDistResult.getDist())}));
                return true;
            }
        }
        // Final rule: a non-bluetooth fix with distance in [0, 200) is dropped only if the
        // satellite filter says so, and any other fix is kept.
        return pos2TunnelDistResult.getDist() < 200.0d && pos2TunnelDistResult.getDist() >= 0.0d && !LocUtils.isDidiBluetoothSource(location) && filterGpsWithoutSatellites(location);
    }

    /**
     * Config slots as used here: [0] equal to 0 disables the filter, [1] is a minimum satellite
     * count and [2] a minimum average signal per satellite. With [1]=4 and [2]=25, 3 satellites
     * are dropped, and 6 satellites at total level 120 average 20 and are also dropped; unknown
     * data (count -1 and a negative level) is kept.
     */
    private boolean filterGpsWithoutSatellites(Location location) {
        if (location == null) {
            return false;
        }
        long[] tunnelFilterConfig = ApolloProxy.getTunnelFilterConfig();
        if (!this.satelliteParamsLogged) {
            StringUtils.logError("[FLP] --> filter no satellites params:" + tunnelFilterConfig[0] + "," + tunnelFilterConfig[1] + "," + tunnelFilterConfig[2]);
            this.satelliteParamsLogged = true;
        }
        if (tunnelFilterConfig[0] == 0) {
            return false;
        }
        try {
            int fixSatelliteNum = this.gpsStatusWrapper.getFixSatelliteNum();
            float fixGpsSignalLevel = this.gpsStatusWrapper.getFixGpsSignalLevel();
            if (fixSatelliteNum == -1 && fixGpsSignalLevel < 0.0f) {
                return false;
            }
            if (((long) fixSatelliteNum) < tunnelFilterConfig[1]) {
                StringUtils.logError("[FLP] --> filter no satellites gps use satellite num," + Long.toString(location.getTime()) + "," + Double.toString(location.getLongitude()) + "," + Double.toString(location.getLatitude()) + "," + Integer.toString(location.getExtras().getInt("didi_fix_satellite_num")));
                return true;
            } else if (fixSatelliteNum <= 0 || fixGpsSignalLevel < 0.0f || ((double) (fixGpsSignalLevel / ((float) fixSatelliteNum))) >= ((double) ((float) tunnelFilterConfig[2]))) {
                return false;
            } else {
                StringUtils.logError("[FLP] --> filter no satellites gps use snr avg," + Long.toString(location.getTime()) + "," + Double.toString(location.getLongitude()) + "," + Double.toString(location.getLatitude()) + "," + (fixGpsSignalLevel / ((float) fixSatelliteNum)));
                return true;
            }
        } catch (Throwable th) {
            // Any failure keeps the fix.
            StringUtils.logError("[FLP] --> filterTunnelGpsWithoutSatellites:" + th.getMessage());
            return false;
        }
    }

    /**
     * Emits a fused location without a new fix, as lostGpsRunnable needs; like dispatchLocation,
     * it first refreshes the VDR estimate when VDR is enabled.
     */
    private void outputFuseLocation() {
        if (this.vdrEnabled) {
            DidiVDRLocation vDRLocation = this.vdrManager.getVDRLocation();
            if (vDRLocation != null) {
                try {
                    JniUtils.updateVDRLocation(vDRLocation);
                } catch (Throwable e) {
                    StringUtils.logError("[FLP] --> JniUtils.updateVDRLocation:" + e.getMessage());
                }
            }
            this.lastVdrLocation = vDRLocation;
        }
        try {
            outputLocation(JniUtils.getFuseLocation());
        } catch (Throwable e2) {
            StringUtils.logError("[FLP] --> JniUtils.getFuseLocation:" + e2.getMessage());
        }
    }

    @Override
    public final void stop() {
        // Shutdown is posted behind queued work, so fixes already queued are handled before
        // stopProvider runs.
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    FusionLocationProvider.this.stopProvider();
                }
            });
        }
    }

    @Override
    public final void setLogInterface(IBamaiLogInterface iBamaiLogInterface) {
        StringUtils.logInterface = iBamaiLogInterface;
    }

    /**
     * Link info reaches GNSS assist and VDR only while running, but native fusion receives it
     * every time. While running with a fused fix, the link and its projection are also sent
     * through BTLocTransferManager together with the last fused timestamp.
     */
    void updateMmInfo(VDRLinkInfo vDRLinkInfo) {
        if (this.running) {
            GnssAssistManager.getInstance().setPlanLinkInfo(vDRLinkInfo);
        }
        if (this.running && this.vdrManager != null) {
            this.vdrManager.setLinkInfo(vDRLinkInfo);
        }
        if (this.tunnelFlag == 1 || this.tunnelFlag == 2) {
            StringUtils.logInfo("[FLP] --> set MM info " + this.running + " , " + vDRLinkInfo.mPlanLinkID);
        }
        try {
            JniUtils.updateMM(vDRLinkInfo);
        } catch (Throwable th) {
            StringUtils.logError("[FLP] --> JniUtils.getFuseLocation:" + th.getMessage());
        }
        if (this.running && this.lastFlpLocation != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("timestamp_loc", String.valueOf(this.lastFlpLocation.getTimestamp()));
            hashMap.put("linkId", String.valueOf(vDRLinkInfo.mPlanLinkID));
            hashMap.put("projLng", String.valueOf(vDRLinkInfo.mPlanProjLon));
            hashMap.put("projLat", String.valueOf(vDRLinkInfo.mPLanProjLat));
            BTLocTransferManager.getInstance().sendData(2, hashMap);
        }
        this.lastLinkInfo = vDRLinkInfo;
    }

    /**
     * The second native argument is 1 only when the native estimate raised an incoming 0 to 2, and
     * 0 otherwise. When the stored flag is 2 and native reports a continuous tunnel, any incoming
     * value becomes 2; for example, stored 2, incoming 0 and continuous true give 2 plus a log
     * line.
     */
    void applyTunnelFlag(int i) {
        int i2 = 0;
        if (i == 0 && this.tunnelUpdateEnabled) {
            try {
                if (JniUtils.inTunnelByFlpEstimate()) {
                    i2 = 1;
                    try {
                        OmegaSDK.trackEvent("tech_locsdk_flp_update_tunnel_flag", new HashMap<>());
                        StringUtils.logError("[FLP] --> estimate in tunnel , modify tunnel flag  to 2");
                        i = 2;
                    } catch (Throwable th) {
                        i = 2;
                        th.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        if (this.tunnelFlag == 2 && isInContinuousTunnel()) {
            if (i != 2) {
                StringUtils.logError("[FLP] --> in continuous tunnel , modify tunnel flag: " + i + " to 2");
            }
            i = 2;
        }
        // The previous flag is saved before it is overwritten; processBtLocation uses the pair to
        // detect leaving a tunnel.
        this.lastTunnelFlag = this.tunnelFlag;
        this.tunnelFlag = i;
        if (this.vdrManager != null) {
            this.vdrManager.setMotionState(i);
        }
        if (this.tunnelFlag == 1 || this.tunnelFlag == 2) {
            StringUtils.logInfo("[FLP] --> set tunnel flag " + this.running + " , " + i + " , " + this.tunnelFlag);
        }
        try {
            JniUtils.updateTunnelStatusAndSource(i, i2);
        } catch (Throwable e) {
            StringUtils.logError("[FLP] --> JniUtils.updateTunnelStatus:" + e.getMessage());
        }
    }

    /**
     * Acts only while running. It marks the link start in GNSS assist; when VDR exists and
     * elevated-road detection is enabled, it stores the value for output and passes it to VDR, and
     * with detection disabled it resets the stored state to 0.
     */
    void updateElevatedRoad(int i) {
        if (this.running) {
            GnssAssistManager.getInstance().markLinkStart(i);
            if (this.vdrManager != null) {
                if (ApolloProxy.getInstance().isElevatedRoadDetectionEnabled()) {
                    StringUtils.logError("[FLP] --> apollo : vdrsdk_elevated_road_detaction - true");
                    this.elevatedRoadState = i;
                    this.vdrManager.enableMotionState(i);
                    return;
                }
                this.elevatedRoadState = 0;
            }
        }
    }

    /**
     * A native failure is logged and the points are not applied.
     */
    void applyTunnelGeoPoints(GeoPoint[] geoPointArr) {
        try {
            JniUtils.setTunnelGeoPoints(geoPointArr);
        } catch (Throwable th) {
            StringUtils.logError("[FLP] --> JniUtils.setTunnelGeoPoints:" + th.getMessage());
        }
    }

    // The public inputs below run on FLP_INTERNAL_THREAD like every other entry point.

    @Override
    public final void setMMInfo(VDRLinkInfo vDRLinkInfo) {
        if (this.handler != null && vDRLinkInfo != null) {
            MmInfoUpdateTask task = new MmInfoUpdateTask();
            task.provider = this;
            task.info = vDRLinkInfo;
            this.handler.post(task);
        }
    }

    @Override
    public final VDRLinkInfo getLastMMInfo() {
        // Reads the volatile field on the caller's thread, so link info still queued on the
        // handler is not yet visible.
        return this.lastLinkInfo;
    }

    @Override
    public final void setTunnelFlag(int i) {
        if (this.handler != null) {
            TunnelFlagTask task = new TunnelFlagTask();
            task.provider = this;
            task.flag = i;
            this.handler.post(task);
        }
    }

    @Override
    public final int getTunnelFlag() {
        // Returns the flag after applyTunnelFlag's overrides, which may differ from the last value
        // passed to setTunnelFlag.
        return this.tunnelFlag;
    }

    /** The slope status is the elevated-road state (on a ramp or elevated road). */
    @Override
    public final void setSlopeStatus(int i) {
        if (this.handler != null) {
            ElevatedRoadTask task = new ElevatedRoadTask();
            task.provider = this;
            task.value = i;
            this.handler.post(task);
        }
    }

    @Override
    public final void setTunnelGeoPoints(GeoPoint[] geoPointArr) {
        if (this.handler != null) {
            GeoPointsTask task = new GeoPointsTask();
            task.provider = this;
            task.points = geoPointArr;
            this.handler.post(task);
        }
    }

    @Override
    public final void setVDRInertialConfig(boolean z, Map<String, String> map) {
        if (this.handler != null) {
            InertialConfigTask task = new InertialConfigTask();
            task.provider = this;
            task.enabled = z;
            task.config = map;
            this.handler.post(task);
        }
    }

    /**
     * A native failure only prints the stack trace.
     */
    void setInertialConfig(boolean z, Map<String, String> map) {
        try {
            JniUtils.setInertialConfig(z, map);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public final void updateGpsStatus(final GpsStatus gpsStatus, final long j) {
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    FusionLocationProvider.this.handleGpsStatus(gpsStatus, j);
                }
            });
        }
    }

    /**
     * NMEA sentences go to updateBtInfo, which feeds the NMEA manager and the VDR sensor trace.
     */
    @Override
    public final void feedNmea(final long j, final String str) {
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    FusionLocationProvider.this.updateBtInfo(j, str);
                }
            });
        }
    }

    /**
     * GNSS assist sees every status, but the wrapper and VDR are updated only when the status
     * differs from the stored one, so repeats are not fed twice.
     */
    private void handleGpsStatus(GpsStatus gpsStatus, long j) {
        if (gpsStatus == null) {
            return;
        }
        GnssAssistManager.getInstance().onGpsStatusChanged(gpsStatus, j);
        if (!this.gpsStatusWrapper.sameGpsStatus(gpsStatus)) {
            this.gpsStatusWrapper.setGpsStatus(gpsStatus);
            if (this.vdrManager != null && gpsStatus != null) {
                this.vdrManager.feedGpsStatus(gpsStatus);
            }
        }
    }

    private void updateBtInfo(long j, String str) {
        this.nmeaManager.onNmeaSentence(str, j);
        if (this.vdrManager != null) {
            this.vdrManager.recordSensorEvent(j, str);
        }
    }

    /**
     * Uses the same timestamp source as the jump check; failures are only logged.
     */
    private void updateGpsToJni(Location location) {
        if (location == null) {
            return;
        }
        try {
            JniUtils.updateGps(location, getGpsTimestampNanos(location));
        } catch (Throwable th) {
            StringUtils.logError("[FLP] --> JniUtils.updateGps:" + th.getMessage());
        }
    }

    /**
     * Does nothing unless running. It clears the singletons' state, fix history and flags, cancels
     * the timers, drops the managers, frees the model and stops native fusion; running goes false
     * last, so dispatchLocation falls back to pass-through afterwards.
     */
    private void stopProvider() {
        if (this.running) {
            if (this.nmeaManager != null) {
                this.nmeaManager.clear();
            }
            this.vdrManager.start();
            this.nlpManager.stop();
            GnssAssistManager.getInstance().reset();
            this.vdrManager.stopSensorTrace();
            BadGPSFusion.getInstance().clearBuffer();
            GPSQualityEstimator.getInstance().clear();
            this.gpsValid = true;
            this.btOutputActive = false;
            this.btOutputAllowed = true;
            this.locationHistory.clear();
            this.lastFlpLocation = null;
            this.lastVdrLocation = null;
            // Removes this provider's own timers before the managers are nulled, so they cannot
            // reach them.
            if (this.handler != null) {
                this.handler.removeCallbacks(this.lostGpsRunnable);
                this.handler.removeCallbacks(this.btOutputRunnable);
                this.handler.removeCallbacks(this.nlpRunnable);
            }
            this.vdrManager = null;
            this.nlpManager = null;
            try {
                JniUtils.freeModel();
            } catch (Throwable th) {
                StringUtils.logError("[FLP] --> model free exception : " + th.toString());
            }
            this.tunnelFlag = 0;
            this.elevatedRoadState = 0;
            try {
                JniUtils.stopFlp();
            } catch (Throwable th2) {
                StringUtils.logError("[FLP] --> JniUtils.stopFlp:" + th2.getMessage());
            }
            // A fresh wrapper discards the previous session's satellite status.
            this.gpsStatusWrapper = new GpsStatusWrapper();
            this.running = false;
            StringUtils.logError("[FLP] --> Stop status : run" + this.running);
        }
    }

    /**
     * Both the native result and the converted location need latitude and longitude above zero, so
     * zero or negative coordinates are dropped. The bluetooth statistics fix is attached only when
     * uploading is enabled and the newest buffered fix is at most 20000 ms old; at now 100000 ms
     * with a fix at 75000 ms the age is 25000 ms, so none is attached.
     */
    private void outputLocation(InternalLocation internalLocation) {
        Location latestLocation;
        if (internalLocation != null && internalLocation.getLatitude() > 0.0d && internalLocation.getLongitude() > 0.0d) {
            if (!this.uploadBtStats || this.btLocations.size() <= 0) {
                latestLocation = null;
            } else {
                latestLocation = this.btLocations.get(this.btLocations.size() - 1);
                if (SystemClock.elapsedRealtime() - (getGpsTimestampNanos(latestLocation) / 1000000) > 20000) {
                    latestLocation = null;
                }
            }
            FLPLocation transInternalLocation2FLP = FLPLocation.transInternalLocation2FLP(internalLocation, this.elevatedRoadState, this.tunnelFlag, latestLocation, this.nmeaManager.getAltitude(), this.lastVdrLocation, this.gpsStatusWrapper.getFixSatelliteNum());
            if (this.locationListener != null && transInternalLocation2FLP != null && transInternalLocation2FLP.getLatitude() > 0.0d && transInternalLocation2FLP.getLongitude() > 0.0d) {
                // A missing elapsed time is filled with now so computeLineDirection can measure
                // the gap to the next output.
                if (transInternalLocation2FLP.getElapsedRealtime() <= 0) {
                    transInternalLocation2FLP.setElapsedRealtime(SystemClock.elapsedRealtime());
                }
                // The direction is set from the previous output before delivery, so the listener
                // receives it already filled.
                if (this.lastFlpLocation != null) {
                    computeLineDirection(this.lastFlpLocation, transInternalLocation2FLP);
                }
                this.locationListener.onLocationChanged(transInternalLocation2FLP);
                this.vdrManager.feedFlpLocation(transInternalLocation2FLP);
                // One entry is removed before adding when there are more than ten, so the history
                // holds at most eleven outputs.
                if (this.locationHistory.size() > 10) {
                    this.locationHistory.remove(0);
                }
                this.locationHistory.add(transInternalLocation2FLP);
                this.lastFlpLocation = transInternalLocation2FLP;
            }
        }
    }

    /**
     * Sets a bearing from the previous output to the new one only when they are at most 3000 ms
     * apart and both use coordinate type 1; otherwise the new location's direction is left
     * unchanged.
     */
    private void computeLineDirection(FLPLocation fLPLocation, FLPLocation fLPLocation2) {
        if (fLPLocation2.getElapsedRealtime() - fLPLocation.getElapsedRealtime() <= 3000) {
            double longitude = fLPLocation.getLongitude();
            double latitude = fLPLocation.getLatitude();
            if (fLPLocation.getCoordinateType() == 1) {
                double longitude2 = fLPLocation2.getLongitude();
                double latitude2 = fLPLocation2.getLatitude();
                if (fLPLocation2.getCoordinateType() == 1) {
                    fLPLocation2.setLineDirection(CoordinateUtils.calculateBearing(longitude, latitude, longitude2, latitude2));
                }
            }
        }
    }

    /**
     * While running, network fixes feed the quality estimator, bad-GPS fusion and native fusion.
     */
    @Deprecated
    private void updateNetLocation(NetLocation netLocation) {
        if (this.running) {
            GPSQualityEstimator.getInstance().addLocation(netLocation);
            BadGPSFusion.getInstance().onNetLocation(netLocation);
            try {
                JniUtils.updateNetLocation(netLocation);
            } catch (Throwable th) {
                StringUtils.logError("[FLP] --> JniUtils.updateNetLocation:" + th.getMessage());
            }
        }
    }

    @Override
    public final void setLocationListener(FLPLocationListener fLPLocationListener) {
        // A null listener makes dispatchLocation report an error event and discard fixes.
        this.locationListener = fLPLocationListener;
    }

    @Override
    public final void setNlpModel(FLPNlpManager.INLPModel iNLPModel) {
        // Applied to the NLP singleton directly on the caller's thread, whether or not the
        // provider has started.
        NLPManager.getInstance().setModel(iNLPModel);
    }

    /**
     * Bluetooth-relayed fixes enter here and are handled by processBtLocation on the handler
     * thread.
     */
    @Override
    public final void setMockLocation(final Location location) {
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    FusionLocationProvider.this.processBtLocation(location);
                }
            });
        }
    }

    @Override
    public final void setBizCode(String str) {
        // Read by startProvider, so it takes effect only if set before start runs.
        this.extraTag = str;
    }

    /**
     * A fix is dropped while the tunnel flag is nonzero and tunnel use is off. On a 2-to-0 flag
     * change with exit use off, bluetooth output is blocked until a GPS fix gets through
     * processLocation. Kept fixes are tagged with GPS source 11, and only sub-sources 0 and 1 are
     * buffered.
     */
    private void processBtLocation(Location location) {
        if (this.tunnelFlag != 0 && !this.useBtLocInTunnel) {
            return;
        }
        if (!this.useBtLocExitingTunnel && this.lastTunnelFlag == 2 && this.tunnelFlag == 0) {
            this.btOutputAllowed = false;
            return;
        }
        if (!this.btOutputAllowed) {
            return;
        }
        Bundle extras = location.getExtras();
        if (extras == null) {
            StringUtils.logInfo("[FLP] bt location extras is null");
            return;
        }
        // The source tag is written into the caller's bundle even when the sub-source check then
        // skips the fix.
        extras.putInt("didi_gps_source", 11);
        byte b = extras.getByte("didi_bt_loc_source");
        if (b == 0 || b == 1) {
            // Keeps the buffer at two entries by dropping the oldest.
            if (this.btLocations.size() == 2) {
                this.btLocations.remove(0);
            }
            this.btLocations.add(location);
            // While GPS is flowing the fix is only buffered; after btOutputRunnable has fired,
            // relative output takes precedence over raw absolute output.
            if (!this.gpsValid) {
                return;
            }
            if (this.btOutputActive) {
                outputBluetoothRelativeLocation();
            } else if (this.useBtAbsoluteLoc) {
                StringUtils.logInfo("[FLP] : use bluetooth absolute location : " + location.toString());
                dispatchLocation(location);
            }
        }
    }

    /**
     * Native code turns the two buffered fixes into a relative location anchored on the last fused
     * output, which then goes through dispatchLocation like any fix. Native may decline, and a
     * null or non-positive result is logged and dropped.
     */
    private void outputBluetoothRelativeLocation() {
        if (this.btLocations.size() < 2) {
            StringUtils.logInfo("[FLP] outputBluetoothRelativeLoc: bluetooth location size < 2");
            return;
        }
        Location location = this.btLocations.get(1);
        long j = location.getExtras().getLong("didi_bt_loc_elapsed_realtime");
        try {
            if (JniUtils.useBtLoc(this.btLocations)) {
                Location relativeBtLocation = JniUtils.getRelativeBtLocation(this.btLocations, this.lastFlpLocation);
                if (relativeBtLocation == null || relativeBtLocation.getLatitude() <= 0.0d || relativeBtLocation.getLongitude() <= 0.0d) {
                    StringUtils.logInfo("[FLP] outputBluetoothRelativeLoc: bluetooth relative location error");
                    return;
                }
                StringUtils.logInfo("[FLP] outputBluetoothRelativeLoc: bluetooth relative location :" + relativeBtLocation.toString());
                // The extras are replaced, so the output carries only the tags set here:
                // sub-source 0, the newest buffered fix's elapsed time and GPS source 12. On API
                // 17 and later the nanosecond time that getGpsTimestampNanos reads is copied as
                // well.
                relativeBtLocation.setExtras(new Bundle());
                if (Build.VERSION.SDK_INT >= 17) {
                    relativeBtLocation.setElapsedRealtimeNanos(location.getElapsedRealtimeNanos());
                }
                relativeBtLocation.getExtras().putByte("didi_bt_loc_source", (byte) 0);
                relativeBtLocation.getExtras().putLong("didi_bt_loc_elapsed_realtime", j);
                relativeBtLocation.getExtras().putInt("didi_gps_source", 12);
                dispatchLocation(relativeBtLocation);
            }
        } catch (Throwable e) {
            StringUtils.logError("[FLP] --> outputBluetoothRelativeLoc:" + e.getMessage());
        }
    }

    /**
     * Loads the NLP request timings: slots 0 to 3 become the fast interval, slow interval, short
     * timeout and timeout in the static Const fields, and they enable GPS-triggered network start;
     * a null config disables it.
     */
    @Deprecated
    private void loadTunnelConstants() {
        long[] nlpRequestConfig = ApolloProxy.getInstance().getNlpRequestConfig();
        if (nlpRequestConfig != null) {
            this.gpsTriggersNlp = true;
            Const.fastIntervalMs = nlpRequestConfig[0];
            Const.slowIntervalMs = nlpRequestConfig[1];
            Const.shortTimeoutMs = nlpRequestConfig[2];
            Const.timeoutMs = nlpRequestConfig[3];
            return;
        }
        this.gpsTriggersNlp = false;
    }

    /**
     * Reads the VDR switch and the phone-model tag that startProvider hands to VDRManager2.
     */
    private void initVdrConfig() {
        this.vdrEnabled = ApolloProxy.getInstance().isVdrStrategyApplied();
        this.vdrConfig = ApolloProxy.getInstance().getPhoneModelTag(this.deviceId);
    }

    /**
     * The model folder is FLPSDK/ under the parent of the app's external files dir, and the
     * quality_models assets are copied there on each call. Without external storage the result is
     * empty, which makes start abort.
     */
    private String getModelDir() {
        String str = "";
        File externalFilesDir = this.context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            String str2 = externalFilesDir.getParent() + File.separator;
            String str3 = str2 + "FLPSDK/";
            FileUtils.copyAssetsDir(this.context, "quality_models", str3);
            str = str3;
        }
        return str;
    }
}
