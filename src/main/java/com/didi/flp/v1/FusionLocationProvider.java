/*
 * Fuses raw GPS fixes, VDR (dead-reckoning) output and network location results into FLPLocation
 * objects for one FLPLocationListener. Most public entry points post their work to a private
 * HandlerThread, so starting, stopping, GPS handling and network-result handling run one at a time
 * on that worker. A GPS fix is fed to VDR. While VDR is running, the VDR callback dispatches the
 * location; otherwise the GPS fix is dispatched directly. Dispatching feeds the NLP manager, the
 * quality model and the core controller, then emits either a fused or a plain location. Quality,
 * no-fusion and timeout callbacks switch fusionReady and the network request interval, which
 * shapes later dispatches.
 */
package com.didi.flp.v1;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.didi.flp.Const;
import com.didi.flp.FLPLocationListener;
import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.JniUtils;
import com.didi.flp.NoFusionListener;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.InternalLocation;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.FileUtils;
import com.didi.flp.utils.LocBufferManager;
import com.didi.flp.utils.StringUtils;
import com.didi.flp.v1.fusion_strategy.FLPCoreController;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusionLocationProvider extends com.didi.flp.FusionLocationProvider {

    /**
     * Obtained in startLocating and kept across stop, unlike nlpManager and qualityModel, which
     * stopLocating sets to null.
     */
    private FLPCoreController coreController;

    private LocBufferManager bufferManager;

    /**
     * Field initializers run before the constructor's loadApolloConfig rewrites Const, so these
     * start from the earlier Const values until updateIntervals or a callback replaces them.
     */
    private volatile long nonFusionInterval = Const.nlpIntervalMin;
    private volatile long fusionInterval = Const.fusionNlpIntervalMin;
    private volatile long currentInterval = nonFusionInterval;

    private FLPNlpManager nlpManager;

    private LocationQualityModel qualityModel;

    private VDRManager vdrManager;

    private FLPLocationListener locationListener;

    /**
     * Ten minutes in milliseconds (600000): the pause before network locating is retried after
     * repeated NLP errors.
     */
    private final long wifiRetryDelay = 1000 * 60 * 10;
    /**
     * GPS silence, in milliseconds, after which timeoutCheckTask stops network requests.
     */
    private final long noLocationTimeout = 1000 * 8;

    /**
     * Becomes true only at the end of a successful startLocating, and false again in stopLocating;
     * most inputs are ignored or passed through raw while it is false.
     */
    private volatile boolean started = false;
    /**
     * Set true only when the quality model reports exactly 1; the no-fusion callback, the timeout
     * check and stop clear it.
     */
    private volatile boolean fusionReady = false;
    private volatile Handler workerHandler;
    private HandlerThread workerThread;

    private long checkIntervalMs = 1000;

    /**
     * When true, the next dispatched location starts NLP requests; start, stop and the timeout
     * check set it back to true.
     */
    private volatile boolean needStartNlp = true;
    private volatile boolean firstVdrLocation = true;
    /**
     * Zero means no GPS fix since start or stop, and the timeout check then does nothing.
     */
    private long lastGpsTime = 0L;

    private Context context;

    /**
     * Counts consecutive NLP errors; every successful NLP result resets it to 0.
     */
    private int wifiNotOpenCount = 0;

    private volatile int tunnelFlag = 0;

    private volatile boolean fusionAllowed = false;
    private volatile boolean vdrEnabled = false;
    private volatile boolean vdrRunning = false;
    private volatile boolean apolloConfigValid = false;

    /**
     * The latest raw GPS fix and the wall-clock time it arrived; the VDR callback replays it when
     * VDR has no usable position.
     */
    private Location lastLocation = null;
    private long lastLocationTime = 0L;

    private String apolloConfig = "";
    private String deviceInfo = Build.MODEL + " " + Build.FINGERPRINT;

    private String modelDir = "";
    private volatile VDRLinkInfo vdrLinkInfo;
    /**
     * Sliding window of recent VDR angle differences, trimmed to 10 entries after each sample.
     */
    private List<Float> vdrAngleDiffs = new ArrayList<>();
    private long angleDiffStartTime = 0L;
    private volatile int tunnelStatus = 0;

    private VDRManager.VDRListener vdrListener = new VDRManager.VDRListener() {
        @Override
        public void onLocationChanged(DidiVDRLocation vdrLoc) {
            // vdrRunning is true only if VDR was enabled and ready at start, so VDR output is
            // ignored otherwise and after stop.
            if (!vdrRunning) {
                return;
            }

            double lon = vdrLoc.pos[0];
            double lat = vdrLoc.pos[1];

            // Positive longitude and latitude count as a usable VDR position; anything else takes
            // the fallback branch below.
            if (lon > 0 && lat > 0) {
                if (firstVdrLocation) {
                    StringUtils.logDebug("[FLP] --> first vdr location changed " + vdrLoc.getCSV());
                    firstVdrLocation = false;
                }

                InternalLocation loc = new InternalLocation(vdrLoc);
                if (null != vdrAngleDiffs) {
                    // Only recall states 0, 2 and 3 with an angle difference below 361 extend the
                    // window; any other sample empties it, so a later sum covers only one unbroken
                    // run.
                    if (vdrLoc.vdr_recall_state == 0 || vdrLoc.vdr_recall_state == 2 || vdrLoc.vdr_recall_state == 3) {
                        if (vdrLoc.vdr_angle_diff < 361) {
                            // drop stale angle diffs older than two seconds
                            if (0L != angleDiffStartTime) {
                                // A gap over 2000 ms since the previous sample restarts the window
                                // before the new value is added.
                                if (System.currentTimeMillis() - angleDiffStartTime > 2000L) {
                                    vdrAngleDiffs.clear();
                                    angleDiffStartTime = 0L;
                                }
                            }
                            vdrAngleDiffs.add(vdrLoc.vdr_angle_diff);
                            angleDiffStartTime = System.currentTimeMillis();
                        } else {
                            vdrAngleDiffs.clear();
                            angleDiffStartTime = 0L;
                        }
                    } else {
                        vdrAngleDiffs.clear();
                        angleDiffStartTime = 0L;
                    }
                    // sum of the last three angle diffs, truncated to two decimals
                    if (vdrAngleDiffs.size() > 3) {
                        // The sum needs at least four samples. For example, 1.234 + 2.0 + 0.5 =
                        // 3.734, times 100 is 373.4, the int cast gives 373, and dividing by 100f
                        // yields 3.73.
                        int absListSize = vdrAngleDiffs.size() - 1;
                        loc.setVdrAngleDiffThree(
                                (int) ((vdrAngleDiffs.get(absListSize)
                                        + vdrAngleDiffs.get(absListSize - 1)
                                        + vdrAngleDiffs.get(absListSize - 2)) * 100) / 100f);
                    }
                    // Removing the oldest entry once the size passes 10 keeps the window at no
                    // more than 10 between callbacks.
                    if (vdrAngleDiffs.size() > 10) {
                        vdrAngleDiffs.remove(0);
                    }
                } else {
                    vdrAngleDiffs = new ArrayList<>();
                }

                dispatchLocation(loc);
            } else {
                // The last GPS fix is republished only if its fix time equals the VDR timestamp or
                // it arrived under 1500 ms ago. For example, one received 1000 ms ago is replayed,
                // but one received 2000 ms ago with a different time is not.
                long currentTime = System.currentTimeMillis();
                if (null != lastLocation) {
                    if (vdrLoc.ts == lastLocation.getTime() || (lastLocationTime > 0 && (currentTime - lastLocationTime < 1500))) {
                        dispatchLocation(new InternalLocation(lastLocation));
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(int status) {
            // The event always reports error code "0" and the arrival time of the last GPS fix;
            // the status argument is not used.
            HashMap<String, Object> errInfoMap = new HashMap<>();
            errInfoMap.put("errCode", "0");
            errInfoMap.put("newestTS", String.valueOf(lastLocationTime));
            OmegaSDK.trackEvent("vdr_loc_error", errInfoMap);
        }
    };

    // stops network locating when no GPS location arrived for a while
    private Runnable timeoutCheckTask = new Runnable() {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            // Example: with the last fix at time t, a check at t + 9000 exceeds the 8000 ms limit,
            // so requests stop and the next dispatched location restarts them via needStartNlp.
            if (lastGpsTime != 0 && (currentTime - lastGpsTime) > noLocationTimeout) {
                nlpManager.stopRequest();
                qualityModel.stop();
                needStartNlp = true;
                fusionReady = false;
            }

            // The task re-posts itself every checkIntervalMs until stopLocating removes it.
            if (workerHandler != null) {
                workerHandler.postDelayed(timeoutCheckTask, checkIntervalMs);
            }
        }
    };

    private com.didi.flp.FLPNlpManager.NLPResultListener nlpResultListener = new com.didi.flp.FLPNlpManager.NLPResultListener() {
        @Override
        public void onLocationResult(final long timestamp, final List<NetLocation> netLocations) {
            // Results are dropped when Apollo intervals were not loaded or no worker exists;
            // processing moves onto the worker thread so it is serialized with GPS handling.
            if (workerHandler != null && apolloConfigValid) {
                workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A successful result clears the error count and restarts NLP requests and
                        // the quality model, which errors or the GPS timeout may have stopped.
                        wifiNotOpenCount = 0;
                        if (nlpManager != null) {
                            nlpManager.startRequest();
                        }
                        if (qualityModel != null) {
                            qualityModel.start();
                        }
                        handleNetLocations(timestamp, netLocations);
                    }
                });
            }
        }

        @Override
        public void onLocationError(int status) {
            // Runs on the caller's thread. The first two errors are only counted. Once the count
            // reaches 2, it stays there, so this error and every later one before a success stops
            // requests and posts another retry.
            if (wifiNotOpenCount < 2) {
                wifiNotOpenCount++;
            } else {
                if (nlpManager != null) {
                    nlpManager.stopRequest();
                }
                if (qualityModel != null) {
                    qualityModel.stop();
                }
                StringUtils.logInfo("[FLP] --> Wifi Not Open " + wifiNotOpenCount);
                if (workerHandler != null) {
                    workerHandler.postDelayed(wifiRetryTask, wifiRetryDelay);
                }
            }
        }
    };

    private Runnable wifiRetryTask = new Runnable() {
        @Override
        public void run() {
            // The retry goes through nlpManager.startLocating rather than startRequest;
            // stopLocating removes any pending retry.
            if (nlpManager != null) {
                nlpManager.startLocating();
            }
        }
    };

    private LocationQualityListener qualityListener = new LocationQualityListener() {
        @Override
        public void onQualityChanged(float quality) {
            // Only exact values 1 and 0 change state; any other value just logs and reapplies the
            // current interval.
            if (quality == 1f) {
                fusionReady = true;
                currentInterval = fusionInterval;
            } else if (quality == 0f) {
                fusionReady = false;
                currentInterval = nonFusionInterval;
            }
            StringUtils.logInfo("[FLP] --> Quality changed : " + quality + " , " + currentInterval);
            nlpManager.setInterval(currentInterval);
        }
    };

    private NoFusionListener noFusionListener = new NoFusionListener() {
        @Override
        public void onNoFusion() {
            // Stops fusion and falls back to the non-fusion interval until the quality model
            // reports 1 again.
            fusionReady = false;
            currentInterval = nonFusionInterval;
            StringUtils.logDebug("[FLP] --> can not fusion : " + currentInterval);
            nlpManager.setInterval(currentInterval);
            if (qualityModel != null) {
                qualityModel.resetQuality();
            }
        }
    };

    public FusionLocationProvider(Context context) {
        // With a null context no worker thread is created, so every method that posts to
        // workerHandler does nothing and the provider never starts.
        if (context == null) {
            return;
        }
        this.context = context;
        workerThread = new HandlerThread("FLP_INTERNAL_THREAD");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        // Apollo settings load first: Const intervals, vdrEnabled and apolloConfig are read later,
        // and recordVdrEvent in initVdrManager needs apolloConfig.
        loadApolloConfig();
        loadApolloFlags();

        // An empty result here makes every later startLocating abort before starting.
        modelDir = prepareModelDir();

        initVdrManager();

        StringUtils.logDebug("[FLP] --> V1 Init and Create Thread");
    }

    private void initVdrManager() {
        vdrManager = VDRManager.getInstance();
        // Giving VDR the worker handler ties its work to the same thread as the provider's tasks.
        vdrManager.initialize(context, workerHandler);
        vdrManager.setListener(vdrListener);
        vdrManager.recordVdrEvent(apolloConfig);
    }

    @Override
    public final void start() {
        // Posting keeps startLocating on the worker thread, in order with GPS and status updates
        // posted before or after it.
        if (workerHandler != null) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    startLocating();
                }
            });
        }
    }

    @Override
    public final void stop() {
        if (workerHandler != null) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopLocating();
                }
            });
        }
    }

    @Override
    public final void setBamaiLogInterface(IBamaiLogInterface logInterface) {
        // Static and shared by all users of StringUtils; startLocating passes it to VDR only if it
        // was set before start.
        StringUtils.logInterface = logInterface;
    }

    @Override
    public final void setFingerprint(String fingerprint) {
    }

    /**
     * The link info is stored even while stopped, but VDR receives it only while started.
     */
    void updateVdrLinkInfo(VDRLinkInfo linkInfo) {
        if (started && (vdrManager != null)) {
            vdrManager.setLinkInfo(linkInfo);
        }
        if (tunnelFlag == 1 || tunnelFlag == 2) {
            StringUtils.logDebug("[FLP] --> set MM info " + started + " , " + linkInfo.mPlanLinkID);
        }
        vdrLinkInfo = linkInfo;
    }

    /**
     * While stopped, the flag is dropped and tunnelFlag keeps its current value.
     */
    void setTunnelFlag(int flag) {
        if (started && (vdrManager != null)) {
            tunnelFlag = flag;
            vdrManager.setLocationMode(flag);
        }
        if (tunnelFlag == 1 || tunnelFlag == 2) {
            StringUtils.logDebug("[FLP] --> set tunnel flag " + started + " , " + flag + " , " + tunnelFlag);
        }
    }

    void setTunnelStatus(int status) {
        if (started && (vdrManager != null)) {
            // When the Apollo switch is off, tunnelStatus is forced to 0, and that value is passed
            // into every FLPLocation conversion.
            if (ApolloProxy.getInstance().isTunnelStatusEnabled()) {
                tunnelStatus = status;
                vdrManager.setProviderMode(status);
            } else {
                tunnelStatus = 0;
            }
        }
    }

    void updateRoutePoints(GeoPoint[] routeLinePoints) {
        if (vdrManager != null) {
            vdrManager.setMapMatchPoints(routeLinePoints);
        }
    }

    void updateVdrExtras(boolean isRawMode, Map extraInfo) {
        if (vdrManager != null) {
            vdrManager.setConfig(isRawMode, extraInfo);
        }
    }

    @Override
    public final void updateGpsLocation(final Location location) {
        if (workerHandler != null) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleGpsLocation(location);
                }
            });
        }
    }

    @Override
    public final void updateNetworkLocation(Location location) {
    }

    @Override
    public final void updateGpsStatus(final GpsStatus gpsStatus) {
        if (workerHandler != null) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleGpsStatus(gpsStatus);
                }
            });
        }
    }

    private void handleGpsStatus(GpsStatus gpsStatus) {
        if (vdrManager != null && gpsStatus != null) {
            vdrManager.feedGpsStatus(gpsStatus);
        }
    }

    void sendVdrEvent(long timestamp, String event) {
        if (vdrManager != null) {
            vdrManager.feedSensorData(timestamp, event);
        }
    }

    /**
     * Guarded by started, so repeated calls are harmless. An early return below leaves started
     * false, so a later start() runs the whole sequence again.
     */
    private void startLocating() {
        if (!started) {
            nlpManager = FLPNlpManager.getInstance(context);
            qualityModel = LocationQualityModel.getInstance(context);
            coreController = FLPCoreController.getInstance(context);

            bufferManager = new LocBufferManager();

            if (StringUtils.logInterface != null) {
                vdrManager.setLogInterface(StringUtils.logInterface);
            }

            nlpManager.setInterval(currentInterval);
            nlpManager.setHandler(workerHandler);
            com.didi.flp.FLPNlpManager.INLPModel nlpModel = nlpManager.getNlpModel();
            // The model must have been supplied through setNlpModel before start; without it,
            // starting stops here.
            if (null == nlpModel) {
                StringUtils.logInfo("[FLP] --> Start error : NLP model is null");
                return;
            }
            nlpModel.setResultListener(nlpResultListener);

            if (!modelDir.equals("")) {
                try {
                    // File names are appended directly, so modelDir must end with a separator; JNI
                    // failures are only logged and do not stop startup.
                    boolean isInit = JniUtils.initModel(modelDir + "gps_quality_flp4.model");
                    boolean isInitObsModel = JniUtils.initObsModel(modelDir + "obs_flp4.model");
                    StringUtils.logDebug("quality model" + modelDir + " , " + isInit + " , " + isInitObsModel);
                } catch (Throwable e) {
                    StringUtils.logInfo("quality model" + modelDir + " , " + e.toString());
                }
            } else {
                StringUtils.logInfo("[FLP] --> Start error : Model Base Dir Path Get Error!!");
                return;
            }

            qualityModel.setHandler(workerHandler);
            qualityModel.setListener(qualityListener);

            coreController.setNoFusionListener(noFusionListener);

            if (vdrEnabled) {
                vdrManager.startLocating();
            }
            // When false, handleGpsLocation dispatches each GPS fix directly instead of waiting
            // for VDR output.
            vdrRunning = vdrEnabled && vdrManager.isReady();

            // Set last, so threads reading this volatile flag see started only after every
            // listener and handler is wired.
            started = true;

            StringUtils.logInfo("[FLP] --> Start status : flp " + fusionAllowed + ", vdr " + vdrEnabled + ", run " + vdrManager.isReady());
        }
    }

    private void stopLocating() {
        if (started) {
            // Stops VDR first, then NLP and quality, and clears buffers, so no source keeps
            // feeding a provider that is being torn down.
            vdrManager.stopLocating();

            nlpManager.stopRequest();
            qualityModel.stop();

            bufferManager.clear();
            vdrAngleDiffs.clear();
            angleDiffStartTime = 0L;

            if (workerHandler != null) {
                // Removes this provider's own pending tasks, the timeout check and the wifi retry.
                workerHandler.removeCallbacks(timeoutCheckTask);
                workerHandler.removeCallbacks(wifiRetryTask);
            }
            nlpManager = null;
            qualityModel = null;
            try {
                // Releases the models loaded by initModel and initObsModel in startLocating; a
                // failure is logged and teardown continues.
                JniUtils.freeModel();
            } catch (Throwable e) {
                StringUtils.logInfo("[FLP] --> model free exception : " + e.toString());
            }

            // Resetting these flags makes the next start behave like the first one; lastLocation
            // and vdrLinkInfo are kept.
            needStartNlp = true;
            firstVdrLocation = true;
            wifiNotOpenCount = 0;
            lastGpsTime = 0;
            tunnelFlag = 0;
            fusionReady = false;
            vdrRunning = false;
            tunnelStatus = 0;

            started = false;

            StringUtils.logInfo("[FLP] --> Stop status : run" + started);
        }
    }

    private void handleGpsLocation(Location location) {
        // Before start, each raw GPS fix is passed straight to the listener, with no fusion.
        if (!started && locationListener != null) {
            locationListener.onLocationChanged(FLPLocation.transOriginGPS2FLP(location));
        } else if (started && (null != location) && (locationListener != null)) {
            if (workerHandler != null) {
                // The timeout check is removed and reposted after each fix, so it first runs 1200
                // ms after the newest fix, then every checkIntervalMs.
                workerHandler.removeCallbacks(timeoutCheckTask);
            }

            vdrManager.feedLocation(location);
            lastLocation = location;
            lastLocationTime = System.currentTimeMillis();
            if (!vdrRunning) {
                // Without VDR, the raw fix is dispatched here; with VDR, output comes back through
                // vdrListener.
                dispatchLocation(new InternalLocation(location));
            }

            lastGpsTime = System.currentTimeMillis();
            updateIntervals(location);
            if (workerHandler != null) {
                workerHandler.postDelayed(timeoutCheckTask, 1200);
            }
        } else {
            // A fix arriving while started but with a null location or listener is reported as an
            // analytics event and dropped.
            HashMap<String, Object> errInfoMap = new HashMap<>();
            errInfoMap.put("running", String.valueOf(started));
            errInfoMap.put("loc_null", String.valueOf(null == location));
            errInfoMap.put("listener", String.valueOf(null == locationListener));
            OmegaSDK.trackEvent("flp_update_gps_error", errInfoMap);
        }
    }

    /**
     * Reached from both the GPS path and vdrListener. Every location updates the NLP manager,
     * quality model and core controller before the output form is chosen.
     */
    private void dispatchLocation(InternalLocation loc) {
        Location location = loc.toLocation();
        FLPLocation flp_loc;

        nlpManager.setLocation(location);
        qualityModel.onLocation(loc);

        long time = System.currentTimeMillis();
        coreController.onGpsLocation(loc, time);
        double[] wgs84 = CoordinateUtils.toWgs84(loc.getLongitude(), loc.getLatitude());
        coreController.setWgs84Position(wgs84[0], wgs84[1]);
        // Fusion needs fusionReady and a GPS-provider location; the Apollo fusion switch is
        // re-read on every such location, so it can change while running.
        if (fusionReady && location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
            fusionAllowed = ApolloProxy.getInstance().isFusionEnabled();
            if (fusionAllowed) {
                GPSInternalWrapper wrapper = coreController.fuse(loc, time);
                flp_loc = FLPLocation.transFusedLocation2FLP(wrapper, loc, wrapper.fused_, tunnelStatus);
            } else {
                flp_loc = FLPLocation.transVDRAndGPS2FLP(loc, fusionReady, tunnelStatus);
            }

            StringUtils.logInfo("[FLP] --> needFusion at " + location.getTime()
                    + "||" + fusionReady + "||" + fusionAllowed + "||" + flp_loc.toString());
        } else {
            flp_loc = FLPLocation.transVDRAndGPS2FLP(loc, fusionReady, tunnelStatus);
            // Every location not passed to fuse resets the core controller.
            coreController.reset();
        }

        // A negative bearing and a negative static status both mean neither is set; a bearing of
        // exactly 0 is emitted as 360.
        if (loc.getVdrBearing() >= 0 || loc.getStaticStatus() >= 0) {
            float vdrBearing = loc.getVdrBearing();
            if (vdrBearing == 0f) {
                vdrBearing = 360f;
            }
            flp_loc.setVdrBearing(vdrBearing);
            flp_loc.setVdrBearingConfidence(loc.getVdrBearingConfidence());
            flp_loc.setStaticStatus(loc.getStaticStatus());
        }
        if (2 == loc.getProvider()) {
            flp_loc.setVdrAllSceneConfidence4Use(loc.getVdrAllSceneConfidence4Use());
        }

        if (null != locationListener) {
            // A null conversion result is reported as error 0 rather than a location.
            if (null != flp_loc) {
                locationListener.onLocationChanged(flp_loc);
            } else {
                locationListener.onLocationError(0);
            }
        }

        // The flag is cleared even when Apollo intervals are missing, so in that case this path
        // never starts NLP requests.
        if (needStartNlp) {
            if (apolloConfigValid) {
                nlpManager.startRequest();
            }
            needStartNlp = false;
            StringUtils.logDebug("[FLP] --> first get GPS and start NL "
                    + location.getTime() + " , " + location.getLongitude() + " , "
                    + location.getLatitude() + " , " + apolloConfigValid);
        }
    }

    /**
     * Location speed is in metres per second. Fusion example: 2 m/s gives 30 / 2 = 15, so 15000
     * ms; 5 m/s gives 6, below 10, so the minimum; 0.5 m/s gives 60, so the maximum. Non-fusion
     * example: 2 m/s gives 30000 ms, and 4 m/s gives 15, so the minimum.
     */
    private void updateIntervals(Location loc) {
        if (null != loc) {
            // Only the interval for the current mode is recomputed, and it is applied at once; the
            // quality callbacks later switch to whichever stored value fits.
            if (fusionReady) {
                if (loc.getSpeed() == 0) {
                    fusionInterval = Const.fusionNlpIntervalMax;
                } else {
                    int tempInterval = (int) (30 / loc.getSpeed());
                    if (tempInterval < 10) {
                        fusionInterval = Const.fusionNlpIntervalMin;
                    } else if (tempInterval > 30) {
                        fusionInterval = Const.fusionNlpIntervalMax;
                    } else {
                        fusionInterval = tempInterval * 1000;
                    }
                }
                nlpManager.setInterval(fusionInterval);
            } else {
                if (loc.getSpeed() == 0) {
                    nonFusionInterval = Const.nlpIntervalMax;
                } else {
                    int tempInterval = (int) (60 / loc.getSpeed());
                    if (tempInterval < 20) {
                        nonFusionInterval = Const.nlpIntervalMin;
                    } else if (tempInterval > 60) {
                        nonFusionInterval = Const.nlpIntervalMax;
                    } else {
                        nonFusionInterval = tempInterval * 1000;
                    }
                }
                nlpManager.setInterval(nonFusionInterval);
            }
        }
    }

    /**
     * Expects a non-null list; at most one entry, the chosen one, reaches the quality model and
     * core controller, and only while started.
     */
    private void handleNetLocations(long timestamp, List<NetLocation> list) {
        if (list.size() > 0) {
            NetLocation location = selectNetLocation(list);
            if (location != null) {
                location.setTimeStamp(timestamp);

                if (this.started) {
                    if (qualityModel != null) {
                        qualityModel.onNetLocation(location);
                    }
                    if (coreController != null) {
                        coreController.onNetLocation(location);
                    }
                }
            }
        }
    }

    private NetLocation selectNetLocation(List<NetLocation> locations) {
        NetLocation temp = CoordinateUtils.chooseNetLocation(locations);
        // A chosen entry that bufferManager reports as a duplicate is discarded, so it is not fed
        // to the models again.
        if (bufferManager.isDuplicate(temp)) {
            return null;
        }
        return temp;
    }

    @Override
    public final void onDriverStateChanged(int scene, String event, String extra) {
        if (started && (vdrManager != null)) {
            vdrManager.recordSensorEvent(event);

            // Scene 1 stops the sensor trace and scene 2 starts it; any other scene only records
            // the event.
            switch (scene) {
                case 1:
                    vdrManager.stopSensorTrace();
                    break;
                case 2:
                    vdrManager.startSensorTrace();
                    break;
            }

            StringUtils.logDebug("[FLP] --> on Driver state changed " + scene);
        }
    }

    @Override
    public final void setLocationListener(FLPLocationListener listener) {
        this.locationListener = listener;
    }

    @Override
    public final void setNlpModel(com.didi.flp.FLPNlpManager.INLPModel model) {
        // Can be called before start; startLocating reads the model back from the same
        // FLPNlpManager.getInstance(context).
        FLPNlpManager manager = FLPNlpManager.getInstance(context);
        manager.setNlpModel(model);
    }

    private void loadApolloConfig() {
        // The array is read as four entries in this order: non-fusion min and max, then fusion min
        // and max.
        long[] config = ApolloProxy.getInstance().getNlpIntervals();
        if (config != null) {
            apolloConfigValid = true;
            // These Const fields are static, so the values apply to every user of Const, not just
            // this provider.
            Const.nlpIntervalMin = config[0];
            Const.nlpIntervalMax = config[1];
            Const.fusionNlpIntervalMin = config[2];
            Const.fusionNlpIntervalMax = config[3];
        } else {
            // Without a config, NLP results are ignored and NLP requests are never started.
            apolloConfigValid = false;
        }
    }

    private void loadApolloFlags() {
        vdrEnabled = ApolloProxy.getInstance().isVdrEnabled();
        apolloConfig = ApolloProxy.getInstance().getConfig(deviceInfo);
    }

    private String prepareModelDir() {
        File filesDir = context.getExternalFilesDir(null);
        String modelDir = "";
        if (filesDir != null) {
            // The path is the parent of the app's external files directory plus FLPSDK/; the
            // trailing slash is needed by the file names appended in startLocating.
            modelDir = filesDir.getParent() + File.separator + "FLPSDK/";
            FileUtils.copyAssets(context, "quality_models", modelDir);
        }
        return modelDir;
    }
}
