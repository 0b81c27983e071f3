/*
 * Runs the navigation route and traffic requests behind INaviContract.IModel. Route searches run
 * as MapTask subclasses on a background thread and report back in onPostExecute. Timeout and retry
 * Runnables are posted to a main-looper Handler, so they run on the same thread as those
 * callbacks. The tasks share retryCount, offRouteTimedOut, the task fields guarded by lock, and
 * the destroyed flag that destroy() sets before it cancels everything. Traffic push and pull go
 * through a Trafficer whose callback feeds parsed data back into navigationWrapper. Planner-based
 * refreshes and reroutes are built from DriverParams and NaviParams and handed to
 * InnerNaviPlanerFactory.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.core.model.NavVoiceText_V2;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.json.NavigationPlannerJson;
import com.didi.hawiinav.outer.navigation.manager.WayOutTrackerManager;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.hawiinav.v2.request.planner.INaviPlanner;
import com.didi.hawiinav.v2.request.planner.InnerNaviPlanerFactory;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.MapDebugView;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.DriverRouteSourceReq;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.util.CrashTryCatcher;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Model that turns navigation-wrapper requests into background route searches, planner executions
 * and traffic tasks, and routes the results back to the wrapper, the manager and the registered
 * listeners.
 */
public class NaviModel implements INaviContract.IModel {
    /**
     * Current off-route search task. Each reroute or retry replaces it under lock, and a cancelled
     * task clears it in onPostExecute only while it is still the current one.
     */
    @Nullable
    public NaviModel.SearchOrderRouteTask offRouteTask = null;
    /**
     * Current order route search. orderRetryRunnable replaces it with a fresh task carrying the
     * same start, end, source and pass points.
     */
    @Nullable
    public NaviModel.SearchOrderRouteTask orderRouteTask;
    /**
     * Planner for dynamic multi-route refreshes (refresh type 5). It is kept apart from planner so
     * that such a refresh never cancels a running single-route planner.
     */
    @Nullable
    public INaviPlanner multiPlanner;
    /**
     * Last single-route planner. Before a new one is stored, the old one is cancelled in
     * changeDestByUser, in non-dynamic refreshRoute4Dolphin and in rerouteForSelfDrive; destroy
     * also cancels it.
     */
    @Nullable
    public INaviPlanner planner;
    /**
     * Set by startTrafficTask. The traffic callback forwards raw traffic requests to it and
     * returns false when it is absent.
     */
    @Nullable
    public com.didi.navi.outer.navigation.OnTrafficForPushListener trafficPushListener;
    /**
     * Receives server error 999 from the route tasks and the traffic event data of every non-null
     * search result.
     */
    @Nullable
    public OnNavigationListener naviCallback = null;
    /**
     * Taken from the wrapper at construction and null only when the wrapper is null. Most methods
     * dereference it without a check, so they need a wrapper to have been given.
     */
    @Nullable
    public final NavigationFlag navigationFlag;
    /**
     * Shared request builder and parser for route, off-route, traffic and arrival requests.
     * cancelOffRouteSearch sets its cancel flag.
     */
    public final NavigationPlannerJson plannerJson;
    public final INavigationManager navigationManager;
    public final NavigationWrapper_V2 navigationWrapper;
    public final Trafficer trafficer;
    public ITraffic.OnTrafficDataCallback trafficCallback;
    public NaviModel.SearchPassengerMutilRouteTask passengerRouteTask;
    public NaviModel.SearchRouteTask searchRouteTask;
    /**
     * Set true when the push channel times out; while it is true, setTrafficDataForPush drops
     * incoming push data. The next onRequestTraffic clears it.
     */
    public boolean trafficPushTimedOut;
    public OnNavigationListener navListener;
    /**
     * Marks that an off-route request has run past its timeout. The three timeout runnables report
     * only while it is set. It is cleared when an off-route task starts and after a non-parallel
     * off-route search finishes.
     */
    public boolean offRouteTimedOut = false;
    /**
     * Zero-length array used only as a monitor; retries and cancelled tasks hold it while they
     * swap offRouteTask, orderRouteTask or passengerRouteTask.
     */
    public final byte[] lock = new byte[0];
    /**
     * Bound to the main looper, so every posted timeout and retry runs on the UI thread. Posting
     * the same Runnable again after removeCallbacks keeps at most one pending copy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because doInBackground reads it on a worker thread while destroy writes it on the
     * caller's thread.
     */
    public volatile boolean destroyed = false;
    @Nullable
    public OnNavigationDataDownloaderJson routeDownloader;
    /**
     * Attempt counter shared by the passenger, order and off-route searches. It starts at 1, each
     * retry runnable increments it, and a successful result resets it to 1. It is also sent with
     * each request.
     */
    public int retryCount = 1;
    /**
     * Retry ceiling. A failed search schedules another attempt only while retryCount is at most
     * this value, so with the default 8 and a start of 1 there are up to eight retries after the
     * first attempt.
     */
    public int defaultRetryTimes = 8;
    @Nullable
    public NavigationWrapper.OnNavigationLostListener lostListener = null;
    @Nullable
    public NavigationWrapper.OnNavigationPlanListener orderPlanListener = null;
    public INaviWrapper.OnNavigationPlanListener planListener = null;
    /**
     * Counts consecutive off-route results with error 31013 when the residential feature is
     * enabled. Once it reaches ApolloHawaii.yawResidentialMaxTimes, the next reroute or retry sets
     * main-side yaw 2 on both the global and the flag.
     */
    public int yawRelidentialCount = 0;
    /**
     * Time of the last handled parallel-road result, compared with the current time to suppress
     * repeats within 9000 ms.
     */
    public long lastParallelTime;
    /**
     * Confidence of the last handled parallel-road result, used together with lastParallelTime for
     * that suppression.
     */
    public int lastParallelConfidence;
    /**
     * True when doWayOutSearchRouteTask was called with route type 111. It switches on the
     * confidence analysis and the parallel-road prompts in the off-route result handling.
     */
    public boolean wayoutSearch;
    /**
     * Route type of the latest off-route search, -1 before the first one. Values 6 and 8 mark the
     * search as a parallel-road search.
     */
    public int searchType;
    /**
     * Subtype of the latest off-route search. It is copied into parallel tasks and decides which
     * branch the network timeout takes.
     */
    public int wayoutSubtype;
    @Nullable
    public NavigationWrapper.OnNavigationRequestStateListener listener;

    /**
     * Wires a traffic callback into a new Trafficer, captures the navigation flag, and builds the
     * shared planner JSON in dolphin mode when the flag says so.
     */
    public NaviModel(NavigationWrapper_V2 navigationWrapper, INavigationManager manager) {
        lastParallelTime = 0;
        lastParallelConfidence = 0;
        wayoutSearch = false;
        this.searchType = -1;
        this.wayoutSubtype = -1;
        listener = null;
        // Callback the Trafficer uses for push requests, push timeouts and parsed traffic data.
        ITraffic.OnTrafficDataCallback trafficDataCallback = new ITraffic.OnTrafficDataCallback() {

            @Override
            public boolean onRequestTraffic(long lastTrafficTime, byte[] data) {
                trafficPushTimedOut = false;
                if (trafficPushListener != null) {
                    return trafficPushListener.onRequestTraffic(lastTrafficTime, data);
                }
                return false;
            }

            @Override
            public void onTimeOut() {
                trafficPushTimedOut = true;
                HWLog.i("BJW", "pushTimeOut");
                Trafficer trafficer = NaviModel.this.trafficer;
                if (trafficer != null) {
                    trafficer.stopPullTraffic();
                    trafficer.startPullTraffic(true);
                }
                if (trafficer != null) {
                    trafficer.stopPushTraffic();
                    NaviModel.this.trafficer.startPushTraffic(true, 120000, 0L);
                }
            }

            @Override
            public void onTrafficData(NavigationData data) {
                NaviModel.this.navigationWrapper.setTrafficData(data);
            }
        };
        if (navigationWrapper != null) {
            this.navigationFlag = navigationWrapper.getNavigationFlag();
        } else {
            this.navigationFlag = null;
        }
        this.navigationWrapper = navigationWrapper;
        this.navigationManager = manager;
        // Dolphin mode is false when the flag is null.
        this.plannerJson = new NavigationPlannerJson(navigationWrapper, navigationFlag != null && navigationFlag.isDolphin());
        // Trafficer gets both the manager and this model, and the callback is attached right after
        // it is built.
        trafficer = new Trafficer(manager, this);
        trafficer.setOnTrafficDataCallback(trafficDataCallback);
    }

