/*
 * Collects statistics during navigation on weak GPS signal and on gaps in three location sources
 * (dloc, aloc, anavi), and sends them as Omega events. Public entry points post their work to the
 * stat dispatcher. The package's task classes read and write the package-private fields directly,
 * and naviStarted gates the recording of fixes and weak events. Each valid fix goes through
 * addLocationDurations. On stop, addNaviStopDurations closes the open gaps before
 * reportUnavailableEvent sends the totals and details. Changes in weak state or foreground state
 * produce reportWeakEvent calls.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.stat;

import android.content.Context;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.AMapNaviLocation;
import com.didi.flp.FusionLocationProvider;
import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.GpsManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.ThreadDispatcher;
import com.didichuxing.bigdata.dp.locsdk.stat.GpsWeakStat;
import com.didichuxing.bigdata.dp.locsdk.stat.IGpsWeakStat;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航期间 GPS 弱信号与定位不可用时段埋点
 */
public class GpsWeakStatImpl implements AppStateMonitor.OnAppStateChangedListener, IGpsWeakStat {

    /**
     * Null until init runs; it is then passed to the location and GNSS helpers,
     * FusionLocationProvider and Utils.
     */
    private Context appContext;

    /**
     * True from NaviStartTask until NaviStopTask; volatile so a change is seen by other threads.
     */
    volatile boolean naviStarted = false;
    /**
     * Set by NaviStartTask; reportWeakEvent passes it through String.valueOf, so a null id is sent
     * as the text "null".
     */
    String naviOrderId;
    /**
     * Wall-clock start of the session (currentTimeMillis), the reference point for first-fix and
     * no-fix spans.
     */
    long naviStartTime;

    /**
     * Last weak state stored by GpsWeakStateTask, used to skip repeats; reset to false on stop.
     */
    volatile boolean gpsWeak = false;

    private volatile AppStateMonitor.AppState appState = AppStateMonitor.AppState.UNKNOWN; // app状态
    private volatile long appStateChangeTime = 0; // 进入前后台状态时的时间（elapsedRealtime）
    private volatile long foregroundStartTime = 0; // 第一次进入前台的时间（elapsedRealtime）

    // 定位
    DIDILocation lastDidiLocation;
    /**
     * 0 means no valid fix yet in this session, which selects the first-fix branch in both
     * duration helpers.
     */
    long lastDidiLocationTime;
    /**
     * Cleared at navigation start and reported at stop; the AMap and navi fields below follow the
     * same pattern.
     */
    ArrayList<Duration> didiUnavailableDurations = new ArrayList<>();
    // 高德定位
    AMapLocation lastAMapLocation;
    long lastAMapLocationTime;
    ArrayList<Duration> aMapUnavailableDurations = new ArrayList<>();
    // 高德导航
    AMapNaviLocation lastNaviLocation;
    long lastNaviLocationTime;
    ArrayList<Duration> naviUnavailableDurations = new ArrayList<>();

    /**
     * Must run first: start, stop and reportWeakEvent use appContext, and the dispatcher they post
     * to is prepared here.
     */
    @Override
    public final void init(Context context) {
        LogHelper.log("GpsWeakStat STAT_ENABLED=" + GpsWeakStat.STAT_ENABLED
                + " STAT_WEAK_ENABLED=" + GpsWeakStat.STAT_WEAK_ENABLED
                + " STAT_UNAVAILABLE_ENABLED=" + GpsWeakStat.STAT_UNAVAILABLE_ENABLED);
        appContext = context.getApplicationContext();
        ThreadDispatcher.getStatDispatcher().prepare();
        AppStateMonitor.getInstance().addListener(this);
    }

    /**
     * Starts the listeners on the dispatcher thread; stop undoes each one in the same order.
     */
    @Override
    public final void start() {
        ThreadDispatcher.getStatDispatcher().post(new Runnable() {
            @Override
            public void run() {
                DiDiNaviLocationCenter.getInstance().startListening(appContext);
                AMapLocationCenter.getInstance().startLocation(appContext);
                GnssDataManager.getInstance().register(appContext);
            }
        });
    }

    @Override
    public final void stop() {
        ThreadDispatcher.getStatDispatcher().post(new Runnable() {
            @Override
            public void run() {
                DiDiNaviLocationCenter.getInstance().stopListening(appContext);
                AMapLocationCenter.getInstance().stopLocation(appContext);
                GnssDataManager.getInstance().unregister(appContext);
            }
        });
    }

