/*
 * Runs a driver navigation session on top of NavigationManager, NaviModel and NavigationOverlay.
 * It starts route and off-route searches as MapTask subclasses, installs the chosen plan, feeds
 * GPS fixes and traffic into the manager, and relays engine events to one NavigationCallback. A
 * lost-route signal from the manager posts a SearchRouteRunnable; its task reports back in
 * onPostExecute and may schedule a retry whose delay comes from getRetryDelay. Traffic arrives by
 * Trafficer pull, by push through setTrafficDataForPush, or through TrafficReqTask, and all of it
 * ends in setTrafficData. Posted work runs on a main-looper Handler, and the two search-task slots
 * are guarded by lock so each runnable starts at most one task at a time. naviListener is
 * registered only in setNaviCallback, and the overlay-backed calls do nothing or return defaults
 * until createOverlay has run.
 */
package com.didi.hawiinav.travel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.LoggerInit;
import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.core.engine.car.CarNavSelectRouteCallback;
import com.didi.hawiinav.core.model.NavVoiceText_V2;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.ITraffic;
import com.didi.hawiinav.outer.navigation.NaviModel;
import com.didi.hawiinav.outer.navigation.NavigationGlobal_V2;
import com.didi.hawiinav.outer.navigation.NavigationManager;
import com.didi.hawiinav.outer.navigation.NavigationOverlay;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.outer.navigation.NavigationPlanResult;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.outer.navigation.OnNavigationLostListener;
import com.didi.hawiinav.outer.navigation.Trafficer;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.constant.MapParamConstant;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.DynamicChangedCallback;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationListenerAdapter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;
import com.didi.sdk.apm.SystemUtils;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

import order_route_api_proto.DriverOrderRouteRes;

/**
 * 负责路线搜索、偏航重新搜索、路况刷新、诱导播报、诱导窗口展示等
 */
public class DriverController_V2 implements DriverController, CarNavSelectRouteCallback {
    public static final int FLAG_SCALE_LABMARKER = 15;
    /**
     * Application context taken in the constructor and passed to every driving search in the
     * tasks.
     */
    public Context context = null;
    public NavigationOverlay navigationOverlay = null;
    @NonNull
    public final NavigationManager navigationManager;
    public NavigationCallback navigationCallback = null;
    public SearchRouteTask searchRouteTask = null;
    public SearchPassengerMultiRouteTask searchPassengerMultiRouteTask = null;
    public MapView mapView = null;
    /**
     * Plan last installed through setRoute or onSelectRoute. It answers getCurrentRoute and the
     * remaining-distance and remaining-time getters, and TrafficReqTask compares its route id to
     * drop stale traffic.
     */
    public NavigationPlanDescriptor_V2 routePlan = null;
    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN. touchListener pauses the assist
     * compass once the count passes 2.
     */
    public int touchCount = 0;
    /**
     * Compass mode read just before the assist compass is switched off. compassRestoreRunnable
     * turns the assist compass back on only when this is true.
     */
    public boolean compassModeBackup = false;
    public final NaviModel naviModel;
    /**
     * Bound to the main looper, so search retries, traffic timers, the off-route timeout and the
     * GPS forwarding in onLocationChanged all run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Start fix for regular searches, copied field by field in setStartPosition. A non-bus search
     * without it returns a null result with an empty errorCode.
     */
    public NavigationGpsDescriptor startGps = null;

    /**
     * Copied in setDestinationPosition. calculateRoute refuses to start while it is null, unless
     * vehicle is "bus".
     */
    public LatLng destination = null;

    /**
     * Way points given by setWayPoints. A regular search uses them as given, and an off-route
     * retry narrows them with getUpcomingWayPoints.
     */
    public List<LatLng> wayPoints = null;
    /**
     * Last prePointIndex from a valid attach reported to onUpdateMapView. -1 means none yet, and
     * getUpcomingWayPoints returns null while the value is negative.
     */
    public int passedIndex = -1;

    /**
     * Compared with "bus" before each search. A bus search may run without a destination or a
     * start fix.
     */
    public String vehicle = "";

    /**
     * Number of attempts made through the search runnables since the last result list or the last
     * off-route event. Each runnable increments it before starting its task, and any non-null
     * result resets it to 0.
     */
    public int retryCount = 0;
    /**
     * Retry ceiling: 27 by default, replaced by setRetryCount. A failed search reschedules while
     * retryCount <= retryLimit, so with 27, failures at counts 1 to 27 each queue another attempt
     * and a failure at 28 ends the series.
     */
    public int retryLimit = 3 * 9;


    /**
     * Zero-length array used only as a monitor. It guards searchRouteTask and
     * searchPassengerMultiRouteTask, so a runnable never registers a second task while one is in
     * flight.
     */
    public final byte[] lock = new byte[0];
    /**
     * Set by stopCalcuteRouteTask and cleared by resetCancelTaskFlag at the start of each
     * calculateRoute. Every task checks it both before searching and when results arrive.
     */
    public boolean routeCancelled = false;
    /**
     * Taken from the mandatory field of the last search's navigation data and reported by
     * IsMandatoryLocalNav.
     */
    public boolean mandatoryLocalNav = false;

    /**
     * When true, the first plan of a regular search is reported to autoChooseRouteCallback.
     * Off-route results are reported and installed whatever this says.
     */
    public boolean autoChooseNaviRoute = true;
    /**
     * When false, the lost-route listener ignores off-route signals, so no off-route search
     * starts.
     */
    public boolean offRouteEnabled = true;

    /**
     * True from an off-route task's onPreExecute until its onPostExecute; reported by
     * isOffRouting.
     */
    public boolean offRouting = false;

    public SearchOffRouteCallback searchOffRouteCallback = null;
    public SearchRouteCallback searchRouteCallback = null;

    public AutoChooseRouteCallback autoChooseRouteCallback = null;

    /**
     * Set from outside through setServiceErrorCode. A value from 20000 to 29999 stops the next
     * retry. Any other non-zero value makes getRetryDelay pick a random delay. Both paths reset it
     * to 0.
     */
    public int serviceErrorCode;

    /**
     * Time of the last non-null delivery to setTrafficData. trafficErrorRunnable counts a gap of
     * more than 60 seconds as a stale check.
     */
    public long lastTrafficTime = 0;

    public ITraffic.OnTrafficDataCallback trafficDataCallback;
    public TrafficReqTask trafficReqTask = null;
    /**
     * Server timestamp of the last ETA list applied. A list whose timestamp is not newer is
     * dropped.
     */
    public long lastEtaTimestamp;
    /**
     * Consecutive stale checks counted by trafficErrorRunnable; reset to 0 by any fresh check.
     */
    public int trafficErrorCount = 0;
    /**
     * Set when three stale checks stop the watchdog. The next setTrafficData call restarts the
     * watchdog.
     */
    public boolean trafficErrorFlag = false;

    /**
     * Marks that an off-route timeout has been signalled, either by offRouteTimeOutRunnable or
     * after getOffRouteRetry attempts, so the end of the timeout is tracked once a result arrives.
     */
    public boolean offRouteTimeOutFlag = false;

    public Trafficer trafficer = null;
    /**
     * Receives push requests from the traffic callback. Without it, onRequestTraffic reports
     * false.
     */
    public OnTrafficForPushListener trafficPushListener = null;

    /**
     * When true, each processed GPS fix, and setAutoSwitch itself, posts a switch of the map to
     * dark mode and recolours the dynamic line.
     */
    public boolean autoSwitch;
    public DynamicChangedCallback dynamicChangedCallback;
    /**
     * Kept so that createOverlay and addToMap can apply the bitmap to an overlay built or attached
     * later.
     */
    public BitmapDescriptor carMarkerBitmap;
    /**
     * Kept so that createOverlay can apply the z-index to each new overlay.
     */
    public float carMarkerZIndex;

    public OnNavigationLostListener navigationLostListener;

    /**
     * 路线重新搜索任务
     */
    public SearchRouteRunnable searchRouteRunnable;

    /**
     * Pending retry of the passenger multi-route search. It is replaced, never stacked, when the
     * search fails again.
     */
    public SearchPassengerMultiRouteRunnable searchPassengerMultiRouteRunnable;

    /**
     * Registered by setNaviCallback with both the manager and the model. Each handler copies
     * navigationCallback into a local before the null check, so a concurrent setNaviCallback
     * cannot null it between the check and the call. Some events are renamed or trimmed on the
     * way, and the empty handlers stop their events here.
     */
    public final OnNavigationListener naviListener = new OnNavigationListenerAdapter() {

        @Override
        public final void postTtsStrToAiServer(String ttsText) { }

        @Override
        public final void showTrafficEvent() {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.showTrafficEvent();
            }
        }