    /**
     * Posted 6000 ms after calculateDynamicRoute and removed when SearchDynamicRouteTask finishes.
     * It reports only if offRouteTimedOut is already set, and then sends a state of type 7 with
     * error code 90005 to the request listener.
     */
    public final Runnable dynamicRouteTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (offRouteTimedOut) {
                if (hasRequestCallback()) {
                    NavigationStateWrapper stateWrapper = newStateWrapper(7);
                    stateWrapper.setErrorCode(90005);
                    if (hasRequestCallback()) {
                        listener.onTimeout(stateWrapper);
                    }
                }
                HWLog.i("nv", "nav wayout network timeout start");
            }
        }
    };

    /**
     * Builds an empty request state whose type is the given subtype. Callers add an error code or
     * routes before notifying.
     */
    public NavigationStateWrapper newStateWrapper(int subtype) {
        NavigationStateWrapper stateWrapper1 = new NavigationStateWrapper();
        stateWrapper1.setType(subtype);
        return stateWrapper1;
    }

    /**
     * Request-state callbacks go out only when the ApolloHawaii switch is on and a listener is
     * registered. With the switch off, every request-state report in this class is skipped.
     */
    public final boolean hasRequestCallback() {
        if (ApolloHawaii.needRouteRequestCallBack()) {
            return listener != null;
        } else {
            return false;
        }
    }

    /**
     * Posted 6000 ms after calculatePassengerMutilRoute. Like the dynamic timeout it needs
     * offRouteTimedOut to be set, and it reports type 5 with error 90005. Passenger results and
     * order (non-off-route) results remove it.
     */
    public final Runnable passengerTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (offRouteTimedOut) {
                if (hasRequestCallback()) {
                    NavigationStateWrapper stateWrapper1 = newStateWrapper(5);
                    stateWrapper1.setErrorCode(90005);
                    if (hasRequestCallback()) {
                        listener.onTimeout(stateWrapper1);
                    }
                }
                HWLog.i("nv", "nav wayout network timeout start");
            }
        }
    };


    /**
     * Posted 6000 ms after each off-route search or off-route retry starts, and removed in the
     * off-route branch of onPostExecute. It reports type 1 with error 90005 only when
     * offRouteTimedOut is set.
     */
    public final Runnable searchTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (offRouteTimedOut) {
                if (hasRequestCallback()) {
                    NavigationStateWrapper stateWrapper1 = newStateWrapper(1);

                    stateWrapper1.setErrorCode(90005);
                    if (hasRequestCallback()) {
                        listener.onTimeout(stateWrapper1);
                    }
                }
                HWLog.i("nv", "nav wayout network timeout start");
            }
        }
    };


    /**
     * Off-route network timeout. It acts only when lostListener is set, and first marks the search
     * as timed out. Subtypes 1 to 4 report error 90004 to the request listener; any other subtype
     * notifies lostListener and starts timeout tracking instead. It is posted from doInBackground
     * or onPreExecute, and removed in onPostExecute and when a new reroute begins.
     */
    public final Runnable offRouteNetworkTimeoutRunnable = () -> {
        if (lostListener != null) {
            offRouteTimedOut = true;

            if (1 == wayoutSubtype || 2 == wayoutSubtype || 3 == wayoutSubtype ||
                    4 == wayoutSubtype) {
                if (hasRequestCallback()) {
                    NavigationStateWrapper stateWrapper = newStateWrapper(wayoutSubtype);
                    stateWrapper.setErrorCode(90004);
                    if (hasRequestCallback()) {
                        listener.onTimeout(stateWrapper);
                    }
                }
            } else {
                lostListener.onOffRouteRequestTimeOut();
                OmegaUtils.trackOffRouteTimeOutStart();
            }

            HWLog.i("nv", "nav wayout network timeout start");
        }
    };


    /**
     * A MapTask is replaced rather than re-executed: the runnable builds a new passenger task from
     * the previous task's start, end, pass points and source, bumps retryCount and runs it on the
     * serial executor.
     */
    public final Runnable passengerRetryRunnable = () -> {
        if (passengerRouteTask == null) {
            HWLog.i("nv", "searchPassengerMutilRouteTask == null");
        } else {
            synchronized (lock) {
                ++retryCount;
                passengerRouteTask = new SearchPassengerMutilRouteTask(passengerRouteTask.startGps,
                        passengerRouteTask.endPoint, passengerRouteTask.passPoints,
                        passengerRouteTask.source);
                passengerRouteTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
        }
    };


    /**
     * Off-route retry. It cancels the current task, bumps retryCount, applies the residential
     * main-side yaw when the counter has reached its maximum, and rebuilds the task from the old
     * start, end and source. It then restores the parallel settings and re-arms the 6000 ms search
     * timeout.
     */
    public final Runnable offRouteRetryRunnable = () -> {
        if (offRouteTask == null) {
            HWLog.i("nv", "searchOffRouteTask == null");
        } else {
            synchronized (lock) {
                if (offRouteTask != null) {
                    offRouteTask.cancelTask();
                }

                ++retryCount;
                HWLog.i("hw", "yawResidentialCount = " + yawRelidentialCount);
                MapDebugView.pushDebugText("yawResidentialCount = " + yawRelidentialCount);

                if (yawRelidentialCount >= ApolloHawaii.yawResidentialMaxTimes()) {
                    NavigationGlobal_V2.mainSideYaw = 2;
                    NaviModel.this.navigationFlag.setMainSideYaw(2);
                }

                // Pass points are read before the task is replaced because the new task starts
                // with none. Only when the old task had pass points does the retry take the
                // wrapper's remaining ones, and only if that list is non-empty.
                List<LatLng> passpoints = offRouteTask.passPoints;
                offRouteTask = new SearchOrderRouteTask(true, offRouteTask.startGps,
                        offRouteTask.endPoint, offRouteTask.source);
                if (passpoints != null) {
                    List<LatLng> remainPassPoint = NaviModel.this.navigationWrapper.getRemainPassPoint();
                    if (remainPassPoint != null && remainPassPoint.size() > 0) {
                        offRouteTask.passPoints = remainPassPoint;
                    }
                }

                boolean parallelWayout = false;
                // Route types 6 and 8 make this a parallel-road search, which changes its timeout,
                // its cancellation report and how its result is handled.
                if (searchType == 6 || searchType == 8) {
                    parallelWayout = true;
                    offRouteTask.wayOutSubType = wayoutSubtype;
                }

                offRouteTask.parallelRoad = parallelWayout;
                offRouteTask.routeType = searchType;
                offRouteTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                handler.postDelayed(searchTimeoutRunnable, 6000);
            }
        }
    };


    /**
     * Order retry. It extends TypeRunnable so that onPostExecute can store the failed task's
     * search mode in retryType before posting it.
     */
    public final NaviModel.TypeRunnable orderRetryRunnable = new NaviModel.TypeRunnable() {

        @Override
        public void run() {
            if (orderRouteTask == null) {
                HWLog.i("nv", "searchTask == null");
            } else {
                synchronized (lock) {
                    if (orderRouteTask != null) {
                        orderRouteTask.cancelTask();
                    }
                    // The retry count goes up before the new task is built, so the request carries
                    // the new attempt number.
                    ++retryCount;
                    List<LatLng> passpoint = orderRouteTask.passPoints;
                    orderRouteTask = new SearchOrderRouteTask(false, orderRouteTask.startGps,
                            orderRouteTask.endPoint, orderRouteTask.source);
                    // Restores the search mode recorded by the failed task, which chooses the
                    // request variant in doInBackground.
                    orderRouteTask.searchMode = retryType;
                    // Unlike the off-route retry, the order retry keeps the original pass points
                    // as they were.
                    if (passpoint != null) {
                        orderRouteTask.passPoints = passpoint;
                    }

                    orderRouteTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            }
        }
    };

    /**
     * The int source becomes the task's routeType and cityId becomes its source string. The 6000
     * ms dynamic timeout starts alongside the task.
     */
    @Override
    public void calculateDynamicRoute(int source, String orderId,
                                      List<LatLng> passPoints, NavigationGpsDescriptor startGps,
                                      LatLng endPoint, String cityId) {
        new SearchDynamicRouteTask(startGps, endPoint, passPoints, orderId, source, cityId).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        handler.postDelayed(dynamicRouteTimeoutRunnable, 6000);
    }

    /**
     * Same argument mapping as calculateDynamicRoute, with toRankerJson stored as the task's
     * routeId and needBestRouteVoice as needBest. No timeout is posted for multi-route searches.
     */
    @Override
    public void calculateMultiRoute(int source, String orderId,
                                    List<LatLng> passPoints, NavigationGpsDescriptor startGps,
                                    LatLng endPoint, String cityId, String toRankerJson, boolean needBestRouteVoice) {
        new SearchMultiRouteTask(startGps, endPoint, passPoints, orderId, source, cityId, toRankerJson, needBestRouteVoice).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Removes any pending order retry first, so an earlier failure cannot replace this new task
     * later. The previous orderRouteTask is replaced without being cancelled.
     */
    @Override
    public void calculateOrderRoute(int routeType, NavigationGpsDescriptor startGps,
                                    LatLng endPoint, List<LatLng> passPoints, String source,
                                    NavigationWrapper.OnNavigationPlanListener listener) {
        this.orderPlanListener = listener;
        handler.removeCallbacks(orderRetryRunnable);
        orderRouteTask = new SearchOrderRouteTask(false, startGps, endPoint, source);
        orderRouteTask.searchMode = routeType;
        orderRouteTask.passPoints = passPoints;
        orderRouteTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Stores the lost listener that receives the passenger sync result and starts the 6000 ms
     * passenger timeout alongside the task.
     */
    @Override
    public void calculatePassengerMutilRoute(NavigationGpsDescriptor startGps,
                                             LatLng endPoint, List<LatLng> passPoints, String source,
                                             NavigationWrapper.OnNavigationLostListener lostListener) {
        this.lostListener = lostListener;
        passengerRouteTask = new SearchPassengerMutilRouteTask(startGps, endPoint, passPoints, source);
        passengerRouteTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        handler.postDelayed(passengerTimeoutRunnable, 6000);
    }

    /**
     * When a first-route SearchRouteTask for the same order id is still in flight, the listener
     * joins that task and true is returned. Otherwise the wrapper's result is returned: the route
     * counts as first unless routeType is 2, 3 or 4, and type 2 is sent as 0. For example,
     * routeType 2 sets isFirstRoute false and calls calculateRoute(0).
     */
    @Override
    public boolean calculateRoute(int routeType, INaviWrapper.OnNavigationPlanListener listener) {
        planListener = listener;
        String orderId = this.navigationFlag.getOrderId();
        // 同一订单的首条路线请求仍在进行中时，只追加监听
        if (orderId != null && this.searchRouteTask != null
                && this.navigationFlag.getOrderId().equals(this.searchRouteTask.routeKey)) {
            if (listener != null) {
                this.searchRouteTask.listeners.add(listener);
            }
        } else {
            // Example: routeType 0 or 1 gives true, and 3 or 4 gives false.
            boolean isFirstRoute = ((routeType != 2) && (routeType != 3)
                    && (routeType != 4));

            this.navigationWrapper.setIsFirstRoute(isFirstRoute);
            return this.navigationWrapper.calculateRoute(routeType == 2 ? 0 : routeType);
        }
        return true;
    }

    /**
     * Only sets the shared plannerJson cancel flag; the running task still finishes through
     * onPostExecute.
     */
    @Override
    public void cancelOffRouteSearch() {
        plannerJson.setCancel(true);
    }

    /**
     * Cancels the previous planner, then builds a change-destination planner. The request carries
     * the current car index, last GPS time and last bind position from the flag, plus the caller's
     * current point and route id.
     */
    @Override
    public void changeDestByUser(DriverRouteParamReq driverReq, LatLng changePoint, NaviPoi changePOI, List<NaviPoi> wayPoints,
                                 NavigationGpsDescriptor currentPoint, long currentRouteID, int passPointCnt, RouteStrategy wpParam,
                                 INaviWrapper.OnNavigationPlanListener listener) {
        if (this.planner != null) {
            this.planner.cancel();
        }
        DriverParams params = new DriverParams(driverReq.ticket, driverReq.phoneNum, driverReq.driverId, driverReq.clientVersion,
                driverReq.cityId, driverReq.bizType, driverReq.source, driverReq.dispatchid, driverReq.dispatchtype, driverReq.plateNumber);
        // The first NaviPoi carries only changePoint; uid, name and address stay unset.
        NaviPoi naviPoi = new NaviPoi();
        naviPoi.point = changePoint;
        NaviParams naviParams = new NaviParams(naviPoi, changePOI, wayPoints);
        naviParams.setPassPointCnt(passPointCnt);
        naviParams.setCurrentPoint(currentPoint);
        naviParams.setCurrentIndex(navigationFlag.getCarindex());
        naviParams.setLastRouteId(currentRouteID);
        naviParams.setLastGpsTime(navigationFlag.getLastGpsTime());
        // The bind point keeps the flag's GPS and phone times, while setLastBindGpsTime receives
        // the GPS time narrowed to int.
        NavigationGpsDescriptor descriptor = NaviUtil.latlng2NaviGps(navigationFlag.getLastBindPos());
        descriptor.time = navigationFlag.getCarBindGpsTime();
        descriptor.localTime = navigationFlag.getCarBindPhoneTime();
        naviParams.setLastBindGpsTime((int) navigationFlag.getCarBindGpsTime());
        naviParams.setLastBindIndex(navigationFlag.getCarindex());

        naviParams.setLastBindPoint(descriptor);
        naviParams.setNaviPage(navigationFlag.getNavigationStatus());
        naviParams.setTripId(driverReq.tripId);
        // The route strategy is attached only when the flag has a navigation scene (anything but
        // -1).
        if (navigationFlag.getNaviScene() != -1) {
            naviParams.setRouteStrategy(wpParam);
        }

        this.planner = InnerNaviPlanerFactory.createChangeDestRoutePlanner(params, naviParams, listener);
        if (this.planner != null) {
            this.planner.execute();
        }

    }

    /**
     * Sets destroyed first so in-flight background work returns early, then removes every pending
     * timeout and retry from the handler. The listener is cleared before the tasks are cancelled,
     * so cancelTask sends no onCancel report during teardown.
     */
    @Override
    public void destroy() {
        destroyed = true;

        handler.removeCallbacksAndMessages(null);
        if (planner != null) {
            planner.cancel();
        }
        if (multiPlanner != null) {
            multiPlanner.cancel();
        }
        listener = null;
        if (offRouteTask != null) {
            offRouteTask.cancelTask();
        }
        if (orderRouteTask != null) {
            orderRouteTask.cancelTask();
        }
    }

    /**
     * Starts an off-route (yaw) search. Route type 111 is sent as type 1 with wayoutSearch on. The
     * previous task is cancelled and its pending network timeout removed. retryCount is reset to 1
     * and then incremented, so this request goes out with 2.
     */
    @Override
    public void doWayOutSearchRouteTask(int routeType, NavigationGpsDescriptor startGps,
                                        LatLng destPt, List<LatLng> passPoints, String orderId,
                                        NavigationWrapper.OnNavigationLostListener lostListener,
                                        OnNavigationListener navListener, int subType) {
        this.navListener = navListener;
        this.lostListener = lostListener;
        // Example: routeType 111 sets wayoutSearch true and searchType 1; routeType 6 leaves
        // wayoutSearch false and searchType 6.
        if (routeType == 111) {
            wayoutSearch = true;
            routeType = 1;
        } else {
            wayoutSearch = false;
        }
        searchType = routeType;
        wayoutSubtype = subType;
        HWLog.i("hw", "NavigationWrapper onOffRoute searchType: " + searchType);
        retryCount = 1;
        if (offRouteTask != null) {
            offRouteTask.cancelTask();
        }

        handler.removeCallbacks(offRouteNetworkTimeoutRunnable);
        ++retryCount;
        HWLog.i("hw", "yawResidentialCount = " + yawRelidentialCount);
        MapDebugView.pushDebugText("yawResidentialCount = " + yawRelidentialCount);

        // When the residential counter has reached its configured maximum, main-side yaw 2 is set
        // on the global and the flag before the request is built.
        if (yawRelidentialCount >= ApolloHawaii.yawResidentialMaxTimes()) {
            NavigationGlobal_V2.mainSideYaw = 2;
            navigationFlag.setMainSideYaw(2);
        }

        boolean parallelWayout = false;
        // The order id is passed as the task's source string.
        offRouteTask = new SearchOrderRouteTask(true, startGps, destPt, orderId);

        // A non-null passPoints argument only signals that pass points exist; the task takes the
        // wrapper's remaining pass points instead, and only when that list is non-empty.
        if (passPoints != null) {
            final List<LatLng> remainPassPoint = navigationWrapper.getRemainPassPoint();
            if (remainPassPoint != null && remainPassPoint.size() > 0) {
                offRouteTask.passPoints = remainPassPoint;
            }
        }

        if (searchType == 6 || searchType == 8) {
            parallelWayout = true;
            offRouteTask.wayOutSubType = subType;
        }
        offRouteTask.parallelRoad = parallelWayout;
        offRouteTask.routeType = searchType;
        offRouteTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        // The 6000 ms search timeout runs beside the network timeout posted from doInBackground.
        handler.postDelayed(searchTimeoutRunnable, 6000);
    }

    /**
     * Builds the traffic request body through the shared planner JSON after logging the MJO flag.
     */
    @Override
    public byte[] getTrafficRequest(String routeId, boolean isDoor2Door, HashMap<Long,
            NavAttachedPoint> attachPointHashMap, boolean hasMJOEvent) {
        String info = "getTrafficRequest";
        HWLog.i(info, "mjo hasMJOEvent:" + hasMJOEvent);
        return plannerJson.getTrafficRequest(routeId, isDoor2Door, hasMJOEvent,
                attachPointHashMap);
    }

    /**
     * Parses a traffic response against the given route id; setTrafficDataForPush treats a null
     * return as a parse failure.
     */
    @Override
    public NavigationData parseTrafficData(String routeId, byte[] data) {
        return plannerJson.parseTrafficData(routeId, data);
    }

    /**
     * In the self-driving scene the arrival goes through an arrived-destination planner built from
     * the downloader's parameters; without a downloader it only logs and returns. In every other
     * scene plannerJson posts the arrival request.
     */
    @Override
    public void postArrived() {

        if (navigationFlag != null && (DriverRouteSourceReq.isSelfDriving(navigationFlag.getScene()))) {
            if (routeDownloader == null) {
                HWLog.i("nav", "error routedownloader null");
                return;
            }
            final DriverRouteParamReq driverReq = routeDownloader.doParamGet();
            // This DriverParams is built without the plate number that the other planner paths
            // include.
            DriverParams params = new DriverParams(driverReq.ticket, driverReq.phoneNum, driverReq.driverId, driverReq.clientVersion, driverReq.cityId, driverReq.bizType, driverReq.source, driverReq.dispatchid, driverReq.dispatchtype);

            INaviPlanner planner = null;

            // The arrival request carries no start, end or waypoint POIs, only the navigation page
            // and trip id.
            NaviParams naviParams = new NaviParams(null, null, null);
            naviParams.setNaviPage(navigationFlag.getNavigationStatus());
            naviParams.setTripId(driverReq.tripId);
            planner = InnerNaviPlanerFactory.createArrivedDestinationPlanner(params, naviParams);
            planner.execute();
        } else {
            if (plannerJson != null) {
                plannerJson.postArriveRequest();
            }
        }
    }

    /**
     * Extra route search started by startExtraRoutesearch. It reports to a single plan listener
     * and ignores retries and timeouts.
     */
    public class SearchRouteTask2 extends MapTask<Void, Void, ArrayList<NavigationPlanDescriptor_V2>> {
        public int errorCode = -1;
        public List<LatLng> passPoints = null;
        public float speed = -1;
        public LatLng startPoint = null;
        public LatLng destPoint = null;
        public boolean flagG = false;
        public boolean flagH = false;
        public boolean needTraffic = true;
        public boolean needSetExtendData = false;
        public NavigationWrapper.OnNavigationPlanListener planListener = null;
        public int routeType = 0;
        public String routeKey;

        @Override
        public final ArrayList<NavigationPlanDescriptor_V2> doInBackground(Void... params) {
            ArrayList<NavigationPlanDescriptor_V2> routes = null;

            if (params != null) {
                try {
                    NavigationPlanResult response;
                    // Route type 1 sends the source code 20001, and type 5 sends a multi-route
                    // request with NavigationGlobal.context and requestType 0 instead of
                    // retryCount. Every other type sends code 0 with retryCount.
                    if (routeType == 1) {
                        response = NaviModel.this.searchDriveRoute(HWContextProvider.getContext(), startPoint, destPoint,
                                speed, flagG, flagH, needTraffic, needSetExtendData, passPoints, 0, 0.0f, routeKey, 20001, retryCount, NaviModel.this.navigationManager.getCurrentRouteId());
                    } else if (routeType == 5) {
                        response = NaviModel.this.searchDriveRoute(NavigationGlobal.context, startPoint, destPoint,
                                speed, flagG, flagH, needTraffic, needSetExtendData, passPoints, 0, 0.0f, routeKey, 0, true, 0, NaviModel.this.navigationManager.getCurrentRouteId());
                    } else {
                        response = NaviModel.this.searchDriveRoute(HWContextProvider.getContext(), startPoint, destPoint,
                                speed, flagG, flagH, needTraffic, needSetExtendData, passPoints, 0, 0.0f, routeKey, 0, retryCount, NaviModel.this.navigationManager.getCurrentRouteId());
                    }

                    // errorCode stays -1 when there is no response or an exception is swallowed,
                    // so the listener then receives "-1" with null routes.
                    if (response != null) {
                        routes = response.lists;
                        errorCode = response.error_code;
                    }
                } catch (Exception e) {

                }
            }

            return routes;
        }

        // 若取消任务正在线程中运行，这个不执行
        @Override
        public final void onPostExecute(ArrayList<NavigationPlanDescriptor_V2> routes) {
            super.onPostExecute(routes);
            if (planListener != null) {
                // The listener gets the result list converted by NavigationWrapper_V2.getArrayList
                // along with the error code as a string.
                planListener.onFinishToSearch(NavigationWrapper_V2.getArrayList(routes), String.valueOf(errorCode), null);
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            if (planListener != null) {
                // Tells the listener the search began before the background work starts.
                planListener.onBeginToSearch();
            }
        }
    }

    /**
     * Dynamic route refresh for an order. Its result, which may be null, is always handed to the
     * wrapper under tag 5.
     */
    public class SearchDynamicRouteTask extends MapTask<Void, Void, ArrayList<NavigationPlanDescriptor_V2>> {
        public final String orderId;
        public final List<LatLng> passPoints;
        public final NavigationGpsDescriptor startGps;
        public final LatLng endPoint;
        public final int routeType;
        public final String source;

        public SearchDynamicRouteTask(NavigationGpsDescriptor startGps, LatLng endPoint, List<LatLng> passPoints, String orderId, int routeType, String source) {
            this.startGps = startGps;
            this.passPoints = passPoints;
            this.orderId = orderId;
            this.routeType = routeType;
            this.endPoint = endPoint;
            this.source = source;
        }

        @Override
        public final ArrayList<NavigationPlanDescriptor_V2> doInBackground(Void... params) {
            // A destroyed model skips the request and delivers null to onPostExecute.
            if (destroyed) {
                return null;
            }
            // Only the "bus" source may search without a start fix; then the start point,
            // direction, accuracy and velocity stay null or zero.
            if (!source.equals("bus") && startGps == null) {
                return null;
            }

            ArrayList<NavigationPlanDescriptor_V2> routes = null;

            float direction = 0.0f;
            LatLng latLng = null;
            float velocity = 0;
            int accuracy = 0;
            if (startGps != null) {
                direction = startGps.direction;
                latLng = new LatLng(startGps.latitude, startGps.longitude);
                accuracy = (int) startGps.accuracy;
                velocity = startGps.velocity;
            }
            try {
                HWLog.d("jeremy", "SearchDynamicRouteTask");
                // The task's source string goes in the routeKey slot, 5 in the from slot,
                // routeType as the request type, and the current route id from the manager.
                NavigationPlanResult response = NaviModel.this.searchDynamicDriveRoute(HWContextProvider.getContext(), latLng, endPoint,
                        direction, false, false, true, true, passPoints, accuracy, velocity, source,
                        5, routeType, orderId, NaviModel.this.navigationManager.getCurrentRouteId(), null, false);
                if (response != null) {
                    routes = response.lists;
                }
            } catch (Exception e) {
                // IOExceptions and their subclasses are dropped quietly; any other exception is
                // sent to the crash logger. Either way the result stays null.
                if (!IOException.class.isAssignableFrom(e.getClass())) {
                    CrashTryCatcher.logCrash(e);
                }
            }


            return routes;
        }

        @Override
        public final void onPostExecute(ArrayList<NavigationPlanDescriptor_V2> routes) {
            HWLog.i("navsdk", "SearchDynamicRouteTask end");
            handler.removeCallbacks(dynamicRouteTimeoutRunnable);
            super.onPostExecute(routes);
            navigationWrapper.setDynamicNavData(5, routes);
        }

        @Override
        public final void onPreExecute() {
            HWLog.i("navsdk", "SearchDynamicRouteTask start");
            // When destroyed, the base class's onPreExecute is not called.
            if (destroyed) {
                return;
            }
            super.onPreExecute();
        }
    }

    /**
     * Multi-route search. Its result is handed to the wrapper under tag -5, and error 999 is
     * reported to naviCallback as a server error.
     */
    public class SearchMultiRouteTask extends MapTask<Void, Void, ArrayList<NavigationPlanDescriptor_V2>> {
        public final String orderId;
        public final List<LatLng> passPoints;
        public final NavigationGpsDescriptor startGps;
        public final LatLng endPoint;
        public final int routeType;
        public final String source;
        public final String routeId;
        public final boolean needBest;
        public int errorCode = -1;

        public SearchMultiRouteTask(NavigationGpsDescriptor startGps, LatLng endPoint,
                                    List<LatLng> passPoints, String orderId, int routeType,
                                    String source, String routeId, boolean needBest) {
            this.startGps = startGps;
            this.passPoints = passPoints;
            this.orderId = orderId;
            this.routeType = routeType;
            this.endPoint = endPoint;
            this.source = source;
            this.routeId = routeId;
            this.needBest = needBest;
        }

        @Override
        public final ArrayList<NavigationPlanDescriptor_V2> doInBackground(Void... params) {
            if (destroyed) {
                return null;
            }
            if (!source.equals("bus") && startGps == null) {
                return null;
            }

            ArrayList<NavigationPlanDescriptor_V2> routes = null;

            float direction = 0.0f;
            LatLng latLng = null;
            float velocity = 0;
            int accuracy = 0;
            if (startGps != null) {
                direction = startGps.direction;
                latLng = new LatLng(startGps.latitude, startGps.longitude);
                accuracy = (int) startGps.accuracy;
                velocity = startGps.velocity;
            }
            try {
                HWLog.d("jeremy", "SearchMultiRouteTask");
                // Tag -5 takes the from slot, and routeId and needBest are passed on for ranking
                // and best-route voice.
                NavigationPlanResult response = searchDynamicDriveRoute(HWContextProvider.getContext(), latLng, endPoint, direction, false, false, true,
                        true, passPoints, accuracy, velocity, source, -5,
                        routeType, orderId, navigationManager.getCurrentRouteId(), routeId, needBest);
                if (response != null) {
                    routes = response.lists;
                    errorCode = response.error_code;
                }
            } catch (Exception e) {
                if (!IOException.class.isAssignableFrom(e.getClass())) {
                    CrashTryCatcher.logCrash(e);
                }
            }


            return routes;
        }

        @Override
        public final void onPostExecute(ArrayList<NavigationPlanDescriptor_V2> routes) {
            super.onPostExecute(routes);
            HWLog.i("navsdk", "SearchMultiRouteTask end");
            if (routes != null) {
                routes.size();
            }
            // The wrapper receives the tag and the list even when the list is null.
            navigationWrapper.setDynamicNavData(-5, routes);
            // Error 999 is reported after the data hand-off, and only when naviCallback is set.
            if (errorCode == 999) {
                OnNavigationListener listener = naviCallback;
                if (listener != null) {
                    listener.onServerError(String.valueOf(errorCode));
                }
            }
        }

        @Override
        public final void onPreExecute() {
            HWLog.i("navsdk", "SearchMultiRouteTask start");
            if (destroyed) {
                return;
            }
            super.onPreExecute();
        }
    }

    /**
     * Passenger multi-route sync. It applies the first route, reports the result to lostListener
     * and retries failed requests through passengerRetryRunnable.
     */
    public class SearchPassengerMutilRouteTask extends MapTask<Void, Void, ArrayList<NavigationPlanDescriptor_V2>> {
        public final List<LatLng> passPoints;
        public final NavigationGpsDescriptor startGps;
        public final LatLng endPoint;
        public final String source;
        public boolean mandatory;
        public int errorCode = -1;

        public SearchPassengerMutilRouteTask(NavigationGpsDescriptor startGps, LatLng endPoint, List<LatLng> passPoints, String source) {
            this.startGps = startGps;
            this.endPoint = endPoint;
            this.passPoints = passPoints;
            this.source = source;
        }

        @Override
        public final ArrayList<NavigationPlanDescriptor_V2> doInBackground(Void... params) {
            if (destroyed) {
                return null;
            }

            if (!source.equals("bus") && startGps == null) {
                return null;
            }

            ArrayList<NavigationPlanDescriptor_V2> routes = null;

            float direction = 0.0f;
            LatLng latLng = null;
            float velocity = 0;
            int accuracy = 0;
            if (startGps != null) {
                direction = startGps.direction;
                latLng = new LatLng(startGps.latitude, startGps.longitude);
                accuracy = (int) startGps.accuracy;
                velocity = startGps.velocity;
            }
            try {
                // Source string in the routeKey slot, 7 as from, and the shared retryCount as the
                // request type.
                NavigationPlanResult response = NaviModel.this.searchDriveRoute(HWContextProvider.getContext(), latLng, endPoint, direction, false, false, true,
                        true, passPoints, accuracy, velocity, source, 7, retryCount, NaviModel.this.navigationManager.getCurrentRouteId());
                if (response != null) {

                    // The mandatory flag from the response is kept for onPostExecute, which passes
                    // it to the wrapper.
                    if (response.navigationData != null) {
                        HWLog.i("nv", "navigationwrapper parse navi data mandatory ++++ " + response.navigationData.mandatory);
                        mandatory = response.navigationData.mandatory;
                    }
                    routes = response.lists;
                    errorCode = response.error_code;
                }
            } catch (Exception e) {
                if (!IOException.class.isAssignableFrom(e.getClass())) {
                    CrashTryCatcher.logCrash(e);
                }
            }


            return routes;
        }

        @Override
        public final void onPostExecute(ArrayList<NavigationPlanDescriptor_V2> routes) {
            super.onPostExecute(routes);
            HWLog.i("navsdk", "SearchPassengerMultiRouteTask end");
            // After destroy nothing is applied, reported or retried.
            if (destroyed) {
                HWLog.i("hw", "NavigationWrapper search route --- task is cancel");
            } else {
                if (errorCode == 999) {
                    OnNavigationListener listener = naviCallback;
                    if (listener != null) {
                        listener.onServerError(String.valueOf(errorCode));
                    }
                }

                // The first returned route becomes the manager's navigation route before any
                // listener hears of the result.
                if (null != navigationManager && routes != null && routes.size() > 0) {
                    navigationManager.changeNavRoute(routes.get(0).route);
                }

                // Removes the passenger timeout, and the wrapper takes the mandatory flag even
                // when no routes came back.
                handler.removeCallbacks(passengerTimeoutRunnable);
                navigationWrapper.setMandatory(mandatory);

                // lostListener is told only while the flag has no passenger sync status.
                if (lostListener != null && navigationFlag.getPassengerSyncStatus() == null) {
                    lostListener.onFinishPassengerSyncRoud(
                            NavigationWrapper_V2.getArrayList(routes), String.valueOf(errorCode)
                    );
                }

                // With retries turned off remotely, nothing after the report runs, so retryCount
                // is left unchanged.
                if (ApolloHawaii.isRequestRetryDisabled()) {
                    return;
                }
                if (routes != null) {
                    retryCount = 1; // 成功后尝试次数设置为1
                } else {
                    // Retries need budget left and an error code outside 20000 to 29999. Example:
                    // retryCount 3 with error 500 posts a retry after getRetryGapTime(3) ms, and
                    // the runnable raises the count to 4.
                    if (retryCount <= defaultRetryTimes &&
                            !(errorCode >= 20000 && errorCode < 30000)
                    ) {
                        if (!destroyed) {
                            if (passengerRetryRunnable != null) {
                                handler.removeCallbacks(passengerRetryRunnable);
                            }
                            int retryDelay = navigationWrapper.getRetryGapTime(retryCount);
                            handler.postDelayed(passengerRetryRunnable, retryDelay);
                        }
                    } else {
                        // Codes in 20000 to 29999 reset the stored errorCode to 0 only after
                        // lostListener has already received the original code.
                        if ((errorCode >= 20000 && errorCode < 30000)) {
                            this.errorCode = 0;
                        }
                    }
                }
            }
        }

        @Override
        public final void onPreExecute() {
            HWLog.i("navsdk", "SearchPassengerMutiRouteTask start");
            if (destroyed) {
                return;
            }
            super.onPreExecute();
        }
    }

    /**
     * Route search used for both order routes (offRoute false) and off-route or parallel-road
     * reroutes (offRoute true). Cancellation, tracking, retries and residential counting all
     * depend on that flag and on parallelRoad.
     */
    public class SearchOrderRouteTask extends MapTask<Void, Void, ArrayList<NavigationPlanDescriptor_V2>> {
        public final boolean offRoute;
        public final NavigationGpsDescriptor startGps;
        public final LatLng endPoint;
        public boolean mandatory;
        public boolean parallelRoad = false;
        public int errorCode = -1;
        public List<LatLng> passPoints = null;
        public boolean cancelled = false;
        /**
         * Shared by cancelTask and onPostExecute so that a parallel task sends at most one
         * onCancel report.
         */
        public boolean reported = false; // 标记是否已经上报，避免重复
        public final String source;
        /**
         * Each task has its own tracker: yawBegin runs in doInBackground and yawFinish in
         * onPostExecute.
         */
        public final WayOutTrackerManager trackerManager = new WayOutTrackerManager();
        /**
         * Order request variant: 1 never retries, 4 sends code 3, and 6 or 7 are converted through
         * calTypeToRouteRequestType.
         */
        public int searchMode = 0;
        public int routeType;
        public int wayOutSubType;

        public SearchOrderRouteTask(boolean offRoute, NavigationGpsDescriptor startGps,
                                    LatLng endPoint, String source) {
            this.offRoute = offRoute;
            this.source = source;
            this.startGps = startGps;
            this.endPoint = endPoint;
        }

        /**
         * True after destroy or after this task's own cancelTask; other tasks' cancellations do
         * not affect it.
         */
        public final boolean isTaskCancelled() {
            return destroyed || cancelled;
        }

        /**
         * 如果在请求路线前取消任务，需要中止请求
         */
        public final void cancelTask() {
            cancelled = true;
            // Also sets the shared planner JSON cancel flag, which is not specific to this task.
            // Only parallel tasks that have not reported yet send onCancel with error 90000.
            cancelOffRouteSearch();
            if ((hasRequestCallback()) && parallelRoad && !reported) {
                NavigationStateWrapper stateWrapper1 = newStateWrapper(wayOutSubType);
                stateWrapper1.setErrorCode(90000);
                if (hasRequestCallback()) {
                    listener.onCancel(stateWrapper1);
                }
                reported = true;
            }
        }

        @Override
        public final ArrayList<NavigationPlanDescriptor_V2> doInBackground(Void... params) {
            // A task cancelled before it starts returns null without touching the network.
            if (isTaskCancelled()) {
                HWLog.i("hw", "isCancel() = true," + destroyed + "," + cancelled);
                return null;
            }

            ArrayList<NavigationPlanDescriptor_V2> routes = null;
            if (offRoute) {
                // Yaw tracking starts with the flag's current yaw count.
                trackerManager.yawBegin(navigationFlag.getYawCount());
                try {
                    // Non-parallel reroutes arm a timeout of ApolloHawaii.getOffRouteTime()
                    // seconds, multiplied to milliseconds. Parallel searches use the 5 s timeout
                    // posted from onPreExecute.
                    if (ApolloHawaii.isUseOffRouteTimeOut() && !parallelRoad) {
                        handler.postDelayed(offRouteNetworkTimeoutRunnable, ApolloHawaii.getOffRouteTime() * 1000);
                    }
                    // Passes 0 as the route id, retryCount in the errorCode slot, the current
                    // route id as mainReqTs, the original and current routes, the last GPS for
                    // navigation and the recently passed index.
                    NavigationPlanResult response = searchOffRoute(0,
                            routeType, retryCount, navigationManager.getCurrentRouteId(),
                            navigationManager.getOrinalRoute(), navigationManager.getCurrentRoute(),
                            navigationWrapper.getLastGpsForNavi(), navigationWrapper.getRecentlyPassedIndex()
                    );

                    if (response != null) {
                        routes = response.lists;
                        errorCode = response.error_code;
                    }
                } catch (Exception e) {
                    if (!IOException.class.isAssignableFrom(e.getClass())) {
                        CrashTryCatcher.logCrash(e);
                    }
                }
            } else {
                // Only the "bus" source may search for an order route without a start fix.
                if (!source.equals("bus") && startGps == null) {
                    HWLog.i("hw", "startGpsPt == null," + source);
                    return null;
                }

                float direction = 0.0f;
                LatLng latLng = null;
                float velocity = 0;
                int accuracy = 0;
                if (startGps != null) {
                    direction = startGps.direction;
                    latLng = new LatLng(startGps.latitude, startGps.longitude);
                    accuracy = (int) startGps.accuracy;
                    velocity = startGps.velocity;
                }

                try {
                    NavigationPlanResult response;
                    // Example: searchMode 1 sends from 20001, 4 sends 3, 6 or 7 send the value
                    // from calTypeToRouteRequestType, and anything else sends 0. Every variant
                    // passes retryCount as the request type.
                    if (searchMode == 1) {
                        response = searchDriveRoute(HWContextProvider.getContext(), latLng, endPoint,
                                direction, false, false, true, true, passPoints,
                                accuracy, velocity, source, 20001,
                                retryCount, navigationManager.getCurrentRouteId());
                    } else if (searchMode == 4) {
                        response = searchDriveRoute(HWContextProvider.getContext(), latLng, endPoint,
                                direction, false, false, true, true, passPoints, accuracy,
                                velocity, source, 3, retryCount, navigationManager.getCurrentRouteId());
                    } else if (searchMode == 6 || searchMode == 7) {
                        int carpoolNumber = NavigationWrapper_V2.calTypeToRouteRequestType(searchMode);
                        response = searchDriveRoute(HWContextProvider.getContext(), latLng, endPoint,
                                direction, false, false, true, true, passPoints,
                                accuracy, velocity, source, carpoolNumber, retryCount, navigationManager.getCurrentRouteId());
                    } else {
                        response = searchDriveRoute(HWContextProvider.getContext(), latLng, endPoint,
                                direction, false, false, true, true, passPoints, accuracy,
                                velocity, source, 0, retryCount,
                                navigationManager.getCurrentRouteId());
                    }

                    if (response != null) {
                        if (response.navigationData != null) {
                            HWLog.i("nv", "navigationwrapper parse navi data mandatory ++++ " + response.navigationData.mandatory);
                            mandatory = response.navigationData.mandatory;
                        }
                        routes = response.lists;
                        errorCode = response.error_code;
                    }
                } catch (Exception e) {
                    if (!IOException.class.isAssignableFrom(e.getClass())) {
                        CrashTryCatcher.logCrash(e);
                    }
                }
            }
            return routes;
        }

        @Override
        public final void onPostExecute(ArrayList<NavigationPlanDescriptor_V2> routes) {
            super.onPostExecute(routes);
            // The network timeout is removed before anything else, so it cannot fire after the
            // result is handled.
            handler.removeCallbacks(offRouteNetworkTimeoutRunnable);
            HWLog.i("navsdk", "SearchRouteTask end " + isTaskCancelled());
            if (offRoute) {
                String routeId = "0";
                // The tracker gets the first route's id, or "0" when there is none.
                if (routes != null && routes.size() > 0 && routes.get(0).route != null) {
                    routeId = routes.get(0).route.getRouteId();
                }
                trackerManager.yawFinish(routeId, isTaskCancelled(), String.valueOf(errorCode));
            }
            if (isTaskCancelled()) {
                HWLog.i("hw", "NavigationWrapper search route --- task is cancel");
                // Clears offRouteTask only if it still points at this task; a newer task that has
                // already replaced it is kept.
                synchronized (lock) {
                    if (offRouteTask == this) {
                        offRouteTask = null;
                    }
                }
                if (offRoute) {
                    NavigationWrapper.OnNavigationLostListener listener = lostListener;
                    if (listener != null) {
                        // A cancelled parallel search reports null routes and -1 to lostListener
                        // and, if not yet reported, onCancel with 90000. A non-parallel one
                        // reports through onFinishToSearch, together with whether retryCount is 1.
                        if (parallelRoad) {
                            listener.onFinishParallelRoad(null, String.valueOf(-1));
                            if ((hasRequestCallback()) && !reported) {
                                NavigationStateWrapper stateWrapper1 = newStateWrapper(wayOutSubType);
                                stateWrapper1.setErrorCode(90000);
                                if (hasRequestCallback()) {
                                    NaviModel.this.listener.onCancel(stateWrapper1);
                                }
                                reported = true;
                            }
                        } else {
                            listener.onFinishToSearch(null, String.valueOf(-1),
                                    retryCount == 1);
                        }
                    }
                }

            } else {
                // Error 999 reaches naviCallback for both order and off-route results.
                if (errorCode == 999) {
                    OnNavigationListener listener = naviCallback;
                    if (listener != null) {
                        listener.onServerError(String.valueOf(errorCode));
                    }
                }
                if (!offRoute) {
                    // The order path removes the passenger timeout and passes on the mandatory
                    // flag before the plan listener is called.
                    handler.removeCallbacks(passengerTimeoutRunnable);
                    navigationWrapper.setMandatory(mandatory);
                    if (orderPlanListener != null) {
                        orderPlanListener.onFinishToSearch(NavigationWrapper_V2
                                .getArrayList(routes), String.valueOf(errorCode), null);
                    }

                    if (ApolloHawaii.isRequestRetryDisabled()) {
                        return;
                    }
                    // Search mode 1 is never retried.
                    boolean noRetry = searchMode == 1;

                    if (!noRetry) {
                        boolean retry = true;
                        if (routes != null) {
                            retryCount = 1; // 成功后尝试次数设置为1
                        } else {
                            // Once retryCount is above the ceiling, onRetryFail is called and no
                            // retry is posted.
                            if (retryCount > defaultRetryTimes) {
                                retry = false;
                                if (orderPlanListener != null) {
                                    orderPlanListener.onRetryFail();
                                }
                            }
                            // Listed codes stop retries and reset the stored errorCode to 0 after
                            // orderPlanListener has already received it.
                            if ((errorCode >= 20000 && errorCode < 30000)
                                    || errorCode == 30009 || errorCode == 30030
                                    || errorCode == 30011 || errorCode == 30014
                                    || errorCode == 30012 || errorCode == 31005
                                    || errorCode == 30007 || errorCode == 30040
                                    || errorCode == 40000
                                    || errorCode == 999
                            ) {
                                retry = false;
                                errorCode = 0;
                            }

                            if (retry) {
                                // The retry carries this task's search mode in retryType and waits
                                // getRetryGapTime(retryCount) ms.
                                if (!isTaskCancelled()) {
                                    if (orderRetryRunnable != null) {
                                        handler.removeCallbacks(orderRetryRunnable);
                                        orderRetryRunnable.retryType = searchMode;

                                        int retryDelay = navigationWrapper.getRetryGapTime(retryCount);
                                        handler.postDelayed(orderRetryRunnable, retryDelay);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The off-route branch removes the 6000 ms search timeout first.
                    handler.removeCallbacks(searchTimeoutRunnable);
                    // Error 30009 calls onNearRoad(false) on the nav listener set by
                    // doWayOutSearchRouteTask.
                    if (errorCode == 30009) {
                        navListener.onNearRoad(false);
                    }
                    if (lostListener != null) {
                        if (parallelRoad) {
                            // For a parallel search that got 31007, subtypes 4 and 7 pick the
                            // serving-road message and 3 and 6 the main-road one; the text is then
                            // spoken. Any other subtype returns from onPostExecute, so no listener
                            // is told and no route is changed.
                            if (errorCode == 31007) {
                                int mainOrSide = -1;
                                if (wayOutSubType == 4 || wayOutSubType == 7) {
                                    mainOrSide = 0;
                                } else if (wayOutSubType == 3 || wayOutSubType == 6) {
                                    mainOrSide = 1;
                                }

                                if (mainOrSide < 0) {
                                    return;
                                }

                                NavVoiceText navVoiceText = new NavVoiceText_V2();
                                navVoiceText.text = HWContextProvider.getContext().getResources().getString
                                        (mainOrSide == 1 ? R.string.switch_main_parallel_route_error : R.string.switch_serving_parallel_route_error);
                                navigationManager.textToSpeech(navVoiceText);
                            }

                            lostListener.onFinishParallelRoad(NavigationWrapper_V2
                                    .getArrayList(routes), String.valueOf(errorCode));
                            // Only a non-null empty list counts as a parallel-road failure here; a
                            // null list is handled further down.
                            if (routes != null && routes.size() == 0) {
                                HWLog.i("hw", "onParallelRoadFail");
                                lostListener.onParallelRoadFail();
                            }

                            if ((hasRequestCallback())) {
                                NavigationStateWrapper stateWrapper1 = newStateWrapper(wayOutSubType);

                                // An errorCode of -1 (no response) is reported as 90001, and any
                                // other code is passed through with the routes.
                                stateWrapper1.setErrorCode(-1 == errorCode ? 90001 : errorCode);
                                stateWrapper1.setRoutes(NavigationWrapper_V2
                                        .getArrayList(routes));
                                if (hasRequestCallback()) {
                                    listener.onFinish(stateWrapper1);
                                }
                            }
                        } else {
                            // The non-parallel result goes to lostListener along with whether
                            // retryCount is 1.
                            lostListener.onFinishToSearch(NavigationWrapper_V2.getArrayList(routes),
                                    String.valueOf(errorCode), retryCount == 1);
                            // A finished reroute ends the timed-out state and the timeout tracking
                            // that the timeout runnable or the retry threshold started.
                            if (ApolloHawaii.isUseOffRouteTimeOut()) {
                                if (offRouteTimedOut) {
                                    offRouteTimedOut = false;
                                    OmegaUtils.trackOffRouteTimeOutEnd();
                                    HWLog.i("nv", "nav wayout network timeout end");
                                }
                            }
                            // A non-null empty list makes lostListener handle a fence case.
                            if (routes != null && routes.size() == 0) {
                                lostListener.onNavigationFence();
                            }
                        }
                    }

                    // Only the first returned route is considered for the switch.
                    Route route = null;
                    ArrayList<NavigationPlanDescriptor> navRoute = NavigationWrapper_V2.getArrayList(routes);
                    if (navRoute != null && navRoute.size() > 0) {
                        route = ((NavigationPlanDescriptor_V2) navRoute.get(0)).route;
                    }
                    if (route != null) {
                        int confidence = route.getConfidence();
                        int mainSideYawType = route.getMainSideYawType();
                        HWLog.i("nv", "w confidence = " + confidence + " ,mainSideYawType = " + mainSideYawType);
                        // For a parallel-wayout search, confidence decides between three outcomes:
                        // suppress, prompt without switching, or switch the route.
                        if (wayoutSearch) {
                            // Example: a non-empty order id gives type 0 even in scene 5; with no
                            // order id, scene 5 gives 1, self-driving 2, dolphin 4 and anything
                            // else 3.
                            int type = 0;
                            if (!TextUtils.isEmpty(navigationFlag.getOrderId())) {
                                type = 0;
                            } else if (navigationFlag.getScene() == 5) {
                                type = 1;
                            } else if (DriverRouteSourceReq.isSelfDriving(navigationFlag.getScene())) {
                                type = 2;
                            } else if (navigationFlag.isDolphin()) {
                                type = 4;
                            } else {
                                type = 3;
                            }
                            String routeid = "";
                            if (navigationWrapper.getCurrentRoute() != null) {
                                routeid = navigationWrapper.getCurrentRoute().getRouteId();
                            }
                            OmegaUtils.trackParallelWayout(navigationFlag.getOrderId(), confidence
                                    , type, routeid, mainSideYawType);
                            OnNavigationDataDownloaderJson downloaderJson = navigationWrapper.getRouteDownloader();
                            DriverRouteParamReq req = null;
                            String tripId = "";
                            if (downloaderJson != null) {
                                req = downloaderJson.doParamGet();
                                if (req != null) {
                                    tripId = req.tripId;
                                }
                            }
                            OmegaUtils.trackParallelWayoutForPublic(navigationFlag.getOrderId(), tripId, confidence
                                    , type, routeid, mainSideYawType);

                            // 短时间内上次置信度已高于上限时，不再重复处理
                            long nowTime = HWSystem.currentTime();
                            // Example, with a top bound of 80 and a lower bound of 50: a result
                            // 4000 ms after one with confidence 90 is dropped if its confidence is
                            // above 50. Nothing is recorded and the route is not changed.
                            if (Math.abs(nowTime - lastParallelTime) < 9000
                                    && lastParallelConfidence > ApolloHawaii.getParallelWayoutConfidenceTop()
                                    && (confidence > ApolloHawaii.getParallelWayoutConfidenceTop() ||
                                    confidence > ApolloHawaii.getParallelWayoutConfidenceDown())) {
                                return;
                            }
                            // Time and confidence are recorded only for results that were not
                            // suppressed.
                            lastParallelTime = nowTime;
                            lastParallelConfidence = confidence;
                            // A confidence above the lower bound and at most the top bound shows a
                            // parallel-road prompt and returns, so the current route is kept.
                            if (confidence > ApolloHawaii.getParallelWayoutConfidenceDown()
                                    && confidence <= ApolloHawaii.getParallelWayoutConfidenceTop()) {
                                int roadType = -1;
                                RouteGuidanceJniWrapper.GuidInfo guidInfo = navigationManager.getGuidInfo();
                                if (guidInfo != null && guidInfo.hints != null && guidInfo.hints.length > 0) {
                                    // The loop ends with the first hint in 4, 7, 3 or 6, or with
                                    // hints[0] when none matches. Example: hints {2, 5, 6} give 6,
                                    // and hints {2, 5} give 2. With no hints, roadType stays -1.
                                    for (int i = 0; i < guidInfo.hints.length; i++) {
                                        roadType = guidInfo.hints[i];
                                        if (roadType == 4 || roadType == 7 || roadType == 3 || roadType == 6) {
                                            break;
                                        }
                                        roadType = guidInfo.hints[0];
                                    }
                                }
                                ParallelRoadInfo info = new ParallelRoadInfo();
                                info.setShow(true);
                                info.setRoadType(roadType);
                                info.setConfidence(confidence);
                                info.setMainSideYawType(mainSideYawType);
                                navListener.onParallelRoad(info);
                                return;
                            }
                            // A confidence at or below the lower bound ends handling without a
                            // prompt or a route change.
                            if (confidence <= ApolloHawaii.getParallelWayoutConfidenceDown()) {
                                return;
                            }
                        }

                        // Above the top bound, the prompt is shown and the route is then switched.
                        // Example: a hint of 4 gives road type 3, 6 gives 7, 7 keeps the default
                        // 6, any other hint gives 4, and missing guidance or hints also give 4.
                        if (wayoutSearch) {
                            int roadType = 6;
                            RouteGuidanceJniWrapper.GuidInfo guidInfo = navigationManager.getGuidInfo();
                            if (guidInfo != null) {
                                if (guidInfo.hints != null && guidInfo.hints.length > 0) {
                                    int hint = guidInfo.hints[0];
                                    for (int i = 0; i < guidInfo.hints.length; i++) {
                                        int cmd = guidInfo.hints[i];
                                        if (cmd == 4 || cmd == 7 || cmd == 3 || cmd == 6) {
                                            hint = cmd;
                                            break;
                                        }
                                    }
                                    if (hint == 4) {
                                        roadType = 3;
                                    } else if (hint == 6) {
                                        roadType = 7;
                                    } else if (hint != 7) {
                                        roadType = 4;
                                    }
                                } else {
                                    roadType = 4;
                                }
                            } else {
                                roadType = 4;
                            }
                            ParallelRoadInfo info = new ParallelRoadInfo();
                            info.setShow(true);
                            info.setRoadType(roadType);
                            info.setConfidence(confidence);
                            info.setMainSideYawType(mainSideYawType);
                            navListener.onParallelRoad(info);
                        }

                        // Applies the new route, flags a parallel-yaw change when wayoutSearch is
                        // on, and reports success as light when the navigation status is 0 and as
                        // full otherwise.
                        navigationWrapper.changeNavRoute(route);
                        if (wayoutSearch) {
                            navigationWrapper.reportRouteChangedForParallelYaw();
                        }
                        NavigationPlanDescriptor planDescriptor = navigationWrapper.getCurrentRoute();
                        if (planDescriptor != null) {
                            if (navigationFlag.getNavigationStatus() == 0) {
                                OmegaUtils.lightOffRouteSuccessReport(navigationFlag.getOrderId(), planDescriptor.getRouteId());
                            } else {
                                OmegaUtils.fullOffRouteSuccessReport(navigationFlag.getOrderId(), planDescriptor.getRouteId());
                            }
                        }
                    }
                    // Residential counting: 31005 leaves the counter as it is, 31013 increments it
                    // and 31012 clears it when both switches allow it; every other code clears it
                    // and goes on to the retry decision.
                    if (errorCode == 31005) {
                        // 31005 不再处理
                    } else if (ApolloHawaii.yawResidentialEnable() && navigationFlag.isYawResidentialEnable() &&
                            errorCode == 31013) {
                        ++yawRelidentialCount;
                    } else if (ApolloHawaii.yawResidentialEnable() && navigationFlag.isYawResidentialEnable() &&
                            errorCode == 31012) {
                        yawRelidentialCount = 0;
                    } else {
                        yawRelidentialCount = 0;
                        // A non-null empty list makes the manager speak a fixed prompt.
                        if (routes != null && routes.size() == 0) {
                            HWLog.i("hw", "NavigationWrapper search route bound speek");
                            NavVoiceText navVoiceText = new NavVoiceText_V2();
                            navVoiceText.text = "请驶入规划路线";
                            navigationManager.textToSpeech(navVoiceText);
                        }
                        // Retries need budget left and a code outside the listed set. Example:
                        // retryCount 9 with the default ceiling of 8 gives false even for an
                        // unlisted code.
                        boolean needRetry = (retryCount <= defaultRetryTimes);
                        if ((errorCode >= 20000 && errorCode < 30000)
                                || errorCode == 30009 || errorCode == 30011
                                || errorCode == 40000 || errorCode == 30012
                                || errorCode == 30014 || errorCode == 31005
                                || errorCode == 31010 || errorCode == 31011
                                || errorCode == 30007 || errorCode == 30030
                                || errorCode == 30040 || errorCode == 31012
                                || errorCode == 31013 || errorCode == 999
                        ) {
                            needRetry = false;
                        }
                        // Only a null result is retried; for a parallel search it is reported as a
                        // parallel-road failure instead.
                        if (routes == null) {
                            if (parallelRoad) {
                                if (lostListener != null) {
                                    HWLog.i("hw", "onParallelRoadFail");
                                    lostListener.onParallelRoadFail();
                                }
                            } else {
                                if (!ApolloHawaii.isRequestRetryDisabled()) {
                                    if (!needRetry) {
                                        if (lostListener != null) {
                                            lostListener.onOffRouteRetryFail();
                                        }
                                    } else if (!isTaskCancelled()) {
                                        // When retryCount equals the configured off-route retry
                                        // count, the timed-out state is set and reported before
                                        // the next retry is posted.
                                        if (ApolloHawaii.isUseOffRouteTimeOut() && retryCount == ApolloHawaii.getOffRouteRetry()) {
                                            offRouteTimedOut = true;
                                            if (lostListener != null) {
                                                lostListener.onOffRouteRequestTimeOut();
                                            }
                                            OmegaUtils.trackOffRouteTimeOutStart();
                                            HWLog.i("nv", "nav wayout network retry over 3 start");
                                        }
                                        // An off-route retry always waits a fixed 5000 ms, unlike
                                        // the order and passenger retries, which use
                                        // getRetryGapTime.
                                        handler.removeCallbacks(offRouteRetryRunnable);
                                        handler.postDelayed(offRouteRetryRunnable, 5 * 1000);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public final void onPreExecute() {
            HWLog.i("navsdk", "SearchRouteTask start");
            if (isTaskCancelled()) {
                HWLog.i("hw", "isCancel() = true," + destroyed + "," + cancelled);
            } else {
                if (offRoute) {
                    // An off-route start clears the timed-out state. lostListener receives the
                    // flag's toast behavior, which is then reset to 0 on both the global and the
                    // flag so it is used only once.
                    offRouteTimedOut = false;
                    if (lostListener != null) {
                        int toastBehavior = navigationFlag.getToastBehavior();
                        lostListener.onBeginToSearch(toastBehavior);
                        NavigationGlobal_V2.toastBehavior = 0;
                        navigationFlag.setToastBehavior(0);
                        // A parallel search reports onBegin and arms a 5000 ms network timeout,
                        // which stands in for the configurable one skipped in doInBackground.
                        if ((hasRequestCallback()) && parallelRoad) {
                            NavigationStateWrapper stateWrapper1 = newStateWrapper(wayOutSubType);

                            if (hasRequestCallback()) {
                                listener.onBegin(stateWrapper1);
                            }

                            handler.postDelayed(offRouteNetworkTimeoutRunnable, 5 * 1000);
                        }
                    }
                } else {
                    if (orderPlanListener != null) {
                        orderPlanListener.onBeginToSearch();
                    }

                }
                super.onPreExecute();
            }

        }
    }

    /**
     * Runnable that carries a search mode from the failed task to its retry.
     */
    public abstract class TypeRunnable implements Runnable {
        public int retryType;

    }

    /**
     * One-shot extra route search used when no route key is given. It builds its own
     * NavigationPlannerJson with a null wrapper and the caller's downloader, and reports to every
     * attached listener.
     */
    public class SearchRouteSubTask extends MapTask<Void, Void, ArrayList<NavigationPlanDescriptor_V2>> {
        public final LatLng startPoint;
        public final LatLng destPoint;
        public final float bearing;
        public final boolean flagG;
        public final boolean flagH;
        public final boolean needTraffic;
        public final boolean needSetExtendData;
        public final List<LatLng> passPoints;
        public final int searchType;
        public final int routeType;
        public final float speed;
        public final String source;
        public final int requestType;
        public final NaviModel naviModel;
        public int errorCode;
        public OnNavigationDataDownloaderJson downloader;

        public final ArrayList<INaviWrapper.OnNavigationPlanListener> listeners = new ArrayList<>();

        public SearchRouteSubTask(float bearing, float speed, int searchType, int routeType,
                                  int requestType, NaviModel naviModel, LatLng start,
                                  LatLng destPoint, String source, List<LatLng> passPoints,
                                  boolean flagG, boolean flagH, boolean needTraffic,
                                  boolean needSetExtendData) {
            super();
            this.naviModel = naviModel;
            this.startPoint = start;
            this.destPoint = destPoint;
            this.bearing = bearing;
            this.flagG = flagG;
            this.flagH = flagH;
            this.needTraffic = needTraffic;
            this.needSetExtendData = needSetExtendData;
            this.passPoints = passPoints;
            this.searchType = searchType;
            this.routeType = routeType;
            this.speed = speed;
            this.source = source;
            this.requestType = requestType;
        }

        @Override
        public final ArrayList<NavigationPlanDescriptor_V2> doInBackground(Void... params) {
            ArrayList<NavigationPlanDescriptor_V2> result = null;
            try {
                NavigationPlannerJson plannerJson = new NavigationPlannerJson(null,
                        naviModel.navigationFlag.isDolphin());
                plannerJson.setDownloader(downloader);
                NavigationPlanResult response = plannerJson.searchNavigationRoute(HWContextProvider.getContext(), startPoint, destPoint,
                        bearing, flagG, flagH, needTraffic, needSetExtendData, passPoints, routeType, speed, source,
                        searchType == 0 ? 0 : 20001, requestType, "", 0, false, 0, null, false);
                // Only a non-empty list counts as success. errorCode is set only then, so a
                // failure reports the field's default of 0 with null routes.
                if (response != null && response.lists != null && response.lists.size() > 0) {
                    errorCode = response.error_code;
                    result = new ArrayList<>(response.lists);
                }
            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }

            return result;
        }

        @Override
        public final void onPostExecute(ArrayList<NavigationPlanDescriptor_V2> arrayList) {
            super.onPostExecute(arrayList);
            String str = arrayList == null ? "route null" : "route size ： " + arrayList.size();
            String info = "SearchRouteSubTask end " + str;
            HWLog.i("hw", info);
            // Every attached listener gets the same result wrapper, and the list is then cleared
            // so no listener is notified twice.
            for (INaviWrapper.OnNavigationPlanListener listener : listeners) {
                if (listener != null) {
                    listener.onFinishToSearch(new SearchRouteResultWrapper.Builder()
                            .setRoutes(arrayList)
                            .setErrMessage(String.valueOf(errorCode)).build()
                    );
                }
            }
            listeners.clear();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            HWLog.i("hw", "SearchRouteSubTask start");
            for (INaviWrapper.OnNavigationPlanListener listener : listeners) {
                if (listener != null) {
                    listener.onBeginToSearch();
                }
            }
        }
    }

    /**
     * First-route search keyed by routeKey (the order id). calculateRoute attaches extra listeners
     * while it runs, and startExtraRouteSearch cancels and replaces it when the key changes.
     */
    public class SearchRouteTask extends MapTask<Void, Void, ArrayList<NavigationPlanDescriptor_V2>> {
        public final LatLng startPoint;
        public final LatLng destPoint;
        public final float bearing;
        public final boolean flagG;
        public final boolean flagH;
        public final boolean needTraffic;
        public final boolean needSetExtendData;
        public final List<LatLng> passPoints;
        public final int searchType;
        public final int routeType;
        public final float speed;
        public final String source;
        public final int requestType;
        public final NaviModel naviModel;
        public int errorCode;
        public boolean cancelled = false;
        public String routeKey;
        public OnNavigationDataDownloaderJson downloader;

        public final ArrayList<INaviWrapper.OnNavigationPlanListener> listeners = new ArrayList<>();

        public SearchRouteTask(float bearing, float speed, int searchType, int routeType,
                               int requestType, NaviModel naviModel, LatLng start, LatLng destPoint,
                               String source, List<LatLng> passPoints, boolean flagG, boolean flagH,
                               boolean needTraffic, boolean needSetExtendData) {
            super();
            this.naviModel = naviModel;
            this.startPoint = start;
            this.destPoint = destPoint;
            this.bearing = bearing;
            this.flagG = flagG;
            this.flagH = flagH;
            this.needTraffic = needTraffic;
            this.needSetExtendData = needSetExtendData;
            this.passPoints = passPoints;

            this.searchType = searchType;
            this.speed = speed;
            this.source = source;
            this.routeType = routeType;
            this.requestType = requestType;
        }

        @Override
        public final ArrayList<NavigationPlanDescriptor_V2> doInBackground(Void... params) {
            try {
                NavigationPlannerJson plannerJson = new NavigationPlannerJson(null,
                        naviModel.navigationFlag.isDolphin());
                plannerJson.setDownloader(downloader);
                // Before the route request, the recent GPS fixes from the location helper are
                // copied into NavigationGlobal's looper queue, skipping null entries.
                List<DIDILocation> recentDIDIGPSLocations = DIDILocBusinessHelper
                        .getInstance().getRecentGPSLocations(20);
                if (recentDIDIGPSLocations != null) {
                    for (DIDILocation l : recentDIDIGPSLocations) {
                        if (l != null) {
                            NavigationGpsDescriptor descriptor = new NavigationGpsDescriptor();
                            descriptor.latitude = l.getLatitude();
                            descriptor.longitude = l.getLongitude();
                            descriptor.time = l.getTime();
                            descriptor.localTime = l.getLocalTime();
                            descriptor.accuracy = l.getAccuracy();
                            descriptor.altitude = l.getAltitude();
                            descriptor.direction = l.getBearing();
                            NavigationGlobal.addPointToLooperQueue(descriptor);
                        }
                    }
                }
                NavigationPlanResult response = plannerJson.searchNavigationRoute(HWContextProvider.getContext(), startPoint,
                        destPoint, bearing, flagG, flagH, needTraffic, needSetExtendData, passPoints,
                        searchType, speed, source, routeType, requestType, "", 0, false, 0, null, false);
                // Only a non-empty result is returned. errorCode is set only on success, so
                // failures report the field's default of 0.
                if (response != null && response.lists != null && response.lists.size() > 0) {
                    errorCode = response.error_code;
                    return new ArrayList<>(response.lists);
                }
            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }

            return null;
        }

        @Override
        public final void onPostExecute(ArrayList<NavigationPlanDescriptor_V2> arrayList) {
            super.onPostExecute(arrayList);
            HWLog.i("hw", "SearchRouteTask for FirstVoice end");
            // Clearing the key stops calculateRoute from attaching listeners to this finished
            // task.
            routeKey = "";
            // A task replaced in startExtraRouteSearch is marked cancelled, so it neither notifies
            // listeners nor retries.
            if (!cancelled) {
                for (INaviWrapper.OnNavigationPlanListener listener : listeners) {
                    if (listener != null) {
                        listener.onFinishToSearch(new SearchRouteResultWrapper.Builder()
                                .setRoutes(arrayList)
                                .setErrMessage(String.valueOf(errorCode)).build()
                        );
                        if (arrayList != null && arrayList.size() > 0) {
                            HWLog.i("hw", "route size = " + arrayList.size() + " ,RouteStartNaviSentence = "
                                    + ((NavigationPlanDescriptor) arrayList.get(0)).getStartNaviSentence());
                        }
                    }
                }
                listeners.clear();

                // The model's reference is dropped before the retry, so calculateRoute(0,
                // planListener) takes the wrapper path instead of rejoining this task.
                naviModel.searchRouteTask = null;
                if (arrayList == null && !ApolloHawaii.isRequestRetryDisabled()) {
                    naviModel.calculateRoute(0, naviModel.planListener);
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            HWLog.i("hw", "SearchRouteTask for FirstVoice start");
            for (INaviWrapper.OnNavigationPlanListener listener : listeners) {
                if (listener != null) {
                    listener.onBeginToSearch();
                }
            }
        }
    }

    @Override
    public void startTrafficTask(com.didi.navi.outer.navigation.OnTrafficForPushListener pushListener) {
        this.trafficPushListener = pushListener;
        boolean pushOpenState = ApolloHawaii.getTrafficPushState();
        if (pushOpenState) {
            if (trafficer != null) {
                trafficer.stopPushTraffic();
                trafficer.startPushTraffic(true, -1L, -1L);
            }
            if (trafficer != null) {
                trafficer.stopPullTraffic();
                trafficer.startPullTraffic(false);
            }
        } else {
            if (navigationFlag.isDolphin() && ApolloHawaii.openDolPhinShortTtl()) {
                if (trafficer != null) {
                    trafficer.stopShorTTLTraffic();
                    trafficer.startShortTTLTraffic(true);
                }
                if (trafficer != null) {
                    trafficer.stopPullTraffic();
                    trafficer.startPullTraffic(false);
                }
            } else {
                if (trafficer != null) {
                    trafficer.stopPullTraffic();
                    trafficer.startPullTraffic(true);
                }
            }
        }
    }

    @Override
    public void stopAllTrafficTask() {
        if (trafficer == null) {
            return;
        }
        trafficer.stopAllTask();
        listener = null;
    }

    @Override
    public void setIsFirstRoute(boolean isFirstRoute) {
        plannerJson.setIsFirstRoute(isFirstRoute);
    }

    @Override
    public boolean startExtraRoutesearch(NavigationWrapper.OnNavigationPlanListener callback,
                                         LatLng startPoint, LatLng endPoint, float bearing,
                                         boolean flagG, boolean flagH, boolean needTraffic,
                                         boolean needSetExtendData, List<LatLng> passPoints,
                                         int routeType, String routeKey) {
        if (null == callback || startPoint == null || endPoint == null) {
            return false;
        }
        SearchRouteTask2 searchRouteTask2 = new SearchRouteTask2();
        searchRouteTask2.routeType = routeType;
        searchRouteTask2.planListener = callback;
        searchRouteTask2.startPoint = startPoint;
        searchRouteTask2.destPoint = endPoint;
        searchRouteTask2.speed = bearing;
        searchRouteTask2.flagG = flagG;
        searchRouteTask2.flagH = flagH;
        searchRouteTask2.routeKey = routeKey;
        searchRouteTask2.needTraffic = needTraffic;
        searchRouteTask2.needSetExtendData = needSetExtendData;
        searchRouteTask2.passPoints = passPoints;
        searchRouteTask2.execute();
        return true;
    }

    @Override
    public void startExtraRouteSearch(String routeKey, final INaviWrapper.OnNavigationPlanListener listener,
                                      OnNavigationDataDownloaderJson downloader,
                                      LatLng startPoint, LatLng endPoint, float bearing, boolean flagG,
                                      boolean flagH, boolean needTraffic, boolean needSetExtendData,
                                      List<LatLng> passPoints, int searchType, int routeType, float speed,
                                      String source, int requestType, int routeTypeShrink) {

        if (TextUtils.isEmpty(routeKey)) {
            SearchRouteSubTask task = new SearchRouteSubTask(bearing, speed, searchType,
                    routeType, routeTypeShrink,
                    this, startPoint, endPoint, source,
                    passPoints,
                    flagG, flagH, needTraffic, needSetExtendData);

            if (listener != null) {
                task.listeners.add(listener);
            }
            task.downloader = downloader;
            task.execute();
        } else {
            if (this.searchRouteTask == null || !routeKey.equals(this.searchRouteTask.routeKey)
                    || this.searchRouteTask.cancelled) {
                if (this.searchRouteTask != null) {
                    // The old task is marked cancelled before cancel(true), so its onPostExecute
                    // skips its listeners and its retry.
                    this.searchRouteTask.cancelled = true;
                    NaviModel model = this.searchRouteTask.naviModel;
                    model.searchRouteTask.cancel(true);
                    model.searchRouteTask = null;
                }
                // Arguments are shifted into the constructor: routeType fills searchType,
                // requestType fills routeType, and routeTypeShrink fills requestType.
                SearchRouteTask task = new SearchRouteTask(bearing, speed, routeType,
                        requestType, routeTypeShrink, this, startPoint, endPoint, source,
                        passPoints, flagG, flagH, needTraffic, needSetExtendData);
                this.searchRouteTask = task;
                this.searchRouteTask.routeKey = routeKey;
                if (listener != null) {
                    this.searchRouteTask.listeners.add(listener);
                }
                this.searchRouteTask.downloader = downloader;
                this.searchRouteTask.execute();
            }
        }
    }

    @Override
    public void setDefaultRetryTimes(int times) {
        defaultRetryTimes = times;
    }

    @Override
    public void setRouteId(String id) {
        if (trafficer != null) {
            trafficer.setRouteId(id);
        }

    }

    @Override
    public void setUserAttachPoints(List<NavigationGpsDescriptor> userPoints) {
        if (plannerJson != null) {
            plannerJson.setUserAttachPoints(userPoints);
        }
    }

    @Override
    public void setBusUserPoints(List<LatLng> userpoints) {
        if (plannerJson != null) {
            plannerJson.setBusUserPoints(userpoints);
        }
    }

    @Override
    public void setTrafficDataForPush(byte[] data) {
        if (trafficPushTimedOut) {
            HWLog.i("BJW", "TrafficAbandon");
            return;
        }
        Trafficer tempTrafficer = trafficer;
        if (data != null && data.length > 0) {
            // Parsing uses the manager's current route id, so a route from the manager is needed
            // here.
            NavigationData tempPushData = parseTrafficData(navigationManager.getCurrentRouteFromManager().getRouteId(), data);
            if (tempPushData == null) {
                HWLog.i("BJW", "pushparse=null");
                if (tempTrafficer != null) {
                    tempTrafficer.stopPullTraffic();
                    tempTrafficer.startPullTraffic(true);
                }
                if (tempTrafficer != null) {
                    tempTrafficer.stopPushTraffic();
                    trafficer.startPushTraffic(true, 120000, 0L);
                }
                return;
            }
            tempPushData.hasExtendData = true;
            HWLog.i("navsdk", "setExtendData for push");
            long expireTime;
            // Example: an expireTime of 3000 is raised to 120000, while 8000 is kept and used as
            // the push restart delay.
            if (tempPushData.expireTime <= 5000) {
                tempPushData.expireTime = 120 * 1000;
            }
            if (tempTrafficer != null) {
                tempTrafficer.setNeedTrafficForPull(false);
            }
            expireTime = tempPushData.expireTime;
            if (tempTrafficer != null) {
                tempTrafficer.stopPushTraffic();
                trafficer.startPushTraffic(true, expireTime, -1L);
            }

            HWLog.i("BJW", "pushTraffic");
            navigationWrapper.setTrafficData(tempPushData);
        } else {
            HWLog.i("BJW", "pushData=null");
            if (tempTrafficer != null) {
                tempTrafficer.stopPullTraffic();
                tempTrafficer.startPullTraffic(true);
            }
            if (tempTrafficer != null) {
                tempTrafficer.stopPushTraffic();
                trafficer.startPushTraffic(true, 120000, 0L);
            }
        }

    }


    @Override
    public void setNaviCallback(OnNavigationListener listener) {
        this.naviCallback = listener;
    }

    @Override
    public void refreshRoute4Dolphin(int type, int typeInner, List<NaviPoi> wayPoints,
                                     int passPointCnt, String cityId, boolean needTraffic,
                                     long currentRouteId, DriverRouteParamReq driverReq,
                                     NavigationGpsDescriptor currentPoint, long currentRouteID,
                                     int routeCount, LatLng startPoint, LatLng changePoint,
                                     String toRankerJson, RouteStrategy wpParam,
                                     INaviWrapper.OnNavigationPlanListener listener,
                                     boolean needBestRouteVoice,
                                     @Nullable INaviWrapper.RefreshOption refreshOption) {


        boolean isDynamicRefreshRoute = (type == 5);


        if (planner != null && !isDynamicRefreshRoute) {
            planner.cancel();
        }
        DriverParams params = new DriverParams(driverReq.ticket, driverReq.phoneNum, driverReq.driverId, driverReq.clientVersion,
                driverReq.cityId, driverReq.bizType, driverReq.source, driverReq.dispatchid, driverReq.dispatchtype, driverReq.plateNumber);

        NaviPoi startNaviPoi = new NaviPoi();
        startNaviPoi.point = startPoint;

        NaviPoi endNaviPoi = new NaviPoi();
        // The end POI copies uid, name and address from the current route's destination, then
        // takes changePoint and the request's point source. Type 9 overrides name and uid with the
        // request's values.
        NavigationPlanDescriptor descriptor = navigationWrapper.getCurrentRoute();
        if (descriptor != null) {
            Route route = ((NavigationPlanDescriptor_V2) descriptor).route;
            if (route != null) {
                if (route.getTo() != null) {
                    endNaviPoi.uid = route.getTo().uid;
                    endNaviPoi.name = route.getTo().name;
                    endNaviPoi.address = route.getTo().address;
                }
            }
        }

        endNaviPoi.point = changePoint;
        endNaviPoi.pointSource = driverReq.pointSource;
        if (type == 9) {
            endNaviPoi.name = driverReq.toName;
            endNaviPoi.uid = driverReq.toUID;
        }
        NaviParams naviParams = new NaviParams(startNaviPoi, endNaviPoi, wayPoints);
        naviParams.setPassPointCnt(passPointCnt);
        naviParams.setNaviPage(navigationFlag.getNavigationStatus());
        naviParams.setTripId(driverReq.tripId);
        // Only dynamic refreshes carry the ranker JSON.
        if (isDynamicRefreshRoute) {
            naviParams.setToRankerJson(toRankerJson);
        }
        if (navigationFlag.getNaviScene() != -1) {
            naviParams.setRouteStrategy(wpParam);
        }

        naviParams.setCurrentPoint(currentPoint);
        naviParams.setCurrentIndex(navigationFlag.getCarindex());
        naviParams.setLastBindGpsTime((int)navigationFlag.getCarBindGpsTime());
        naviParams.setLastGpsTime(navigationFlag.getLastGpsTime());
        naviParams.setLastBindIndex(navigationFlag.getCarindex());
        naviParams.setLastBindPoint(NaviUtil.latlng2NaviGps(navigationFlag.getLastBindPos()));
        naviParams.setLastRouteId(currentRouteID);
        // A non-empty cityId adds the route scene, route count and the manager's optional route
        // ids.
        if (!TextUtils.isEmpty(cityId)) {
            naviParams.setRouteScene(cityId);
            naviParams.setRouteCnt(routeCount);
            naviParams.setOptionalRouteIds(this.navigationManager.getOptionalRouteIds());
        }
        naviParams.setNeedBestRouteVoice(needBestRouteVoice);
        // Event icon data is added only for inner type 5 with a non-negative icon index and a
        // non-empty icon id. The route count is set here as well.
        if (typeInner == 5 &&
                refreshOption != null &&
                refreshOption.eventIconIndex >= 0 && !TextUtils.isEmpty(refreshOption.eventIconId)) {
            naviParams.setEventIconId(refreshOption.eventIconId);
            naviParams.setEventIconIndex(refreshOption.eventIconIndex);
            naviParams.setRouteCnt(routeCount);
        }
        if (type == 9) {
            planner = InnerNaviPlanerFactory.createNaviSceneRoutePlanner(params, naviParams, listener);
        } else if (type == 10) {
            planner = InnerNaviPlanerFactory.createRouteStrategyRoutePlanner(params, naviParams, listener);
        } else if (type == 11) {
            planner = InnerNaviPlanerFactory.createPassPointRoutePlanner(params, naviParams, listener);
        } else if (isDynamicRefreshRoute) {
            // The previous multi-route planner is cancelled before a new one is created.
            if (multiPlanner != null) {
                multiPlanner.cancel();
            }
            multiPlanner = InnerNaviPlanerFactory.createMultiRoutePlanner(params, naviParams, listener);
        } else if (type == 12) { //换终点搜索路线
            planner = InnerNaviPlanerFactory.createChangeDestRoutePlanner(params, naviParams, listener);
        }
        if (!isDynamicRefreshRoute) {
            planner.execute();
        } else {
            multiPlanner.execute();
        }

    }

    @Override
    public void rerouteForSelfDrive(CarNavInternalEngine.WayOutInfo wayOutInfo, int type,
                                    DriverRouteParamReq driverReq, NavigationGpsDescriptor currentPoint,
                                    long currentRouteID, int passPointCnt, LatLng startPoint,
                                    LatLng changePoint, List<NaviPoi> wayPoints, RouteStrategy wpParam,
                                    INaviWrapper.OnNavigationLostListener listener) {
        if (planner != null) {
            planner.cancel();
        }
        DriverParams params = new DriverParams(driverReq.ticket, driverReq.phoneNum, driverReq.driverId, driverReq.clientVersion,
                driverReq.cityId, driverReq.bizType, driverReq.source, driverReq.dispatchid, driverReq.dispatchtype, driverReq.plateNumber);

        NaviPoi startNaviPoi = new NaviPoi();
        startNaviPoi.point = startPoint;

        NaviPoi endNaviPoi = new NaviPoi();
        NavigationPlanDescriptor descriptor = navigationWrapper.getCurrentRoute();
        if (descriptor != null) {
            Route route = ((NavigationPlanDescriptor_V2) descriptor).route;
            if (route != null && route.getTo() != null) {
                endNaviPoi.uid = route.getTo().uid;
                endNaviPoi.name = route.getTo().name;
                endNaviPoi.address = route.getTo().address;
            }
        }

        endNaviPoi.point = changePoint;
        endNaviPoi.pointSource = driverReq.pointSource;
        NaviParams naviParams = new NaviParams(startNaviPoi, endNaviPoi, wayPoints);
        naviParams.setPassPointCnt(passPointCnt);
        naviParams.setCurrentPoint(currentPoint);
        naviParams.setCurrentIndex(navigationFlag.getCarindex());
        naviParams.setLastRouteId(currentRouteID);
        // The main-side yaw type is sent, and forced yaw is on only when forceYawType is 1.
        naviParams.setYawType(wayOutInfo.mainSideYaw);
        naviParams.setLastGpsTime(navigationFlag.getLastGpsTime());
        naviParams.setForceYaw(wayOutInfo.forceYawType == 1);
        NavigationGpsDescriptor bindPoint;
        if (wayOutInfo.type == 1) {
            bindPoint = NaviUtil.latlng2NaviGps(wayOutInfo.lastBindPos4Wayout);
            bindPoint.time = wayOutInfo.carBindGpsTime4Wayout;
            bindPoint.localTime = wayOutInfo.carBindPhoneTime4Wayout;
            naviParams.setLastBindGpsTime((int) bindPoint.time);
            naviParams.setLastBindIndex((int) wayOutInfo.carindex4Wayout);
        } else {
            bindPoint = NaviUtil.latlng2NaviGps(navigationFlag.getLastBindPos());
            bindPoint.time = navigationFlag.getCarBindGpsTime();
            bindPoint.localTime = navigationFlag.getCarBindPhoneTime();
            naviParams.setLastBindGpsTime((int) navigationFlag.getCarBindGpsTime());
            naviParams.setLastBindIndex(navigationFlag.getCarindex());
        }
        naviParams.setLastBindPoint(bindPoint);
        naviParams.setNaviPage(navigationFlag.getNavigationStatus());
        naviParams.setTripId(driverReq.tripId);
        if (navigationFlag.getNaviScene() != -1) {
            naviParams.setRouteStrategy(wpParam);
        }

        int wayOutType = wayOutInfo.type;
        if (wayOutType == 1 || wayOutType == 111) {
            planner = InnerNaviPlanerFactory.createReroutePlanner(params, naviParams, listener);
        } else if (wayOutType == 8) {
            // The request-state forwarder is attached only when request callbacks are enabled
            // remotely.
            planner = InnerNaviPlanerFactory.createElevatedPlanner(params, naviParams, listener,
                    ApolloHawaii.needRouteRequestCallBack() ? newRequestStateCallback() : null, wayOutInfo.subType);
        } else if (wayOutType == 6) {
            planner = InnerNaviPlanerFactory.createParallelPlanner(params, naviParams, listener,
                    ApolloHawaii.needRouteRequestCallBack() ? newRequestStateCallback() : null, wayOutInfo.subType);
        }
        if (planner != null) {
            planner.execute();
        }
    }

    // 将规划器的请求状态转发给当前设置的请求状态监听
    private NavigationWrapper.OnNavigationRequestStateListener newRequestStateCallback() {
        // Each call checks hasRequestCallback at delivery time, so a listener set or cleared after
        // the planner was created is still honored.
        return new NavigationWrapper.OnNavigationRequestStateListener() {
            @Override
            public void onBegin(NavigationStateWrapper stateWrapper) {
                if (hasRequestCallback()) {
                    listener.onBegin(stateWrapper);
                }
            }

            @Override
            public void onCancel(NavigationStateWrapper stateWrapper) {
                if (hasRequestCallback()) {
                    listener.onCancel(stateWrapper);
                }
            }

            @Override
            public void onFinish(NavigationStateWrapper stateWrapper) {
                if (hasRequestCallback()) {
                    listener.onFinish(stateWrapper);
                }
            }

            @Override
            public void onTimeout(NavigationStateWrapper stateWrapper) {
                if (hasRequestCallback()) {
                    listener.onTimeout(stateWrapper);
                }
            }
        };
    }

    @Override
    public NavigationPlanResult searchDriveRoute(Context context, LatLng start, LatLng end,
                                                 float bearing, boolean flagG, boolean flagH,
                                                 boolean needTraffic, boolean needSetExtendData,
                                                 List<LatLng> passPoints, int flagCurGPSInfo,
                                                 float speed, String routeKey, int from,
                                                 boolean isMultiRoute, int requestType,
                                                 long currentRouteId) throws Exception {

        String msg = "searchDriveRoute";
        HWLog.i("hw", msg);
        NavigationPlanResult result = plannerJson.searchNavigationRoute(context, start, end, bearing, flagG, flagH,
                needTraffic, needSetExtendData, passPoints, flagCurGPSInfo, speed, routeKey, from, 1,
                null, currentRouteId, isMultiRoute, requestType, null, false);

        if (result != null && naviCallback != null) {
            naviCallback.onGetTrafficEventData(result.navigationData);
        }
        return result;
    }

    @Override
    public NavigationPlanResult searchDriveRoute(Context context, LatLng start, LatLng end,
                                                 float bearing, boolean flagG, boolean flagH,
                                                 boolean needTraffic, boolean needSetExtendData,
                                                 List<LatLng> passPoints, int flagCurGPSInfo,
                                                 float speed, String routeKey, int from,
                                                 int requestType, long currentRouteId) throws Exception {
        return searchDriveRoute(context, start, end, bearing, flagG, flagH, needTraffic, needSetExtendData,
                passPoints, flagCurGPSInfo, speed, routeKey, from, false, requestType, currentRouteId);
    }

    @Override
    public NavigationPlanResult searchDynamicDriveRoute(Context context, LatLng start, LatLng end,
                                                        float bearing, boolean flagG, boolean flagH,
                                                        boolean needTraffic, boolean needSetExtendData,
                                                        List<LatLng> passPoints, int flagCurGPSInfo,
                                                        float speed, String routeKey, int from,
                                                        int requestType, String orderId, long currentRouteId,
                                                        String toRankerJson, boolean needBestRouteVoice) throws Exception {

        HWLog.i("hw", "searchDriveRoute");
        NavigationPlanResult result = plannerJson.searchNavigationRoute(context, start, end, bearing, flagG,
                flagH, needTraffic, needSetExtendData, passPoints, flagCurGPSInfo, speed, routeKey, from,
                requestType, orderId, currentRouteId, false, 0, toRankerJson, needBestRouteVoice);

        if (result != null && naviCallback != null) {
            naviCallback.onGetTrafficEventData(result.navigationData);
        }
        return result;
    }

    @Override
    public NavigationPlanResult searchOffRoute(int routeId, int searchType, int errorCode,
                                               long mainReqTs, Route start, Route target,
                                               NavigationGpsDescriptor recentAdjustInfo,
                                               int recentAdjustGPS) {
        String msg = "searchOffRouteRequest:" + searchType;
        HWLog.i("hw", msg);
        NavigationPlanResult planResult = null;
        if (plannerJson == null) {
            String errorInfo = "this.naviSearcher == null: " + Log.getStackTraceString(new Exception());
            NaviUtil.accumulateNavSDK(null, "searchOffRoute", errorInfo);
            return null;
        }
        if (start != null && target != null) {
            planResult = plannerJson.doWayOutSearch(routeId, start, target, searchType, mainReqTs, errorCode,
                    recentAdjustInfo, recentAdjustGPS);
            String response = "searchOffRouteResponse: " + searchType;
            boolean bret = planResult != null;
            String str = " response: " + (bret ? "1" : "0");
            HWLog.i("hw", response + str);
        }

        return planResult;
    }

    @Override
    public NavigationData searchTrafficData(String routeId, boolean isDoor2DoorTraffic,
                                            HashMap<Long, NavAttachedPoint> attachedData,
                                            boolean hasMJOEvent) {
        String info = "searchTrafficData";
        HWLog.i(info, "mjo hasMJOEvent:" + hasMJOEvent);
        return plannerJson.doSearchTrafficData(routeId, isDoor2DoorTraffic, hasMJOEvent,
                attachedData);
    }

    @Override
    public void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {
        routeDownloader = downloader;
        plannerJson.setDownloader(downloader);
    }

    @Override
    @Deprecated
    public NavigationPlanResult setTestData(byte[] data) {
        return null; //暂无实现
    }

    @Override
    public void setNavigationRequestStateListener(NavigationWrapper.OnNavigationRequestStateListener listener) {
        this.listener = listener;
    }
}