    /**
     * Entry point for didi fixes. Fixes outside navigation are ignored, and gaps between valid
     * fixes are recorded under source dloc.
     */
    @Override
    public final void report(final DIDILocation location) {
        ThreadDispatcher.getStatDispatcher().post(new Runnable() {
            @Override
            public void run() {
                if (!naviStarted) {
                    return;
                }
                if (StatUtils.isValidDidiLocation(location)) {
                    addLocationDurations("dloc", naviStartTime, lastDidiLocationTime,
                            StatUtils.distanceBetweenDidi(location, lastDidiLocation),
                            didiUnavailableDurations);
                    lastDidiLocation = location;
                    lastDidiLocationTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * Sends a reason 2 weak event with the foreground flag as status during navigation; unlike
     * GpsWeakStateTask, it does not compare against a previous value.
     */
    @Override
    public final void setForeground(final boolean foreground) {
        ThreadDispatcher.getStatDispatcher().post(new Runnable() {
            @Override
            public void run() {
                if (!naviStarted) {
                    return;
                }
                reportWeakEvent(foreground, 2);
            }
        });
    }

    /**
     * A repeated notice of the same state is ignored, so appStateChangeTime marks when the current
     * state began.
     */
    @Override
    public final void onAppStateChanged(final AppStateMonitor.AppState state, final String activity) {
        ThreadDispatcher.getStatDispatcher().post(new Runnable() {
            @Override
            public void run() {
                if (state != appState) {
                    appState = state;
                    appStateChangeTime = SystemClock.elapsedRealtime();

                    // Set once, on the first change to foreground, and never reset.
                    if (state == AppStateMonitor.AppState.FOREGROUND && foregroundStartTime == 0) {
                        foregroundStartTime = SystemClock.elapsedRealtime();
                    }
                }
            }
        });
    }

    /**
     * Closes the gap still open when navigation stops, adding nothing in the first 3000 ms. If
     * there was an earlier fix more than 3000 ms old, a type 3 span runs from it to now. If there
     * was no fix at all, a type 4 span covers the whole session. Example: start 0, last fix 20000,
     * stop 26000 adds type 3 (20000, 26000).
     */
    final void addNaviStopDurations(String source, long naviStartTime, long lastLocationTime,
                                    List<Duration> durations) {
        long now = System.currentTimeMillis();
        long durationInSinceNavistart = now - naviStartTime;
        if (durationInSinceNavistart > 3000) {
            if (lastLocationTime > 0) {
                long duration = now - lastLocationTime;
                if (duration > 3000) {
                    durations.add(new Duration(3, lastLocationTime, now));
                    LogHelper.log("addUnavailableDurations scene=navistop source=" + source
                            + " duration=" + duration + " last=" + lastLocationTime);
                }
            } else {
                durations.add(new Duration(4, naviStartTime, now));
                LogHelper.log("addUnavailableDurations scene=navistop source=" + source
                        + " duration=" + durationInSinceNavistart + " last=" + naviStartTime);
            }
        }
    }

    /**
     * Runs when a valid fix arrives. After an earlier fix, a type 2 span is added only if more
     * than 3000 ms passed and the distance exceeds 60, so a long gap with little movement is not
     * counted. For the first fix, a type 1 span from navigation start is added if it came more
     * than 3000 ms late. Example: start 10000, first fix at 14500 gives type 1; the next fix at
     * 19000, 80 away, gives type 2.
     */
    final void addLocationDurations(String source, long naviStartTime, long lastLocationTime,
                                    double distance, List<Duration> durations) {
        long now = System.currentTimeMillis();
        if (lastLocationTime > 0) {
            long duration = now - lastLocationTime;
            if (duration > 3000 && distance > 60) {
                durations.add(new Duration(2, lastLocationTime, now));
                LogHelper.log("addUnavailableDurations scene=loc source=" + source
                        + " duration=" + duration + " last=" + lastLocationTime
                        + " dist=" + distance);
            }
        } else {
            long durationInNavistart = now - naviStartTime;
            if (durationInNavistart > 3000) {
                durations.add(new Duration(1, naviStartTime, now));
                LogHelper.log("addUnavailableDurations scene=firstloc source=" + source
                        + " duration=" + durationInNavistart + " last=" + naviStartTime);
            }
        }
    }

    /**
     * Does nothing unless STAT_WEAK_ENABLED is set. status is the new weak or foreground flag, and
     * reason names the caller: 1 for a weak-state change, 2 for a foreground change. The event
     * carries each source's latest info, GPS and GNSS state, app-state timings and ApolloProxy
     * settings.
     */
    void reportWeakEvent(boolean status, int reason) {
        if (!GpsWeakStat.STAT_WEAK_ENABLED) {
            return;
        }

        Event event = new Event("locsdk_stat_navi_gps_weak"); // 事件名
        // 事件属性
        event.putAttribute("status", status ? "1" : "0"); // 事件状态
        event.putAttribute("oid", String.valueOf(naviOrderId)); // 订单号
        event.putAttribute("source", reason); // 弱信号来源

        event.putAttribute("loc_dloc", DiDiNaviLocationCenter.getInstance().getLocationInfo());
        event.putAttribute("loc_aloc", AMapLocationCenter.getInstance().getLocationInfo());
        event.putAttribute("loc_anavi", AMapNaviCenter.getInstance().getLocationInfo());
        // 0 when there is no context or no last link info.
        event.putAttribute("routeid", getRouteId(appContext));

        FusionLocationProvider.getInstance(appContext).getLastMMInfo();
        event.putAttribute("gps_satellite_num", GpsManager.getInstance().getSatelliteNum());
        event.putAttribute("gps_snr", GpsManager.getInstance().getSnr());
        event.putAttribute("gps_permission", Utils.getLocationPermissionLevel(appContext));
        event.putAttribute("gps_switch", Utils.getLocationMode(appContext));
        event.putAttribute("gps_status", GpsManager.getInstance().getGpsStatus());
        event.putAttribute("gps_gnss_status", GnssDataManager.getInstance().getSatelliteInfo());

        event.putAttribute("chip", Utils.getChipInfo());
        boolean background = appState == AppStateMonitor.AppState.BACKGROUND;
        event.putAttribute("bg", background ? "1" : "0"); // 前后台
        // Time in the background, measured from the last state change; 0 when the app is not in
        // the background.
        event.putAttribute("bg_duration", background ? SystemClock.elapsedRealtime() - appStateChangeTime : 0); // 后台持续时间
        event.putAttribute("boot_duration", SystemClock.elapsedRealtime()); // 系统启动时长
        // If the app never reached the foreground, foregroundStartTime is 0, so this equals the
        // time since boot.
        event.putAttribute("app_duration", SystemClock.elapsedRealtime() - foregroundStartTime); // 使用 locsdk 的 app 启动时长

        event.putBaseAttributes();
        event.putDeviceAttributes();
        event.putNetworkAttributes();

        event.putAttribute("sdk_version", "2.8.098.1");
        event.putAttribute("navi_collection_group", ApolloProxy.getInstance().getNaviCollectionGroup());
        event.putAttribute("navi_open_evaluation", ApolloProxy.getInstance().isNaviEvaluationOpen()?"1":"0");

        OmegaSDK.trackEvent(event);
    }

    /**
     * Does nothing unless STAT_UNAVAILABLE_ENABLED is set. NaviStopTask calls it after closing the
     * open gaps, so each list includes the final span. For each source it sends the span total and
     * the encoded span list, plus the session's wall-clock start and end.
     */
    final void reportUnavailableEvent() {
        if (!GpsWeakStat.STAT_UNAVAILABLE_ENABLED) {
            return;
        }

        Event event = new Event("locsdk_stat_navi_gps_unavailable"); // 事件名
        // 事件属性
        event.putAttribute("oid", naviOrderId); // 订单号

        event.putAttribute("navi_start_time", naviStartTime); // 导航开始时间
        event.putAttribute("navi_end_time", System.currentTimeMillis()); // 导航结束时间

        event.putAttribute("duration_dloc", StatUtils.sumDurations(didiUnavailableDurations)); // 导航定位不可用总时长
        event.putAttribute("detail_dloc", StatUtils.encodeDurations(didiUnavailableDurations)); // 导航定位不可用时段详情
        event.putAttribute("duration_aloc", StatUtils.sumDurations(aMapUnavailableDurations)); // 导航高德定位不可用总时长
        event.putAttribute("detail_aloc", StatUtils.encodeDurations(aMapUnavailableDurations)); // 导航高德定位不可用时段详情
        event.putAttribute("duration_anavi", StatUtils.sumDurations(naviUnavailableDurations)); // 导航回调不可用总时长
        event.putAttribute("detail_anavi", StatUtils.encodeDurations(naviUnavailableDurations)); // 导航回调不可用时段详情

        event.putAttribute("chip", Utils.getChipInfo());
        boolean background = appState == AppStateMonitor.AppState.BACKGROUND;
        event.putAttribute("bg", background ? "1" : "0"); // 前后台
        event.putAttribute("bg_duration", background ? SystemClock.elapsedRealtime() - appStateChangeTime : 0); // 后台持续时间
        event.putAttribute("boot_duration", SystemClock.elapsedRealtime()); // 系统启动时长
        event.putAttribute("app_duration", SystemClock.elapsedRealtime() - foregroundStartTime); // 使用 locsdk 的 app 启动时长

        event.putBaseAttributes();
        event.putDeviceAttributes();
        event.putNetworkAttributes();

        event.putAttribute("sdk_version", "2.8.098.1");
        event.putAttribute("navi_collection_group", ApolloProxy.getInstance().getNaviCollectionGroup());
        event.putAttribute("navi_open_evaluation", ApolloProxy.getInstance().isNaviEvaluationOpen()?"1":"0");

        OmegaSDK.trackEvent(event);
    }

    /**
     * Returns the planned link id from FusionLocationProvider's last info, or 0 when the context
     * or that info is null.
     */
    private long getRouteId(Context context) {
        long routeId = 0;
        if (context != null) {
            VDRLinkInfo vdrLinkInfo = FusionLocationProvider.getInstance(context).getLastMMInfo();
            routeId = vdrLinkInfo != null ? vdrLinkInfo.mPlanLinkID : routeId;
        }
        return routeId;
    }
}