        @Override
        public final void onShowCamera(String links, ArrayList<NavigationCameraDescriptor> arrayList) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onShowCamera(links, arrayList);
            }
        }

        // The descriptor is dropped; both hide-camera variants reach the same no-argument
        // callback.
        @Override
        public final void onHideCamera(NavigationCameraDescriptor navigationCameraDescriptor) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onHideCamera();
            }
        }

        @Override
        public final void onHideCamera() {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onHideCamera();
            }
        }

        @Override
        public final void onShowLanePicture(String links, NavigationLaneDescriptor navigationLaneDescriptor) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onShowLanePicture(links, navigationLaneDescriptor);
            }
        }

        // Only the descriptor's lane count, empty count and link id are passed on.
        @Override
        public final void onHideLanePicture(NavigationLaneDescriptor navigationLaneDescriptor) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onHideLanePicture(navigationLaneDescriptor.laneCount, navigationLaneDescriptor.emptyCount, navigationLaneDescriptor.linkId);
            }
        }

        @Override
        public final void onShowServiceInfo(NavigationServiceDescriptor navigationServiceDescriptor) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onShowServiceInfo(navigationServiceDescriptor);
            }
        }

        @Override
        public final void onHideServiceInfo() {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onHideServiceInfo();
            }
        }

        @Override
        public final void onChangeVehicleGray(boolean isSmoke) { }

        @Override
        public final void onTurnStart() {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onTurnStart();
            }
        }

        @Override
        public final void onTurnCompleted() {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onTurnCompleted();
            }
        }

        @Override
        public final void onHighWayEntry(String str) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onHighWayEntry(str);
            }
        }

        @Override
        public final void onHighWayExit(String str) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onHighWayExit(str);
            }
        }

        @Override
        public final void onSatelliteValidCountChanged(int i) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onSatelliteValidCountChanged(i);
            }
        }

        @Override
        public final void onArrivingFreeWay() {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onArrivingFreeWay();
            }
        }

        @Override
        public final void onEnterMountainRoad() {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onEnterMountainRoad();
            }
        }

        @Override
        public final void onExitMountainRoad() {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onExitMountainRoad();
            }
        }

        @Override
        public final void onNearRoad(boolean z) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onNearRoad(z);
            }
        }

        @Override
        public final void onOffRoute(int i) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onOffRoute(i);
            }
        }

        @Override
        public final void onPassPassed(String str, NavArrivedEventBackInfo navArrivedEventBackInfo) { }

        @Override
        public final void onShowCrossingEnlargement(String links, Drawable drawable, int restDis) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onShowCrossingEnlargement(links, drawable, restDis);
            }
        }

        @Override
        public final void onHideCameraEnlargement() {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onHideCameraEnlargement();
            }
        }

        @Override
        public final void onHideCrossingEnlargement() {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onHideCrossingEnlargement();
            }
        }

        @Override
        public final void onHideWarningSchool() {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onHideWarningSchool();
            }
        }

        @Override
        public final void onShowCameraEnlargement(String str, Drawable drawable) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onShowCameraEnlargement(str, drawable);
            }
        }

        @Override
        public final void onShowWarningSchool(LatLng latLng) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onShowWarningSchool(latLng);
            }
        }

        @Override
        public final void onGpsStatusChanged(boolean z) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onGpsStatusChanged(z);
            }
        }

        @Override
        public final void onGpsSwitched(boolean z) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onGpsSwitched(z);
            }
        }

        @Override
        public final void onTrafficGetFinish(NavigationTrafficResult navigationTrafficResult) { }

        @Override
        public final void onUpdateMapView(String links, NavigationAttachResult navigationAttachResult, NavigationEventDescriptor navigationEventDescriptor) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onUpdateMapView(links, navigationAttachResult, navigationEventDescriptor);
            }

            // 回调passPointIndex
            if ((navigationAttachResult != null) && navigationAttachResult.isValidAttach) {
                passedIndex = navigationAttachResult.prePointIndex;
            }
        }

        @Override
        public final void onUpdateDrivingRoadName(String str) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onUpdateDrivingRoadName(str);
            }
        }

        // The route-left distance goes to onSetDistanceTotalLeft and the segment-left distance to
        // onSetDistanceToNextEvent below. The string arguments are dropped.
        @Override
        public final void onUpdateRouteLeftDistance(String str, int i) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onSetDistanceTotalLeft(i);
            }
        }

        @Override
        public final void onUpdateSegmentLeftDistance(String str, int i) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onSetDistanceToNextEvent(i);
            }
        }

        @Override
        public final void onUpdateTraffc(ArrayList<Integer> arrayList, ArrayList<LatLng> arrayList2) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onUpdateTraffc(arrayList, arrayList2);
            }
        }

        @Override
        public final void onUpdateRoadSigns(String str, String str2) {
            final NavigationCallback navigationCallback = DriverController_V2.this.navigationCallback;
            // Only the second string, the next road name, is forwarded, and only when it is
            // non-null.
            if (navigationCallback != null && str2 != null) {
                navigationCallback.onSetNextRoadName(str2);
            }
        }

        // The string argument is dropped; the icon code and the long array go to onTurnDirection.
        @Override
        public final void onUpdateTurnIcon(String str, int i, long[] jArr) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onTurnDirection(i, jArr);
            }
        }

        @Override
        public final int onVoiceBroadcast(NavVoiceText navVoiceText) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null && navVoiceText != null) {
                // Only the text of the voice item is forwarded.
                callback.onVoiceBroadcast(navVoiceText.text);
            }

            // Returns 0 whether or not the text was delivered.
            return 0;
        }

        @Override
        public final void onRoute(boolean isOnRoute) {
            final NavigationCallback callback = DriverController_V2.this.navigationCallback;
            if (callback != null) {
                callback.onRoute(isOnRoute);
            }
        }

        @Override
        public final void onGetTrafficEventData(NavigationData navigationData) {
            // Decodes the payload as a DriverOrderRouteRes with Wire and passes a non-empty event
            // field to setTrafficEventData. A parse failure is swallowed, so bad data leaves the
            // map's events unchanged.
            if (navigationData == null || navigationData.data == null) {
                return;
            }
            try {
                DriverOrderRouteRes proto = new Wire().parseFrom(navigationData.data, DriverOrderRouteRes.class);
                if (proto != null) {
                    ByteString event = proto.event;
                    if (event != null && event.size() > 0) {
                        DriverController_V2.this.setTrafficEventData(proto.event.toByteArray());
                    }
                }
            } catch (Exception e) { }
        }

        @Override
        public final void onParallelRoad(ParallelRoadInfo parallelRoadInfo) { }

        @Override
        public void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo) {
            NavigationCallback callback = navigationCallback;
            if (callback != null) {
                callback.onArriveDestination(navArrivedEventBackInfo);
            }
        }
    };

    /**
     * 触摸事件监听
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            // A press resets the count and each move adds one. From the third ACTION_MOVE on,
            // every event, including the release, switches the assist compass off and pushes the
            // restore to 5 seconds after that event. The compass therefore returns 5 seconds after
            // dragging stops.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                touchCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchCount++;
            }

            // 拖动地图时暂停辅助指南针模式，5秒后恢复
            if (touchCount > 2) {
                if (hasOverlay()) {
                    compassModeBackup = getCompassMode();
                    setAsistCompassMode(false);
                    // Removing the earlier post first keeps a single pending restore instead of
                    // one per move event.
                    handler.removeCallbacks(compassRestoreRunnable);
                    handler.postDelayed(compassRestoreRunnable, 5000);
                }
            }

            // Returning false leaves the event unconsumed, so the map still receives it.
            return false;
        }
    };

    public boolean trafficPushAbandoned;

    /**
     * 偏航请求超时回调
     */
    public final Runnable offRouteTimeOutRunnable = new Runnable() {
        // Posted from an off-route task's doInBackground when the timeout switch is on, and
        // removed first thing in onPostExecute. It fires only if the search outlives
        // getOffRouteTime seconds, and it acts only when a SearchOffRouteCallback is set.
        @Override
        public void run() {
            SearchOffRouteCallback callback = searchOffRouteCallback;
            if (callback != null) {
                offRouteTimeOutFlag = true;
                callback.onOffRouteRequestTimeOut();
                OmegaUtils.trackOffRouteTimeOutStart();
                HWLog.i("nv", "driver wayout network timeout start");
            }
        }
    };

    /**
     * 触摸或点击指南针后，延时恢复辅助指南针模式
     */
    public final Runnable compassRestoreRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing without an overlay, or when the mode saved before pausing was false.
            if (!hasOverlay()) {
                return;
            }

            if (!compassModeBackup) {
                return;
            }

            setAsistCompassMode(true);
        }
    };

    /**
     * 指南针点击监听
     */
    public final DidiMap.OnCompassClickedListener compassClickListener = new DidiMap.OnCompassClickedListener() {
        // A compass tap pauses the assist compass like a drag: the mode is saved, the assist
        // compass is switched off, and a single restore is posted 5 seconds out.
        @Override
        public final void onCompassClicked() {
            if (hasOverlay()) {
                compassModeBackup = getCompassMode();
                setAsistCompassMode(false);
                handler.removeCallbacks(compassRestoreRunnable);
                handler.postDelayed(compassRestoreRunnable, 5000);
            }
        }
    };

    /**
     * 路况刷新简单防护线程
     */
    public final Runnable trafficErrorRunnable = new Runnable() {
        @Override
        public void run() {
            // Every 65 seconds it checks whether traffic arrived in the last 60 seconds. If data
            // stops at t=0, checks at 65, 130 and 195 seconds count 1, 2 and 3. The third is
            // tracked, sets trafficErrorFlag and ends the cycle. A fresh check in between resets
            // the count.
            long c = HWSystem.currentTime();
            if (((double) (c - lastTrafficTime)) > 60 * 1000d) {
                trafficErrorCount++;
                if (trafficErrorCount >= 3) {
                    OmegaUtils.trackRainbowHeartRateError();
                    trafficErrorCount = 0;
                    trafficErrorFlag = true;
                    return;
                }
            } else {
                trafficErrorCount = 0;
            }

            // Reposts itself unless three stale checks ended the cycle.
            handler.postDelayed(trafficErrorRunnable, (60 + 5) * 1000);
        }
    };

    /**
     * 定时请求当前路线的路况数据
     */
    public final Runnable trafficReqRunnable = new Runnable() {
        @Override
        public void run() {
            // Cancelling the previous request keeps at most one traffic request in flight.
            // TrafficReqTask also drops results for a route that is no longer current.
            MapTask task = trafficReqTask;
            if (task != null) {
                task.cancel(true);
            }
            NavigationPlanDescriptor_V2 plan = routePlan;
            if (plan != null && plan.getRouteId() != null) {
                trafficReqTask = new TrafficReqTask(plan.getRouteId());
                // SERIAL_EXECUTOR runs these requests one after another in submission order.
                trafficReqTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            }
            // Reposts every 60 seconds even when no route id is known, so polling picks up a plan
            // installed later.
            handler.postDelayed(trafficReqRunnable, 60 * 1000L);
        }
    };

    /**
     * overlay 创建前设置的引导线边距，创建 overlay 时再应用
     */
    public boolean lineMarginPending = false;

    public int lineMarginLeft = 0;

    /**
     * Margin values wait here until createOverlay applies them and clears lineMarginPending.
     */
    public int lineMarginTop = 0;

    public int lineMarginRight = 0;

    public int lineMarginBottom = 0;

    /**
     * Builds the manager from the application context and registers this controller as its
     * route-selection callback. It then wires an off-route trigger and traffic callbacks, and
     * creates the Trafficer last. The traffic callback reads the trafficer field only when it is
     * invoked, which is after the constructor has set it.
     */
    public DriverController_V2(Context context) {
        this.context = context.getApplicationContext();
        NavigationGlobal.context = context.getApplicationContext();
        navigationManager = new NavigationManager(context, null);
        navigationManager.setSelectRouteCallback(this);

        OnNavigationLostListener naviLostListener = new OnNavigationLostListener() {
            @Override
            public void onOffRoute(CarNavInternalEngine.WayOutInfo info) {
                if (!offRouteEnabled) {
                    return;
                }
                // A new off-route event starts a fresh retry series. Any pending retry runnable is
                // replaced, so only one search is queued.
                retryCount = 0;
                if (searchRouteRunnable != null) {
                    handler.removeCallbacks(searchRouteRunnable);
                }
                searchRouteRunnable = new SearchRouteRunnable(true);
                handler.post(searchRouteRunnable);
            }
        };

        navigationManager.setNavigationLostListener(naviLostListener);
        naviModel = new NaviModel(null, navigationManager);
        // Resets the global counter for each new controller.
        NavigationGlobal_V2.chooseOldRouteTimes = 0;

        ITraffic.OnTrafficDataCallback onTrafficDataCallback = new ITraffic.OnTrafficDataCallback() {
            @Override
            public void onTrafficData(NavigationData navigationData) {
                HWLog.i("BJW", "driverPullTraffic");
                // Pulled traffic goes through the same setTrafficData path as pushed and requested
                // traffic.
                setTrafficData(navigationData);
            }

            @Override
            public boolean onRequestTraffic(long needUpdateTime, byte[] protobufBytes) {
                // A push request clears trafficPushAbandoned so pushed data is accepted again, and
                // the push listener's answer is returned.
                trafficPushAbandoned = false;
                if (trafficPushListener != null) {
                    return trafficPushListener.onRequestTraffic(needUpdateTime, protobufBytes);
                }
                return false;
            }

            @Override
            public void onTimeOut() {
                // A push timeout marks push data abandoned and restarts pull, and push with a
                // 2-minute interval (120000 ms). setTrafficDataForPush then ignores pushed bytes
                // until onRequestTraffic clears the flag.
                trafficPushAbandoned = true;
                trafficer.stopPullTraffic();
                trafficer.startPullTraffic(true);
                trafficer.stopPushTraffic();
                trafficer.startPushTraffic(true, 2 * 60 * 1000, 0);
            }
        };
        trafficer = new Trafficer(this.navigationManager, naviModel);
        trafficer.setOnTrafficDataCallback(onTrafficDataCallback);
    }

    @Override
    public boolean IsMandatoryLocalNav() {
        HWLog.i("nv", "drivercontroller nav  parse navi data mandatory ++++ " + mandatoryLocalNav);
        return mandatoryLocalNav;
    }

    @Override
    public void addToMap(DidiMap didimap, boolean isTravel) {

        try {

            // An overlay attached to a different map is removed before being attached to didimap.
            // Any exception from this check is swallowed, so the attach below still runs.
            if (navigationOverlay.map != didimap && navigationOverlay != null) {
                navigationOverlay.removeFromMap();
            }
        } catch (Exception e) {
        }

        if (navigationOverlay != null) {
            navigationOverlay.addToMap(didimap, isTravel);
            // Reapplies a bitmap stored before the overlay was attached.
            if (carMarkerBitmap != null) {
                navigationOverlay.setCarMarkerBitmap(carMarkerBitmap);
            }
        }
    }

    /**
     * Animates the camera to the car at zoomLevel. It gives up silently when the overlay, the map
     * view, the map or the car position is missing.
     */
    public void animateToCarPositionAndLevel(int zoomLevel) {
        if (navigationOverlay == null) {
            return;
        }

        if (mapView == null) {
            return;
        }

        DidiMap didiMap = getMap();
        if (didiMap == null) {
            return;
        }

        LatLng position = navigationOverlay.getCarPosition();
        if (position == null) {
            return;
        }
        // No camera animation while curNaviMapMODE equals 2.
        if (NavigationConfiguration.curNaviMapMODE != 2) {
            didiMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoomLevel));
        }
    }

    @Override
    public void arriveDestination() {
        navigationManager.arriveDestination();
    }

    public final DidiMap getMap() {
        if (mapView != null && mapView.getMap() != null) {
            return mapView.getMap();
        }
        return null;
    }

    @Override
    public synchronized boolean calculateRoute() {
        // Needs a destination unless the vehicle is "bus"; it returns false without searching
        // otherwise.
        if (!vehicle.equals("bus") && destination == null) {
            return false;
        }

        NavigationGlobal.clearLooperQueue();
        NavigationGlobal.setSessionId();

        // Clears routeCancelled left by an earlier stopCalcuteRouteTask; without this, the new
        // task would return nothing.
        resetCancelTaskFlag();
        // The task starts directly, not through SearchRouteRunnable. It is not stored in
        // searchRouteTask and does not count toward retryCount, so only routeCancelled can stop
        // it. A failure then schedules its retries through the runnable.
        SearchRouteTask task = new SearchRouteTask();
        synchronized (task) {
            // SearchRouteTask defaults offRoute to true, so a regular search must set it false
            // before execute.
            task.offRoute = false;
        }
        task.wayPoints = wayPoints;
        task.execute();
        return true;
    }

    /**
     * 动态改变路线
     *
     * @param route
     */
    public void changeNavRoute(Route route) {
        navigationManager.changeNavRoute(route);
    }

    @Override
    public void clearRoute() {
        // Dropping routePlan makes the remaining-distance and remaining-time getters fall back to
        // the manager, and makes the traffic requests stop finding a route id.
        routePlan = null;
        navigationManager.clearRoute();
    }

    @Override
    public void createOverlay() {
        // Each call builds a new overlay and drops the reference to any previous one. Pending
        // margins, vehicle style 1, the stored z-index and the stored bitmap are then applied to
        // it.
        navigationOverlay = new NavigationOverlay(navigationManager);
        HWLog.i("DirectionMarkerBug", "createOverlay overlay=" + navigationOverlay);

        if (lineMarginPending) {
            navigationOverlay.setNavigationLineMargin(lineMarginLeft, lineMarginTop, lineMarginRight, lineMarginBottom);
            lineMarginPending = false;
        }
        navigationOverlay.changeVehicleStyle(1);
        navigationOverlay.setCarMarkerZIndex(carMarkerZIndex);
        if (carMarkerBitmap != null) {
            navigationOverlay.setCarMarkerBitmap(carMarkerBitmap);
        }
    }

    /**
     * Marks the registered regular or off-route task cancelled, cancels the model's off-route
     * search, frees the slot and drops a pending retry runnable. Tasks started straight from
     * calculateRoute and passenger multi-route tasks are not reached here; routeCancelled stops
     * them.
     */
    public final void cancelSearchTasks() {
        synchronized (lock) {
            if (searchRouteTask != null) {
                searchRouteTask.cancelled = true;
                naviModel.cancelOffRouteSearch();
                searchRouteTask = null;
            }

            if (handler != null) {
                if (searchRouteRunnable != null) {
                    handler.removeCallbacks(searchRouteRunnable);
                }
            }
        }
    }

    @Override
    public boolean forcePassNext() {
        if (navigationManager != null) {
            return navigationManager.forcePassedNext();
        }
        return false;
    }

    @Override
    public Marker getCarMarker() {
        if (navigationOverlay != null) {
            return navigationOverlay.getCarMarker();
        }
        return null;
    }

    @Override
    public LatLng getCarPosition() {
        if (navigationOverlay != null) {
            return navigationOverlay.getCarPosition();
        }
        return null;
    }

    @Override
    public boolean getCompassMode() {
        if (navigationOverlay != null) {
            return navigationOverlay.getCompassMode();
        }

        return false;
    }

    @Override
    public NavigationPlanDescriptor getCurrentRoute() {
        return routePlan;
    }

    @Override
    public long getCurrentRouteId() {
        return navigationManager.getCurrentRouteId();
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> pointList) {
        if (navigationOverlay != null) {
            return navigationOverlay.getDeltaZoomLevelCurTarget(pointList, null);
        }
        return 0F;
    }

    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> pointList, List<IMapElement> elementList, CalculateDeltaZoomLevelCallback callback) {
        if (navigationOverlay != null) {
            navigationOverlay.getDeltaZoomLevelCurTargetAsyns(pointList, elementList, callback);
        }
    }

    @Override
    public int getNaviBarHight() {
        if (navigationOverlay != null) {
            return navigationOverlay.getNaviBarHight();
        }
        return 0;
    }

    @Override
    public long getNaviDestinationId() {
        return navigationManager.getNaviDestinationId();
    }

    @Override
    public int getRecentlyPassedIndex() {
        if (navigationManager != null) {
            return navigationManager.getRecentlyPassedIndex();
        }
        return -1;
    }

    public int getRemainDistance() {
        // Prefers the installed plan's destination state; only without a plan does it ask the
        // manager, narrowing the manager's value to int.
        if (routePlan != null) {
            return routePlan.getDestinationState().getDistanceToTarget();
        }

        if (navigationManager != null) {
            return (int) navigationManager.getRemainDistance();
        }
        return 0;
    }

    @Override
    public long getRemainTime() {
        if (routePlan != null) {
            return routePlan.getDestinationState().getTimeToTarget();
        }

        if (navigationManager != null) {
            return navigationManager.getRemainTime();
        }
        return 0;
    }

    /**
     * index counts the plan's way points first and then the destination. With 2 way points,
     * indices 0 and 1 give pass-point states, 2 gives the destination and 3 gives 0. Without a
     * plan or way-point list the result is 0.
     */
    @Override
    public int getRemainingDistance(int index) {
        if (routePlan != null && routePlan.getWayPoints() != null) {
            int count = routePlan.getWayPoints().size();
            if (index < count && count >= 0) {
                return routePlan.getPassPointState(index).getDistanceToTarget();
            } else if (index == count) {
                return routePlan.getDestinationState().getDistanceToTarget();
            }
        }

        return 0;
    }

    /**
     * Same index rule as getRemainingDistance, applied to time.
     */
    @Override
    public int getRemainingTime(int index) {
        if (routePlan != null && routePlan.getWayPoints() != null) {
            int count = routePlan.getWayPoints().size();
            if (index < count && count >= 0) {
                return routePlan.getPassPointState(index).getTimeToTarget();
            } else if (index == count) {
                return routePlan.getDestinationState().getTimeToTarget();
            }
        }

        return 0;
    }

    @Override
    public String getVersion() {
        return navigationManager.getVersion();
    }

    @Override
    public boolean hasOverlay() {
        return navigationOverlay != null;
    }

    @Override
    public boolean isBubbleOutScreen() {
        if (navigationOverlay != null) {
            return navigationOverlay.isBubbleOutScreen();
        }

        return false;
    }

    @Override
    public boolean isNavigationLineNull() {
        if (navigationOverlay != null) {
            return navigationOverlay.isNavigationLineNull();
        }

        return true;
    }

    @Override
    public boolean isOffRouting() {
        return offRouting;
    }

    @Override
    public boolean isOutScreen(LatLng latLng) {
        if (navigationOverlay != null) {
            return navigationOverlay.isOutScreen(latLng);
        }

        return false;
    }

    @Override
    public void moveToCarPosition(List<LatLng> pointList) {
        if (navigationOverlay != null) {
            navigationOverlay.moveToCarPosition(pointList);
        }
    }

    /**
     * Logs on the caller's thread, then posts the real work to the main thread. There,
     * defaultPosition is updated in place before the manager sees the fix, and searchOffRoute
     * later reads it as the current location. A null fix is logged and not forwarded.
     */
    @Override
    public void onLocationChanged(final NavigationGpsDescriptor gpsDescriptor, final int i, final String str) {

        try {
            if (gpsDescriptor != null) {
                HWLog.i("hawsdk", "driveController "+ gpsDescriptor.getLongitude() + ":" + gpsDescriptor.getLatitude() +
                                ":" + gpsDescriptor.getSpeed() + ":" + gpsDescriptor.time + ":" + gpsDescriptor.getProvider());
            } else {
                HWLog.i("hawsdk", "driveController location=null");
            }
        } catch (Exception e) {

        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (gpsDescriptor != null) {
                        HWLog.i("hawsdk", "driveController " + gpsDescriptor.getLongitude() + ":" + gpsDescriptor.getLatitude() +
                                ":" + gpsDescriptor.getSpeed() + ":" + gpsDescriptor.time + ":" + gpsDescriptor.getProvider());

                        defaultPosition.latitude = gpsDescriptor.getLatitude();
                        defaultPosition.longitude = gpsDescriptor.getLongitude();
                        final boolean param = autoSwitch;
                        DidiMap map = getMap();
                        if (null != map && param) {
                            // Posted again, so the dark-mode switch runs after the manager has
                            // processed this fix.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (null != map) {
                                            map.setModDark(param);
                                            if (null != navigationOverlay) {
                                                navigationOverlay.updateDynamicLineColor();
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                        navigationManager.onLocationChanged(gpsDescriptor, i, str);
                    } else {
                        HWLog.i("hawsdk", "driveController location=null");
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 新线路选择回调
     *
     * @param routeId       选中线路的 routeId
     * @param list          线路集合
     * @param selectedIndex 选择了第几条线路
     */
    @Override
    public void onSelectRoute(long routeId, List<Long> list, int selectedIndex) {
        if (navigationManager != null) {
            // Only a routeId different from the current plan's causes a switch; the plan's id
            // string is parsed to a Long for the comparison. Without a current plan, or with a
            // routeId the manager does not know, nothing changes.
            if ((routePlan != null) && routeId != Long.valueOf(routePlan.getRouteId())) {
                NavigationPlanDescriptor_V2 naviPlanV2 = navigationManager.getRoute(routeId);
                if (naviPlanV2 != null) {
                    routePlan = naviPlanV2;
                    // false marks the switch as not off-route. The polyline is removed and rebuilt
                    // asynchronously for the new plan.
                    navigationManager.setRoute(naviPlanV2, false);

                    if (navigationOverlay != null) {
                        navigationOverlay.removePolyline();
                        navigationOverlay.addPolyLineAsyn(naviPlanV2, true, false);
                    }
                }
            }
        }
    }

    @Override
    public void removeFromMap() {
        if (navigationOverlay != null) {
            navigationOverlay.removeFromMap();
        }
    }

    @Override
    public void removeLineFromMap() {
        if (navigationOverlay != null) {
            navigationOverlay.removeLineFromMap();
        }
    }

    @Override
    public void replaceCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        // The bitmap is kept, and createOverlay or addToMap applies it through setCarMarkerBitmap.
        carMarkerBitmap = bitmapDescriptor;
        if (navigationOverlay != null) {
            navigationOverlay.replaceCarMarkerBitmap(bitmapDescriptor);
        }
    }

    @Override
    public void resetCancelTaskFlag() {
        routeCancelled = false;
    }

    @Override
    public void restoreCarMarkerBitmap() {
        if (navigationOverlay != null) {
            navigationOverlay.restoreCarMarkerBitmap();
        }
    }

    @Override
    public boolean notifyResearchRouteFail() {
        // Does nothing beyond returning true. The retry paths call it when they give up or find
        // the search cancelled.
        return true;
    }

    public NavigationPlanResult searchDriveRoute(Context context, LatLng sPoint, LatLng ePoint, float direction, boolean firstFlag, boolean secondFlag, boolean localEnabled, boolean fourthFlag,
                                                 List<LatLng> viaPoints, int accuracy, float velocity, String vehicle, int searchType) throws Exception {
        // Adds 0 and the manager's current route id as the last arguments to NaviModel. Exceptions
        // propagate to the tasks, which record them as error code -1.
        return naviModel.searchDriveRoute(context, sPoint, ePoint, direction, firstFlag, secondFlag, localEnabled, fourthFlag, viaPoints, accuracy, velocity, vehicle, searchType, 0, navigationManager.getCurrentRouteId());
    }

    /**
     * 偏航重新规划路线
     *
     * @return
     */
    public NavigationPlanResult searchOffRoute() {
        NaviModel v2NaviModel = naviModel;
        // Re-plans from defaultPosition, the last fix stored by onLocationChanged, using the
        // manager's original route, its current route and the recently passed index. The leading
        // 1, 1, 0 arguments are passed as given.
        return v2NaviModel.searchOffRoute(1, 1, 0, navigationManager.getCurrentRouteId(), navigationManager.getOrinalRoute(),
                navigationManager.getCurrentRoute(), NaviUtil.latlng2NaviGps(defaultPosition), getRecentlyPassedIndex());
    }

    @Override
    public void set3D(boolean z) {
        if (navigationOverlay != null) {
            navigationOverlay.set3D(z);
        }
    }

    @Override
    public void setAsistCompassMode(boolean z) {
        if (navigationOverlay != null) {
            navigationOverlay.setAssistCompassMode(z);
        }
    }

    @Override
    public void setAutoChooseNaviRoute(boolean isAutoChoose) {
        this.autoChooseNaviRoute = isAutoChoose;
    }

    @Override
    public void setAutoChooseRouteCallback(AutoChooseRouteCallback autoChooseRouteCallback) {
        this.autoChooseRouteCallback = autoChooseRouteCallback;
    }

    @Override
    public void setAutoSwitch(boolean param, boolean autoSwitch) {
        // The first argument is not used. Only autoSwitch is stored, and the dark-mode switch is
        // posted only when it is true and a map exists; passing false does not switch dark mode
        // off here.
        this.autoSwitch = autoSwitch;
        final boolean tempParam = autoSwitch;
        DidiMap map = getMap();
        if (null != map && autoSwitch) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != map) {
                            map.setModDark(tempParam);
                            if (null != navigationOverlay) {
                                navigationOverlay.updateDynamicLineColor();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    @Override
    public void setBusUserPoints(List<LatLng> points) {
        naviModel.setBusUserPoints(points);
    }

    @Override
    public void setCarAnimateDuration(int duration) {
        if (navigationOverlay != null) {
            navigationOverlay.setCarAnimateDuration(duration);
        }
    }

    @Override
    public void setCarAnimateEnable(boolean enable) {
        if (navigationOverlay != null) {
            navigationOverlay.setCarAnimateEnable(enable);
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        carMarkerBitmap = bitmapDescriptor;
        if (navigationOverlay != null) {
            navigationOverlay.setCarMarkerBitmap(bitmapDescriptor);
        }
    }

    @Override
    public void setCarMarkerZIndex(float zIndex) {
        carMarkerZIndex = zIndex;
        if (navigationOverlay != null) {
            navigationOverlay.setCarMarkerZIndex(zIndex);
        }
    }

    @Override
    public void setCompassMode(boolean z) {
        if (navigationOverlay != null) {
            navigationOverlay.setCompassMode(z);
        }
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean z) {
        navigationManager.setCrossingEnlargePictureEnable(z);
    }

    @Override
    public void setDestinationPosition(LatLng destination) {
        if (destination == null) {
            return;
        }

        // Stores a copy of the coordinates rather than the caller's object.
        this.destination = new LatLng(destination.latitude, destination.longitude);

        // 更换uuid
        if (navigationManager != null) {
            // Each new destination gets a new destination id from the manager, reported later by
            // getNaviDestinationId.
            navigationManager.changeNaviDestinationId();
        }
    }

    @Override
    public void setDrawPolyline(boolean isDraw) {
        if (navigationOverlay != null) {
            navigationOverlay.setDrawPolyline(isDraw);
        } else {

            // Without an overlay the setting is lost, not stored for later.
            SystemUtils.log(android.util.Log.ERROR, "DriverController", "Please call createOverlay() first", null);
        }
    }

    @Override
    public void setDriverPhoneNumber(String phoneNumber) {
        if (navigationManager != null) {
            navigationManager.setDidiDriverPhoneNumber(phoneNumber);
            // The number goes both to the manager and to the logger setup.
            LoggerInit.setPhoneNumber(phoneNumber);
        }
    }

    @Override
    public void setElectriEyesPictureEnable(boolean z) {
        navigationManager.setElectriEyesPictureEnable(z);
    }

    @Override
    public void setIsEraseLine(boolean z) {
        if (navigationOverlay != null) {
            navigationOverlay.setIsEraseLine(z);
        }
    }

    @Override
    public void setKeDaXunFei(boolean z) {
        navigationManager.setKeDaXunFei(z);
    }

    @Override
    public void setMapView(MapView mapView) {
        // Takes the overlay off the current map first. Exceptions there are swallowed so the view
        // swap continues.
        try {
            if (navigationOverlay != null) {
                navigationOverlay.removeFromMap();
            }
        } catch (Exception e) {
        }

        SurfaceView surfaceView = null;
        View view = null;
        // Listeners sit on the first direct SurfaceView child of the map view. The same search is
        // repeated on the new view below, so deeper descendants are never touched.
        if (this.mapView != null) {
            int count = this.mapView.getChildCount();
            for (int i = 0; i < count; i++) {
                view = this.mapView.getChildAt(i);
                if (view != null && view instanceof SurfaceView) {
                    surfaceView = (SurfaceView) view;
                    break;
                }
            }
        }

        if (surfaceView != null) {
            surfaceView.setOnTouchListener(null);
        }

        DidiMap map = getMap();
        if (map != null) {
            // The compass listener is cleared on the old map before mapView is replaced, while
            // getMap still returns that map.
            map.setOnCompassClickedListener(null);
        }

        // The overlay is handed the new view before the reference is replaced.
        if (this.mapView != null && hasOverlay()) {
            if (mapView != null) {
                updateOverlayView(mapView);
            }
            this.mapView = null;
        }

        this.mapView = mapView;
        if (mapView == null) {
            // With a null view the controller keeps no map, so getMap returns null and the
            // map-dependent calls skip.
            return;
        }

        int count = mapView.getChildCount();
        surfaceView = null;
        view = null;
        for (int i = 0; i < count; i++) {
            view = mapView.getChildAt(i);
            if (view != null && view instanceof SurfaceView) {
                surfaceView = (SurfaceView) view;
                break;
            }
        }

        // The compass listener is attached only when a SurfaceView child exists, alongside the
        // touch listener.
        if (surfaceView != null) {
            surfaceView.setOnTouchListener(touchListener);
            DidiMap didiMap = getMap();
            if (didiMap != null) {
                didiMap.setOnCompassClickedListener(compassClickListener);
            }
        }
    }

    @Override
    public void setMarkerOvelayVisible(boolean z) {
        if (navigationOverlay != null) {
            navigationOverlay.setMarkerOverlayVisible(z);
        }
    }

    @Override
    public void setMultipleRoutes(boolean z) {
        // No-op
    }

    @Override
    public void setNaviBarHigh(int i, int i2) {
        if (navigationOverlay != null) {
            navigationOverlay.setNaviBarHigh(i, i2);

        }
    }

    @Override
    public void setNaviCallback(NavigationCallback navigationCallback) {
        this.navigationCallback = navigationCallback;
        if (navigationManager != null) {
            // Both the manager and the model report through naviListener, which forwards to the
            // callback stored just above.
            navigationManager.setNaviCallback(naviListener);
        }
        naviModel.setNaviCallback(naviListener);
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (navigationOverlay != null) {
            navigationOverlay.setNavigationLineMargin(left, top, right, bottom);
        } else {
            lineMarginLeft = left;
            lineMarginTop = top;
            lineMarginRight = right;
            lineMarginBottom = bottom;
            lineMarginPending = true;
        }
    }

    @Override
    public void setNavigationLineWidth(int i) {
        // Widths of 0 or less are ignored.
        if (navigationOverlay != null && i > 0) {
            navigationOverlay.setNavigationLineWidth(i);
        }
    }

    @Override
    public void setOffRouteEnable(boolean z) {
        this.offRouteEnabled = z;
    }

    @Override
    public void setOnLocationChangedListener(OnLastLocationGetter onLastLocationGetter) {
        navigationManager.setOnLocationChangedListener(onLastLocationGetter);
    }

    @Override
    public void setOrder(NavigationExtendInfo orderInfo) {
        navigationManager.setDidiOrder(orderInfo);
    }

    @Override
    public boolean setPassPointNavMode(int i) {
        if (navigationManager != null) {
            navigationManager.setPassPointNavMode(i);
            return true;
        }
        return false;
    }

    @Override
    public void setRetryCount(int retryCount) {
        // Stores the value as retryLimit, the ceiling checked after a failed search. The running
        // retryCount is left as is.
        this.retryLimit = retryCount;
    }

    @Override
    public void setRoute(NavigationPlanDescriptor navigationPlanDescriptor, boolean isOffRouting) {

        // Sets navigation status 0, then prefers the manager's own copy of the plan, found by the
        // descriptor's route id, when that copy carries route data. Otherwise the given descriptor
        // is used and must be a NavigationPlanDescriptor_V2 for the cast. A null descriptor
        // changes only the status.
        HWLog.i("hw", "driverController: setRoute " + navigationPlanDescriptor + ", isOffRoute=" + isOffRouting);
        NavigationGlobal.setNavigationStatus(0);

        if (navigationManager != null && navigationPlanDescriptor != null) {
            NavigationPlanDescriptor_V2 naviPlanV2 = navigationManager.getRoute(Long.valueOf(navigationPlanDescriptor.getRouteId()));
            routePlan = (naviPlanV2 != null && naviPlanV2.route != null) ? naviPlanV2 : (NavigationPlanDescriptor_V2) navigationPlanDescriptor;
            navigationManager.setRoute(routePlan, isOffRouting);
        }
    }

    @Override
    public void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {
        if (null != navigationManager) {
            navigationManager.setRouteDownloader(downloader);
        }
        // The downloader goes to both the manager and the model, which runs the searches.
        naviModel.setRouteDownloader(downloader);
    }

    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback searchOffRouteCallback) {
        this.searchOffRouteCallback = searchOffRouteCallback;
    }

    @Override
    public void setSearchRouteCallbck(SearchRouteCallback searchRouteCallback) {
        this.searchRouteCallback = searchRouteCallback;
    }

    @Override
    public void setServiceErrorCode(int serviceErrorCode) {
        this.serviceErrorCode = serviceErrorCode;
    }

    @Override
    public void setShowNaviBar(boolean z) {
        if (navigationOverlay != null) navigationOverlay.setShowNaviBar(z);
    }

    @Override
    public void setStartPosition(NavigationGpsDescriptor navigationGpsDescriptor) {
        if (navigationGpsDescriptor == null) {
            return;
        }

        // One start object is reused and overwritten. Only position, accuracy, direction, time and
        // velocity are copied.
        if (startGps == null) {
            startGps = new NavigationGpsDescriptor();
        }

        startGps.latitude = navigationGpsDescriptor.latitude;
        startGps.longitude = navigationGpsDescriptor.longitude;
        startGps.accuracy = navigationGpsDescriptor.accuracy;
        startGps.direction = navigationGpsDescriptor.direction;
        startGps.time = navigationGpsDescriptor.time;
        startGps.velocity = navigationGpsDescriptor.velocity;
    }

    @Override
    @Deprecated
    public void setTestData(byte[] bArr) {
        // No-op
    }

    @Override
    public void setTrafficData(NavigationData navigationData) {
        // A watchdog stopped after three stale checks is restarted by the next delivery, even a
        // null one.
        if (trafficErrorFlag) {
            startTrafficErrorRunnable();
        }

        if (navigationData != null) {
            // Only non-null data refreshes the time the watchdog compares against.
            lastTrafficTime = HWSystem.currentTime();
            setTrafficData(navigationData.data, navigationData.pblogTimeStamp);
            List<Integer> etas = navigationData.etas;
            long myserverTimestamp = navigationData.serverTimestamp;
            if (etas != null && navigationManager != null && etas.size() > 0) {
                // An ETA list whose server timestamp is not strictly newer than the last applied
                // one is dropped, so an out-of-order response cannot replace newer ETAs.
                if (myserverTimestamp - lastEtaTimestamp <= 0) {
                    HWLog.i("BJW", "overtime_eta");
                } else {
                    int[] tempEtas = null;
                    lastEtaTimestamp = myserverTimestamp;
                    tempEtas = new int[etas.size()];
                    // Null entries stay 0 in the array and are only logged. For example, [120,
                    // null, 300] becomes [120, 0, 300].
                    for (int i = 0; i < etas.size(); i++) {
                        if (etas.get(i) != null) {
                            tempEtas[i] = etas.get(i);
                        } else {
                            HWLog.i("BJW", "bad_etadata");
                        }
                    }
                    navigationManager.updateTrafficEtas(tempEtas);
                }
            } else {
                HWLog.i("BJW", "Etas=null");
            }

            // Traffic events are forwarded only when refreshTrafficEvent is set, and then even a
            // null array is passed on.
            if (navigationData.refreshTrafficEvent) {
                if (navigationData.trafficEvent == null) {
                    HWLog.i("hw", "Drivercontroller TrafficEvent setTrafficData 调用 size = 0");
                } else {
                    HWLog.i("hw", "Drivercontroller TrafficEvent setTrafficData 调用 size = " + navigationData.trafficEvent.length);
                }
                setTrafficEventData(navigationData.trafficEvent);
            }
        }
    }

    @Override
    public void setTrafficDataForPush(byte[] protoBufBytes) {
        // Pushed data is ignored after a push timeout until onRequestTraffic clears the flag.
        if (trafficPushAbandoned) {
            HWLog.i("BJW", "DriverTrafficbandon");
            return;
        }

        // Empty push data falls back to pull and reschedules push every 2 minutes (120000 ms).
        if (protoBufBytes == null || protoBufBytes.length <= 0) {
            trafficer.stopPullTraffic();
            trafficer.startPullTraffic(true);
            trafficer.stopPushTraffic();
            trafficer.startPushTraffic(true, 2 * 60 * 1000, 0);
        } else {
            // Parsed against the id of the manager's current route.
            NavigationData naviJsonData = naviModel.parseTrafficData(navigationManager.getCurrentRouteFromManager().getRouteId(), protoBufBytes);
            // 解析失败，回拉路况
            if (naviJsonData == null) {
                trafficer.stopPullTraffic();
                trafficer.startPullTraffic(true);
                trafficer.stopPushTraffic();
                trafficer.startPushTraffic(true, 2 * 60 * 1000, 0);
                return;
            }

            // An expiry of 5000 ms or less is raised to 120000 ms; for example, 3000 becomes
            // 120000. Push is then rescheduled after that expiry, and pull is told no data is
            // needed because push supplied it.
            if (naviJsonData.expireTime <= 5 * 1000) {
                naviJsonData.expireTime = 2 * 60 * 1000;
            }

            if (trafficer != null) {
                trafficer.setNeedTrafficForPull(false);
            }

            long needUpdateTime = naviJsonData.expireTime;
            trafficer.stopPushTraffic();
            trafficer.startPushTraffic(true, needUpdateTime, -1);
            HWLog.i("BJW", "driverPushTraffic");
            setTrafficData(naviJsonData);
        }
    }

    /**
     * 设置路况事件数据到底图。
     */
    public void setTrafficEventData(byte[] eventData) {
        // Applied only when the ApolloHawaii traffic-event switch is on and a map is attached;
        // otherwise the data is dropped.
        boolean isOpen = ApolloHawaii.isTrafficEventEnabled();
        if (isOpen) {
            DidiMap map = getMap();
            if (map != null) {
                map.setTrafficEventData(eventData);
            }
        }
    }

    @Override
    public void setTrafficForPushListener(OnTrafficForPushListener listener) {
        trafficPushListener = listener;
    }

    @Override
    public void setTtsListener(OnNavigationTtsListener listener) {
        navigationManager.setTtsListener(listener);
    }

    @Override
    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    @Override
    public void setWayPoints(List<LatLng> wayPoints) {
        this.wayPoints = wayPoints;
    }

    @Override
    public void showDefaultPosition(DidiMap didiMap, LatLng latLng, float f) {
        if (navigationOverlay != null) {
            navigationOverlay.showDefaultPosition(didiMap, latLng, f);
        }
    }

    @Override
    public void simulateNavi() {
        // No-op
    }

    /**
     * Final reference mutated in place by onLocationChanged. searchOffRoute converts it into the
     * GPS position it re-plans from, so its initial coordinates apply only until the first
     * non-null fix is processed.
     */
    public final LatLng defaultPosition = new LatLng(116.0d, 39.0d);

    @Override
    public void startNavDynamicUpdate(DynamicChangedCallback dynamicChangedCallback) {
        this.dynamicChangedCallback = dynamicChangedCallback;
    }

    @Override
    public void startNavi() {

        // Order matters here: searches and retries are cancelled, the traffic watchdog starts its
        // 65-second cycle, the manager and then the overlay start, the traffic line colours are
        // set and traffic delivery begins. A missing overlay is tracked as a start failure, but
        // the manager still runs.
        HWLog.i("hw", "drivercontroller: startNavi");

        NavigationGlobal.setNavigationStatus(0);

        cancelSearchTasks();
        startTrafficErrorRunnable();
        if (navigationManager != null) {
            navigationManager.startNavi();
            if (navigationOverlay != null) {
                navigationOverlay.startNavi(true);
            } else {
                OmegaUtils.trackNavStartFail("DriverController:naviOverlay == null");
            }
        } else {
            // 理论上不会出现的逻辑
            OmegaUtils.trackNavStartFail("DriverController:naviManager == null");
        }

        // 配置路况线颜色
        DidiMap map = getMap();
        if (map != null) {
            MapParamConstant.setLightNavTrafficColor(map);
        }

        // With the push switch on, push starts with -1 for both interval arguments and pull starts
        // with false. Otherwise only pull runs, started with true.
        if (ApolloHawaii.getTrafficPushState()) {
            trafficer.stopPushTraffic();
            trafficer.startPushTraffic(true, -1, -1);

            trafficer.stopPullTraffic();
            trafficer.startPullTraffic(false);
        } else {
            trafficer.stopPullTraffic();
            trafficer.startPullTraffic(true);
        }
    }

    /**
     * Posts the first check 65 seconds out and clears the stale flag. It does not remove an
     * earlier post, so calling it while a cycle is running adds a second cycle.
     */
    public void startTrafficErrorRunnable() {
        if (handler != null) {
            handler.postDelayed(trafficErrorRunnable, (60 + 5) * 1000);
            trafficErrorFlag = false;
        }
    }

    @Override
    public void stopCalcuteRouteTask() {

        // routeCancelled stays set until the next calculateRoute. Until then every task, including
        // passenger tasks and tasks started straight from calculateRoute, returns nothing, and its
        // retries end through notifyResearchRouteFail.
        cancelSearchTasks();

        routeCancelled = true;
    }

    @Override
    public void stopNavDynamicUpdate() {
        // No-op
    }

    @Override
    public void stopNavi() {

        // Stops all traffic tasks first, then searches, then the watchdog, and finally the manager
        // and the overlay.
        trafficer.stopAllTask();

        cancelSearchTasks();

        stopTrafficErrorRunnable();

        if (navigationManager != null) {
            navigationManager.stopNavi();
            if (navigationOverlay != null) {
                navigationOverlay.stopNavi();
            }
        }
    }

    public void stopTrafficErrorRunnable() {
        if (handler != null) {
            handler.removeCallbacks(trafficErrorRunnable);
        }
    }

    @Override
    public void stopSimulateNavi() {
        // No-op
    }

    public void textToSpeech(NavVoiceText tts) {
        navigationManager.textToSpeech(tts);
    }

    @Override
    public void updateDefaultPosition(LatLng latLng, float f) {
        if (navigationOverlay != null) {
            navigationOverlay.updateDefaultPosition(latLng, f);
        }
    }

    @Override
    public void updateOverlayView(MapView mapView) {
        if (navigationOverlay != null) {
            navigationOverlay.updateOverlayView(mapView);
        }
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> latLngList) {
        if (navigationOverlay != null) {
            navigationOverlay.zoomToLeftRoute(latLngList, null);
        }
    }

    public void zoomToLeftRoute2D() {
        if (navigationOverlay != null) {
            navigationOverlay.zoomToLeftRoute2D();
        }
    }

    @Override
    public void zoomToNaviRoute() {
        if (navigationOverlay != null) {
            navigationOverlay.zoomToNaviRoute();
        }
    }

    /**
     * 根据重试次数计算下次重试的延迟（毫秒）
     */
    public static int getRetryDelay(DriverController_V2 controller, int retryCount) {
        // Five minutes is the default for retryCount 27 and above. A pending service error wins
        // and is consumed, giving 45000 + random × 75000 ms, which is 45 to just under 120
        // seconds. Otherwise counts 0–1 wait 5 s, 2–6 wait 10 s, 7–11 wait 15 s, 12–16 wait 30 s,
        // 17–21 wait 60 s and 22–26 wait 2 minutes; for example, retryCount 8 waits 15000 ms.
        int delayMS = 5 * 60 * 1000;
        if (controller.serviceErrorCode != 0) {
            controller.serviceErrorCode = 0;
            delayMS = (int) (45 * 1000 + Math.random() * 75 * 1000);
        } else if (retryCount < 2) {
            delayMS = 5 * 1000;
        } else if (retryCount < 7) {
            delayMS = 10 * 1000;
        } else if (retryCount < 12) {
            delayMS = 15 * 1000;
        } else if (retryCount < 17) {
            delayMS = 30 * 1000;
        } else if (retryCount < 22) {
            delayMS = 60 * 1000;
        } else if (retryCount < 27) {
            delayMS = 2 * 60 * 1000;
        }

        return delayMS;
    }

    /**
     * Posted for off-route events and for retries. It registers a new SearchRouteTask in the
     * guarded slot, counts the attempt and executes the task while holding lock.
     */
    public class SearchRouteRunnable implements Runnable {

        public final boolean offRoute;

        public SearchRouteRunnable(boolean offRoute) {
            this.offRoute = offRoute;
        }

        @Override
        public final void run() {
            // run前检查 避免 offRoute与普通搜索同时被触发
            synchronized (lock) {
                // A registered task means a search is in flight, so this post is dropped without
                // counting an attempt.
                if (searchRouteTask != null) {
                    return;
                }

                retryCount++;
                searchRouteTask = new SearchRouteTask();
                if (offRoute) {
                    if (wayPoints != null) {
                        // An off-route task keeps only way points not yet passed. If none qualify,
                        // the task's wayPoints stays null.
                        List<LatLng> offRouteWayPoints = getUpcomingWayPoints(DriverController_V2.this);
                        if (offRouteWayPoints != null && offRouteWayPoints.size() > 0) {
                            searchRouteTask.wayPoints = offRouteWayPoints;
                        }
                    }
                    synchronized (searchRouteTask) {
                        searchRouteTask.offRoute = true;
                    }
                } else {
                    if (wayPoints != null) {
                        // A copy of the list, so changes made to the caller's list after this
                        // point do not reach the task.
                        searchRouteTask.wayPoints = new ArrayList<>(wayPoints);
                    }
                    synchronized (searchRouteTask) {
                        searchRouteTask.offRoute = false;
                    }
                }

                searchRouteTask.execute();
            }
        }
    }

    /**
     * Runs one regular or off-route search off the main thread and applies the result on it.
     * offRoute defaults to true. errorCode holds the service error code as text, or -1 when the
     * search threw.
     */
    public class SearchRouteTask extends MapTask {

        public boolean offRoute = true;

        public String errorCode = "";

        public List<LatLng> wayPoints = null;

        public boolean cancelled = false;

        public final boolean isSearchCancelled() {
            // Either the controller-wide flag or this task's own flag set by cancelSearchTasks
            // stops it.
            return routeCancelled || cancelled;
        }

        @Override
        public Object doInBackground(Object[] objs) {
            ArrayList<NavigationPlanDescriptor_V2> result = null;
            if (!isSearchCancelled()) {
                if (offRoute) {
                    if (navigationManager != null) {
                        try {
                            NavigationPlanResult planResult = null;
                            // The timeout runnable is posted before the search blocks, and
                            // onPostExecute removes it. It fires only if the search runs longer
                            // than getOffRouteTime seconds.
                            if (ApolloHawaii.isUseOffRouteTimeOut()) {
                                handler.postDelayed(offRouteTimeOutRunnable, ApolloHawaii.getOffRouteTime() * 1000);
                            }

                            planResult = searchOffRoute();
                            // A null planResult ends up in the catch below and is reported as
                            // error -1, like any other exception.
                            result = planResult.lists;
                            errorCode = String.valueOf(planResult.error_code);
                        } catch (Exception e) {
                            String message = e.getMessage();
                            errorCode = String.valueOf(-1);
                        }
                    }
                } else if (objs != null && (vehicle.equals("bus") || startGps != null)) {
                    float startDriction = 0F;
                    float startSpeed = 0F;
                    int startAccurcay = 0;
                    LatLng start = null;
                    if (startGps != null) {
                        startDriction = startGps.direction;
                        start = new LatLng(startGps.latitude, startGps.longitude);
                        startAccurcay = (int) startGps.accuracy;
                        startSpeed = (float) startGps.velocity;
                    }
                    try {
                        // Search type 0 with this task's way points; localNavEnabled is always
                        // true.
                        NavigationPlanResult planResult = searchDriveRoute(context, start, destination, startDriction, false, false, localNavEnabled, false, wayPoints, startAccurcay, startSpeed, vehicle, 0);
                        if (planResult != null) {
                            result = planResult.lists;
                            if (planResult.navigationData != null) {
                                HWLog.i("nv", "driver parse navi data mandatory ++++ " + planResult.navigationData.mandatory);
                                mandatoryLocalNav = planResult.navigationData.mandatory;
                            }
                            errorCode = String.valueOf(planResult.error_code);
                        }
                    } catch (Exception e) {
                        String message = e.getMessage();
                        errorCode = String.valueOf(-1);
                    }
                }
            }
            return result;
        }

        @Override
        public final void onPostExecute(Object ret) {
            // Runs on the main thread. It stops the off-route timeout, handles cancellation,
            // installs a result, frees the slot and then branches into regular or off-route
            // reporting and retry.
            final ArrayList<NavigationPlanDescriptor_V2> result = (ArrayList<NavigationPlanDescriptor_V2>) ret;
            super.onPostExecute(result);

            // 取消偏航请求超时回调
            handler.removeCallbacks(offRouteTimeOutRunnable);

            if (isSearchCancelled()) {
                // A cancelled task also clears offRouting and frees the slot, so a later runnable
                // can start a new search.
                offRouting = false;
                synchronized (lock) {
                    searchRouteTask = null;
                }
                return;
            }

            // For a regular search this only decides whether autoChooseRouteCallback hears about
            // the result, because the first plan is installed again below whatever
            // autoChooseNaviRoute says. Off-route results are always installed here.
            if ((autoChooseNaviRoute || offRoute) && (result != null) && (result.size() != 0)) {

                setRoute(result.get(0), offRoute);

                if (autoChooseRouteCallback != null) {
                    try {
                        autoChooseRouteCallback.onGetNaviRoute(offRoute, result.get(0));
                    } catch (Exception e) {
                    }
                }
            }

            // The slot is freed before the callbacks and retries, so a retry runnable can register
            // the next task.
            synchronized (lock) {
                searchRouteTask = null;
            }

            if (!offRoute) {
                if (searchRouteCallback != null) {
                    // The callback receives the wrapped list, which may be null, together with the
                    // error code.
                    searchRouteCallback.onFinishToSearch(NavigationWrapper_V2.getArrayList(result), errorCode);
                }
                if (result != null) {
                    retryCount = 0;
                    if (result.size() > 0) {
                        // Installs the first plan and posts attaching the overlay to the current
                        // map as non-travel.
                        setRoute(result.get(0), false);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (navigationOverlay != null) {
                                    DidiMap map = getMap();
                                    navigationOverlay.addToMap(map, false);
                                }
                            }
                        });
                    }
                } else {
                    // Retries while retryCount <= retryLimit, unless the service error code is
                    // between 20000 and 29999. Giving up reports a null list with the last
                    // errorCode.
                    boolean canRetry = (retryCount <= retryLimit);
                    if (serviceErrorCode >= 20000 && serviceErrorCode < 30000) {
                        serviceErrorCode = 0;
                        canRetry = false;
                    }
                    if (!canRetry) {
                        if (searchRouteCallback != null) {
                            searchRouteCallback.onFinishToSearch(null, errorCode);
                        }
                    } else {
                        if (isSearchCancelled()) {
                            notifyResearchRouteFail();
                        } else {
                            if (searchRouteRunnable != null) {
                                handler.removeCallbacks(searchRouteRunnable);
                            }
                            searchRouteRunnable = new SearchRouteRunnable(false);
                            // The previous retry is removed first, so exactly one regular retry is
                            // pending.
                            handler.postDelayed(searchRouteRunnable, getRetryDelay(DriverController_V2.this, retryCount));
                        }
                    }
                }
            } else {
                offRouting = false;
                if (searchOffRouteCallback != null) {
                    // The last argument is true only for the first attempt of a series, when
                    // retryCount is 1.
                    searchOffRouteCallback.onFinishToSearch(NavigationWrapper_V2.getArrayList(result), errorCode, retryCount == 1);


                    // Tracks the end of a timeout signalled earlier in this series, only once.
                    if (ApolloHawaii.isUseOffRouteTimeOut() && offRouteTimeOutFlag) {
                        offRouteTimeOutFlag = false;
                        OmegaUtils.trackOffRouteTimeOutEnd();
                        HWLog.i("nv", "driver wayout network timeout end");
                    }

                    // 偏航重新搜索围栏回调
                    if (result != null && result.size() == 0) {
                        searchOffRouteCallback.onNavigationFence();
                    }
                }

                // Error codes 31005 and 20014 end processing here: no voice prompt, no route
                // change and no retry.
                if (!errorCode.equals("31005")) {
                    if (!errorCode.equals("20014")) {

                        // An empty but non-null result plays a voice prompt asking the driver to
                        // enter the planned route, and keeps the current route.
                        if ((result != null) && (result.size() == 0)) {

                            NavVoiceText_V2 tts = new NavVoiceText_V2();
                            tts.text = "请驶入规划路线";
                            textToSpeech(tts);
                        }

                        if (result != null) {
                            retryCount = 0;
                            if (result.size() > 0) {
                                setRoute(result.get(0), true);
                                // Posts attaching the overlay to the current map as travel, after
                                // the off-route plan is installed.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (navigationOverlay != null) {
                                            DidiMap map = getMap();
                                            navigationOverlay.addToMap(map, true);
                                        }
                                    }
                                });
                            }
                        } else {
                            // Besides the retry limit and a pending service error, the listed
                            // codes and any code from 20000 to 29999 stop retrying. errorCode is
                            // parsed as an integer here.
                            boolean canRetry = (retryCount <= retryLimit);
                            if (serviceErrorCode >= 20000 && serviceErrorCode < 30000) {
                                serviceErrorCode = 0;
                                canRetry = false;
                            }

                            int code = Integer.valueOf(errorCode);
                            switch (code) {
                                case 30009:
                                case 30011:
                                case 40000:
                                case 30012:
                                case 30014:
                                case 31005:
                                    canRetry = false;
                                    break;
                            }


                            if (code >= 20000 && code < 30000) {
                                canRetry = false;
                            }

                            if (!canRetry) {
                                if (searchOffRouteCallback != null) {
                                    // Giving up is reported as a retry failure to the off-route
                                    // callback.
                                    searchOffRouteCallback.onOffRouteRetryFail();
                                }
                                notifyResearchRouteFail();
                            } else {
                                if (isSearchCancelled()) {
                                    notifyResearchRouteFail();
                                } else {
                                    if (searchRouteRunnable != null) {
                                        handler.removeCallbacks(searchRouteRunnable);
                                    }

                                    // With the timeout switch on, once retryCount reaches
                                    // getOffRouteRetry the timeout is signalled on each further
                                    // retry, and retrying still goes on.
                                    if (ApolloHawaii.isUseOffRouteTimeOut() && retryCount >= ApolloHawaii.getOffRouteRetry()) {
                                        offRouteTimeOutFlag = true;
                                        if (searchOffRouteCallback != null) {
                                            searchOffRouteCallback.onOffRouteRequestTimeOut();
                                        }
                                        // 打点
                                        OmegaUtils.trackOffRouteTimeOutStart();
                                        HWLog.i("nv", "driver wayout network retry over 3 start");
                                    }

                                    searchRouteRunnable = new SearchRouteRunnable(true);
                                    handler.postDelayed(searchRouteRunnable, getRetryDelay(DriverController_V2.this, retryCount));
                                }
                            }
                        }
                    }
                }

            }
        }

        @Override
        public final void onPreExecute() {
            // Runs on the main thread before the search. For off-route it sets offRouting, clears
            // the timeout flag on the first attempt (retryCount ≤ 1) and hands toastBehavior to
            // onBeginToSearch before resetting it to 0.
            if (offRoute) {
                offRouting = true;
                if (retryCount <= 1) {
                    offRouteTimeOutFlag = false;
                }
                if (searchOffRouteCallback != null) {
                    searchOffRouteCallback.onBeginToSearch(NavigationGlobal_V2.toastBehavior);
                    NavigationGlobal_V2.toastBehavior = 0;
                }
            } else {
                if (searchRouteCallback != null) {
                    searchRouteCallback.onBeginToSearch();
                }
            }
            super.onPreExecute();
        }
    }

    public static ArrayList<LatLng> getUpcomingWayPoints(DriverController_V2 controller) {
        // Returns null when way points, a valid attach index or an installed plan is missing, or
        // when the plan has no way-point nodes. Otherwise it returns the nodes not yet passed,
        // which may be an empty list.
        if (controller.wayPoints == null
                || controller.passedIndex < 0
                || controller.routePlan == null) {
            return null;
        }

        List<NavigationNodeDescriptor> naviNodeList = controller.routePlan.getWayPointNodes();
        if (naviNodeList == null) {
            return null;
        }

        int size = naviNodeList.size();
        if (size <= 0) {
            return null;
        }

        int passedIndex = controller.passedIndex;
        ArrayList<LatLng> upcomingWayPoints = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            NavigationNodeDescriptor naviNode = naviNodeList.get(i);
            // A node is kept when its coorIndex is at or beyond the last attach index. For
            // example, nodes at 10, 40 and 90 with passedIndex 45 keep only the node at 90.
            if (naviNode != null && naviNode.coorIndex >= passedIndex) {
                upcomingWayPoints.add(new LatLng(naviNode.targetPoint.latitude, naviNode.targetPoint.longitude));
            }
        }

        return upcomingWayPoints;
    }

    @Override
    public void onStatusUpdate(String mErrorCode, int levelType, String mMsg) { }

    @Override
    public void setUseDefaultRes(boolean useDefaultRes) { }

    @Override
    public void onSearchReplaceRoute(int code, String message, boolean isReplacedRoute) { }

    /**
     * Runs a search of type 7 with no way points and pushes the first route into the manager with
     * changeNavRoute, leaving routePlan and the overlay unchanged. It checks only routeCancelled,
     * not cancelSearchTasks.
     */
    public class SearchPassengerMultiRouteTask extends MapTask {

        public String errorCode = "";

        @Override
        public final void onPreExecute() {
            if (searchRouteCallback != null) {
                searchRouteCallback.onBeginToSearch();
            }
            super.onPreExecute();
        }

        @Override
        public final Object doInBackground(Object[] objs) {

            if (routeCancelled) {
                return null;
            }

            ArrayList<NavigationPlanDescriptor_V2> result = null;
            if (objs != null && (vehicle.equals("bus") || startGps != null)) {
                float startDriction = 0F;
                float startSpeed = 0F;
                LatLng start = null;
                int startAccurcay = 0;
                if (startGps != null) {
                    startDriction = startGps.direction;
                    start = new LatLng(startGps.latitude, startGps.longitude);
                    startAccurcay = (int) startGps.accuracy;
                    startSpeed = (float) startGps.velocity;
                }
                try {
                    NavigationPlanResult planResult = searchDriveRoute(context, start, destination, startDriction, false, false, localNavEnabled, false, null, startAccurcay, startSpeed, vehicle, 7);
                    if (planResult != null) {
                        result = planResult.lists;
                        if (planResult.navigationData != null) {
                            HWLog.i("nv", "driver parse navi data mandatory ++++ " + planResult.navigationData.mandatory);
                            mandatoryLocalNav = planResult.navigationData.mandatory;
                        }
                        errorCode = String.valueOf(planResult.error_code);
                    }

                } catch (Exception e) {
                    String s = e.getMessage();
                    errorCode = String.valueOf(-1);
                }
            }
            return result;
        }

        @Override
        public final void onPostExecute(Object ret) {
            final ArrayList<NavigationPlanDescriptor_V2> result = (ArrayList<NavigationPlanDescriptor_V2>) ret;
            super.onPostExecute(result);

            if (routeCancelled) {
                // A cancelled passenger search frees its slot and returns without callbacks or
                // retries.
                offRouting = false;
                synchronized (lock) {
                    searchPassengerMultiRouteTask = null;
                }
                return;
            }
            if (autoChooseNaviRoute && (result != null) && (result.size() != 0)) {


                if (autoChooseRouteCallback != null) {
                    try {
                        autoChooseRouteCallback.onGetNaviRoute(false, result.get(0));
                    } catch (Exception e) {
                    }
                }
            }

            synchronized (lock) {
                searchPassengerMultiRouteTask = null;
            }

            // The result, even null, goes to onFinishPassengerSyncRoud on the off-route callback.
            if (searchOffRouteCallback != null) {
                searchOffRouteCallback.onFinishPassengerSyncRoud(NavigationWrapper_V2.getArrayList(result), errorCode);
            }

            if (result != null) {
                retryCount = 0;
                if (navigationManager != null && result.size() > 0) {
                    // changeNavRoute receives the route data of the first plan; routePlan is not
                    // replaced.
                    navigationManager.changeNavRoute(result.get(0).route);
                }

            } else {
                // Same retry rule as the regular search, but giving up reports to
                // searchRouteCallback, and retries go through SearchPassengerMultiRouteRunnable.
                boolean canRetry = (retryCount <= retryLimit);
                if (serviceErrorCode >= 20000 && serviceErrorCode < 30000) {
                    serviceErrorCode = 0;
                    canRetry = false;
                }
                if (!canRetry) {
                    if (searchRouteCallback != null) {
                        searchRouteCallback.onFinishToSearch(null, errorCode);
                    }
                } else {
                    if (routeCancelled) {
                        notifyResearchRouteFail();
                    } else {
                        if (searchPassengerMultiRouteRunnable != null) {
                            handler.removeCallbacks(searchPassengerMultiRouteRunnable);
                        }
                        searchPassengerMultiRouteRunnable = new SearchPassengerMultiRouteRunnable();
                        handler.postDelayed(searchPassengerMultiRouteRunnable, getRetryDelay(DriverController_V2.this, retryCount));
                    }
                }
            }
        }
    }

    /**
     * Fetches traffic for one route id off the main thread and applies it only if that id still
     * belongs to the current plan. A null or empty id fetches nothing.
     */
    public class TrafficReqTask extends MapTask {
        public final String requestRouteId;

        public TrafficReqTask(String requestRouteId) {
            this.requestRouteId = requestRouteId;
        }

        @Override
        public final Object doInBackground(Object[] objs) {
            HWLog.i("hw", "DriverController TrafficReqTask get trafficdata");
            if (this.requestRouteId == null || this.requestRouteId.equals("")) {
                return null;
            }

            if (navigationManager != null) {
                // The request also carries the manager's optional route ids with a matched point
                // and its hasMJOEvent flag.
                return naviModel.searchTrafficData(this.requestRouteId, true, navigationManager.getOptionalRouteIdsWithMatchedPoint(), navigationManager.hasMJOEvent());
            } else {
                return null;
            }
        }

        @Override
        public final void onPostExecute(Object ret) {
            final NavigationData o = (NavigationData) ret;
            super.onPostExecute(o);

            // A route change during the request makes the result stale, so it is dropped. A null
            // result that still matches reaches setTrafficData, which then does no more than
            // restart a stopped watchdog.
            if (this.requestRouteId != null && routePlan != null && routePlan.getRouteId() != null && requestRouteId != null && this.requestRouteId.equals(routePlan.getRouteId())) {
                setTrafficData(o);
            }
        }
    }

    public class SearchPassengerMultiRouteRunnable implements Runnable {
        @Override
        public final void run() {
            // The slot is filled under the lock, so a second post returns early. execute runs
            // after the lock is released.
            synchronized (lock) {
                // 已有任务在执行时不重复启动
                if (searchPassengerMultiRouteTask != null) {
                    return;
                }

                retryCount++;
                searchPassengerMultiRouteTask = new SearchPassengerMultiRouteTask();
            }
            searchPassengerMultiRouteTask.execute();
        }
    }

    /**
     * Always true; passed as the local-navigation argument of every driving search.
     */
    public final boolean localNavEnabled = true;

    @Override
    public boolean calculateRoute(int i) {
        if (!vehicle.equals("bus") && destination == null) {
            return false;
        }

        NavigationGlobal.clearLooperQueue();
        NavigationGlobal.setSessionId();

        resetCancelTaskFlag();

        // Mode 3 starts a passenger multi-route search; any other value behaves like
        // calculateRoute(). Both tasks start directly, outside the guarded slots.
        if (i == 3) {
            SearchPassengerMultiRouteTask task = new SearchPassengerMultiRouteTask();
            task.execute();
        } else {
            SearchRouteTask task = new SearchRouteTask();
            synchronized (task) {
                task.offRoute = false;
            }
            task.wayPoints = wayPoints;
            task.execute();
        }
        return true;
    }

    public void setTrafficData(byte[] trafficBytes, long timestamp) {
        // Null bytes are ignored; otherwise the bytes and their timestamp go straight to the
        // manager.
        if (navigationManager != null && trafficBytes != null) {
            navigationManager.setTrafficData(trafficBytes, timestamp);
        }
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> pointList, List<IMapElement> elementList) {
        if (navigationOverlay != null) {
            return navigationOverlay.getDeltaZoomLevelCurTarget(pointList, elementList);
        }
        return 0F;
    }

    @Override
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> pointList, List<IMapElement> elementList, int coorIndex, CalculateDeltaZoomLevelCallback callback) {
        if (navigationOverlay == null) {
            return;
        }
        // coorIndex indexes the plan's way-point nodes and is translated to that node's coorIndex.
        // An out-of-range index or a null node falls back to the plain async calculation. Without
        // a current route nothing runs, and the callback is not called.
        if (getCurrentRoute() != null) {
            List<NavigationNodeDescriptor> wayPoints = ((NavigationPlanDescriptor_V2) getCurrentRoute()).getWayPointNodes();
            if (wayPoints != null && coorIndex >= 0 && coorIndex < wayPoints.size()) {
                NavigationNodeDescriptor nodeDescriptor = wayPoints.get(coorIndex);
                if (nodeDescriptor != null) {
                    navigationOverlay.getDeltaZoomLevelCurTargetAsyns(pointList, elementList, nodeDescriptor.coorIndex, callback);
                    return;
                }
            }
            getDeltaZoomLevelCurTargetAsyns(pointList, elementList, callback);
        }

    }

    @Override
    public void zoomToLeftRoute(List<LatLng> pointList, List<IMapElement> elementList) {
        if (navigationOverlay != null) {
            DidiMap map = getMap();
            if (map != null) {
                // Skew and rotation are reset to 0 and pending map actions are cleared before the
                // overlay zooms to fit the points and elements.
                map.setSkewAngle(0);
                map.setRotateAngle(0);
                map.clearActions();
            }
            navigationOverlay.zoomToLeftRoute(pointList, elementList);
        }
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> pointList, List<IMapElement> elementList, int coorIndex) {
        if (navigationOverlay == null) {
            return 0;
        }

        // Same translation as the async variant, using the locked calculation. It returns 0
        // without an overlay or a current route.
        if (getCurrentRoute() != null) {
            List<NavigationNodeDescriptor> wayPoints = ((NavigationPlanDescriptor_V2) getCurrentRoute()).getWayPointNodes();
            if (wayPoints != null && coorIndex >= 0 && coorIndex < wayPoints.size()) {
                NavigationNodeDescriptor nodeDescriptor = wayPoints.get(coorIndex);
                if (nodeDescriptor != null) {
                    return navigationOverlay.getDeltaZoomLevelCurTargetLocked(pointList, elementList, nodeDescriptor.coorIndex);
                }
            }

            return getDeltaZoomLevelCurTarget(pointList, elementList);
        }
        return 0f;
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> pointList, List<IMapElement> elementList, int coorIndex) {
        if (navigationOverlay == null) {
            return;
        }

        // Same translation again, zooming through zoomTo. An invalid index falls back to
        // zoomToLeftRoute, which also resets skew and rotation; without a current route nothing
        // moves.
        if (getCurrentRoute() != null) {
            List<NavigationNodeDescriptor> wayPoints = ((NavigationPlanDescriptor_V2) getCurrentRoute()).getWayPointNodes();
            if (wayPoints != null && coorIndex >= 0 && coorIndex < wayPoints.size()) {
                NavigationNodeDescriptor nodeDescriptor = wayPoints.get(coorIndex);
                if (nodeDescriptor != null) {
                    navigationOverlay.zoomTo(pointList, elementList, nodeDescriptor.coorIndex);
                    return;
                }
            }

            zoomToLeftRoute(pointList, elementList);
        }
    }
}
