/*
 * Fetches estimated car routes for a route id from a bubble-page service, keeps them as MRoute
 * objects, and draws them on the map as lines with traffic colours, label icons and bubbles.
 * drawRoute, updateRoute and setRoutePreferences all lead to refreshRoutes. It drops quick repeats
 * of the same id, redraws cached routes with a new highlight, or hands fetchRoutes to a
 * single-thread executor. fetchRoutes sends a protobuf request synchronously, converts the reply
 * and posts storing, drawing and listener callbacks to the main thread. The highlight flag on each
 * MRoute marks the current route: showRoutes draws it on top, line clicks and setSelectRouteId
 * move it, and listeners are told of it. The destroyed flag is checked before the request is sent
 * and before elements are added, so work still in flight after destroy adds nothing.
 */
package com.didi.map.flow.component.carroute;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.util.NetUtils;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.global.IMultiRouteInfoExchanger;
import com.didi.map.flow.scene.global.IUserInfoGetter;
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam;
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.sdk.proto.passenger.BubblePageReq;
import com.didi.map.sdk.proto.passenger.BubblePageRes;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.EstimatedPriceRoute;
import com.didi.map.sdk.proto.passenger.IconType;
import com.didi.map.sdk.proto.passenger.LabelItem;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.VisitorInfo;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.rider.R;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiCarRoute implements ICarRouteComponent<BaseConfirmSceneParam> {
    static final String TAG = "MapFlowView_" + MultiCarRoute.class.getSimpleName();
    /**
     * Debounce window in milliseconds used by refreshRoutes. A second request for the same route
     * id that arrives within this window is dropped.
     */
    private static final int STEP_TIME = 200;

    /**
     * Volatile because it is written on the caller's thread but read on the executor thread and in
     * posted main-thread tasks.
     */
    volatile boolean destroyed;
    /**
     * Replaced by updateBaseUrl before every fetch, so this initial value matters only until the
     * first request.
     */
    private String baseUrl = "https://map-api.example/bubblepage/";
    private MapView mapView;
    /**
     * Route id of the last refresh, click or selection, or -1 for none. refreshRoutes compares new
     * ids against it to skip redraws. updateRoute and clearCacheRoutesMarkers reset it to -1 so
     * that check cannot match.
     */
    private volatile long lastUsedRouteId = -1;
    /**
     * Id passed to drawRoute. updateRoute falls back to it when no route id is in use.
     */
    private long initialRouteId = -1;
    /**
     * All map drawing after a fetch and all calculate callbacks run through this main-looper
     * handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced as a whole list on the main thread when a reply arrives. Readers copy the reference
     * to a local before iterating, so they see one list throughout.
     */
    volatile List<MRoute> routes;
    /**
     * Bumped by clearRouteCache; routes fetched under an older value no longer count as cached.
     */
    private static volatile int routeCacheVersion = 0;
    /**
     * Value of routeCacheVersion recorded when routes were stored. hasCachedRoute treats the
     * routes as cached only while the two match, and -1 marks them stale.
     */
    private volatile int routesCacheVersion = 0;
    /**
     * A single thread, so fetches run one at a time in the order they were submitted.
     */
    private ExecutorService executor;
    BaseConfirmSceneParam sceneParam;
    private String sceneId;
    private volatile int lastIndex = -1;
    /**
     * Set when a fetch is submitted and cleared by any line click. While it is set, the carpool
     * bubble is drawn on the highlighted first route.
     */
    private boolean requesting = false;

    /**
     * Time of the previous refreshRoutes call. It is updated even when the call is then dropped,
     * so the debounce window restarts on every call.
     */
    private volatile long lastRequestTime;
    private volatile long lastRequestedRouteId = -1;

    /**
     * Stored by refreshRoutes. Tracking calls read the user name from it, and fetchRoutes gets its
     * own copy passed in.
     */
    IUserInfoGetter userInfoGetter;

    private OrderTypeEnum orderType = OrderTypeEnum.DEFAULT_ORDER;
    private boolean forceMultiRoute;
    private boolean forceSingleRoute;
    private CollisionGroup collisionGroup;
    /**
     * Notification loops iterate over a copy of these lists, so a listener may add or remove
     * listeners during its callback.
     */
    private final List<ICarRouteComponent.RouteChangeListener> routeChangeListeners = new ArrayList<>();
    private final List<ICarRouteComponent.RouteCalculateSuccessListener> calculateSuccessListeners = new ArrayList<>();
    private ICarRouteComponent.RouteCalculateCallback routeCalculateCallback;
    private ICarRouteComponent.IPreferenceCallBack preferenceCallBack;
    /** Shown once, through the calculate callback, with the next routes drawn. */
    private String tipToast;
    /**
     * Only stored and read back by getPreferenceMarkedList. Setting it through setRoutePreferences
     * triggers a refetch.
     */
    private List<MAvoidPreferItem> preferenceMarkedList;

    /**
     * No executor is created here. create makes one, or refreshRoutes makes one on first use.
     */
    public MultiCarRoute(MapView mapView, String sceneId) {
        this.sceneId = sceneId;
        this.mapView = mapView;
        destroyed = false;
    }

    @Override
    public final boolean create(BaseConfirmSceneParam sceneParam) {
        return startScene(sceneParam);
    }

    @Override
    public final void update(BaseConfirmSceneParam sceneParam) {
        setSceneParam(sceneParam);
    }

    private boolean startScene(BaseConfirmSceneParam sceneParam) {
        setSceneParam(sceneParam);
        executor = Executors.newSingleThreadExecutor();
        return true;
    }

    private void setSceneParam(BaseConfirmSceneParam sceneParam) {
        this.sceneParam = sceneParam;
    }

    @Override
    public final void destroy() {
        status = 0;
        destroyed = true;
        clearRoute();
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
    }

    @Override
    public final void show() {
        // Only the status value changes; nothing on the map is shown or hidden. setAllRouteVisible
        // does that.
        status = 2;

    }

    @Override
    public final void hide() {
        status = 1;

    }

    /**
     * 0 before show or after destroy, 1 hidden, 2 shown
     */
    private int status;

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final String getID() {
        return "CAR_MULTI_ROUTE_ID";
    }

    @Override
    public final void drawRoute(IUserInfoGetter userInfoGetter, RpcPoiBaseInfo startPoi, RpcPoiBaseInfo endPoi, long defaultRouteId) {
        initialRouteId = defaultRouteId;
        requestRoute(userInfoGetter, defaultRouteId);
    }


    /**
     * Proceeds only when a scene param with a routeInfoExchanger is set. Otherwise nothing is
     * fetched and no callback fires.
     */
    private void requestRoute(final IUserInfoGetter userInfoGetter, long defaultRouteId) {
        if (sceneParam != null) {
            if (sceneParam.routeInfoExchanger != null) {
                IMultiRouteInfoExchanger exchanger = sceneParam.routeInfoExchanger;
                refreshRoutes(userInfoGetter, defaultRouteId);
            }
        }
    }

    /**
     * Synchronized on the instance, so concurrent callers run the debounce, last-id and cache
     * checks one after another.
     */
    private synchronized void refreshRoutes(final IUserInfoGetter userInfoGetter, final long newRouteId) {
        this.userInfoGetter = userInfoGetter;

        long currentRequestTime = System.currentTimeMillis();

        // On the first call lastRequestTime is 0, so the step is huge and never debounced.
        // Example: id 7 at t=1000, then id 7 at t=1150 gives 150 < 200 with the same id, so it is
        // dropped. Id 8 at t=1150 passes.
        long timeStep = currentRequestTime - lastRequestTime;

        lastRequestTime = currentRequestTime;

        PoiBaseLog.b(TAG, "< 业务线触发重新绘制路线 routeId = " + newRouteId + "，请求间隔 : " + timeStep + " ms | MultiCarRoute：" + toString() + " | Thread:" + Thread.currentThread().getName());

        // Requests arriving within STEP_TIME ms are dropped when they repeat the same route id
        if (timeStep < STEP_TIME) {
            if (lastRequestedRouteId == newRouteId) {
                PoiBaseLog.b(TAG, "< 请求间隔 < 200 毫秒 ！！！， 重复 routeId，过滤本次请求 ！>");
                return;
            } else {
                PoiBaseLog.b(TAG, "< 请求间隔 < 200 毫秒 ！！！， 可用 routeId，放行 >");
            }
        }

        // Recorded only once the debounce has passed.
        lastRequestedRouteId = newRouteId;

        // Same id as last time and route lines still on the map, so there is nothing to redraw. If
        // the lines were cleared, for example by clearRoute, the code falls through to the cache
        // check.
        if (lastUsedRouteId == newRouteId) {
            ArrayList<IMapElement> routeElements = mapView.getMap().getElementGroupByTag("mapflow_carRoute_route_tag");
            if (routeElements != null && routeElements.size() > 0) {
                PoiBaseLog.b(TAG, "< routeId 相等，mLastUse2ReqRouteId ＝ " + lastUsedRouteId + " | newRouteId = " + newRouteId + "  底图上存在路线，直接 return ！>");
                return;
            }
        } else {
            PoiBaseLog.b(TAG, "< routeId 不相等，mLastUse2ReqRouteId ＝  " + lastUsedRouteId + " | newRouteId = " + newRouteId +">");
        }

        lastUsedRouteId = newRouteId;

        // A hit needs the cache version to match and a stored route with exactly this id. Any
        // other id in a cached list still counts as a hit, which lets alternative routes be
        // selected without a fetch.
        if (!hasCachedRoute(newRouteId)) {
            PoiBaseLog.b(TAG, "< 未命中缓存！，需要重新请求路线 ！");
        } else {
            // A cache hit redraws and tells route-change listeners on the caller's thread.
            // Calculate-success listeners and the routeInfoExchanger are not told again.
            if (routes != null) {
                for (MRoute route : routes) {
                    if (route != null) {
                        route.setHighLight(route.getRouteId() == newRouteId);
                    }
                }
                showRoutes(routes, true);
                notifyRouteChange(routes);
                lastUsedRouteId = newRouteId;
                PoiBaseLog.b(TAG, "< 命中缓存！，刷新路线高亮状态，然后 return ！");
                return;
            }
        }
        lastUsedRouteId = newRouteId;

        requesting = true;
        // Covers refreshes made before create. The lazily made executor is shut down by destroy
        // like any other.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A test route id from remote config replaces the requested one. A non-numeric
                    // value makes Long.valueOf throw, which is only printed, so nothing is fetched
                    // and no callback fires.
                    String testRouteId = MapFlowApolloUtils.getTestRouteId();
                    if (!TextUtils.isEmpty(testRouteId)) {
                        fetchRoutes(Long.valueOf(testRouteId), userInfoGetter, true);
                    } else {
                        fetchRoutes(newRouteId, userInfoGetter, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An advance (booking) order shows only the highlighted route unless forceMultiRoute is set.
     */
    public final void setOrderType(OrderTypeEnum orderType, boolean forceMultiRoute) {
        // A null order type falls back to DEFAULT_ORDER.
        this.orderType = orderType != null ? orderType : OrderTypeEnum.DEFAULT_ORDER;
        this.forceMultiRoute = forceMultiRoute;
    }

    /** When set, only the highlighted route is drawn. */
    public final void setForceSingleRoute(boolean forceSingleRoute) {
        this.forceSingleRoute = forceSingleRoute;
    }

    /** Route points of the drawn routes are registered with this group, so overlays avoid them. */
    public final void setCollisionGroup(CollisionGroup collisionGroup) {
        this.collisionGroup = collisionGroup;
    }

    public final void addRouteChangeListener(ICarRouteComponent.RouteChangeListener listener) {
        if (listener != null && !routeChangeListeners.contains(listener)) {
            routeChangeListeners.add(listener);
        }
    }

    public final void addRouteCalculateSuccessListener(ICarRouteComponent.RouteCalculateSuccessListener listener) {
        if (listener != null && !calculateSuccessListeners.contains(listener)) {
            calculateSuccessListeners.add(listener);
        }
    }

    public final void setRouteCalculateCallback(ICarRouteComponent.RouteCalculateCallback callback) {
        this.routeCalculateCallback = callback;
    }

    public final void setRoutePreferenceCallback(ICarRouteComponent.IPreferenceCallBack callback) {
        this.preferenceCallBack = callback;
    }

    public final void setTipToast(String toast) {
        this.tipToast = toast;
    }

    public final List<MRoute> getCurrentRouteList() {
        return routes;
    }

    /** The highlighted route, the one route-change listeners are told is current; null when none is. */
    public final MRoute getCurrentMRoute() {
        List<MRoute> list = routes;
        if (list != null) {
            for (MRoute route : list) {
                if (route != null && route.isHighLight()) {
                    return route;
                }
            }
        }
        return null;
    }

    public final boolean isValid() {
        return !destroyed;
    }

    /** Moves the highlight to the route with this id and redraws the drawn list. */
    public final void setSelectRouteId(long routeId) {
        // Every route whose id differs loses its highlight. If no route has this id, none is
        // highlighted, so all are drawn plain in multi-route mode and listeners receive a null
        // current route.
        List<MRoute> list = routes;
        if (list == null || destroyed) {
            return;
        }
        for (MRoute route : list) {
            if (route != null) {
                route.setHighLight(route.getRouteId() == routeId);
            }
        }
        lastUsedRouteId = routeId;
        showRoutes(list, true);
        notifyRouteChange(list);
    }

    /**
     * Falls back to lastUsedRouteId when no stored route is highlighted, which is -1 if none was
     * ever used.
     */
    public final long getSelectRouteId() {
        List<MRoute> list = routes;
        if (list != null) {
            for (MRoute route : list) {
                if (route != null && route.isHighLight()) {
                    return route.getRouteId();
                }
            }
        }
        return lastUsedRouteId;
    }

    /** Drops the cached routes and their drawn lines and markers. */
    public final void clearCacheRoutesMarkers() {
        // A version of -1 forces the next refresh to miss the cache. Resetting the last id keeps
        // it from skipping the redraw.
        routes = null;
        routesCacheVersion = -1;
        lastUsedRouteId = -1;
        clearRouteElements();
    }

    /** Posts the no-route reason to the calculate callback on the main thread. */
    private void notifyNotCalculated(final String reason) {
        // Posted so the callback always runs on the main thread, and it is skipped when the
        // component has been destroyed by then.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && routeCalculateCallback != null) {
                    routeCalculateCallback.onNotCalculateRoute(reason);
                }
            }
        });
    }

    /** Main thread, after new routes are drawn. */
    private void notifyCalculated(List<MRoute> list) {
        // result is the id of the last highlighted route, or an empty string when none is
        // highlighted.
        String result = "";
        for (MRoute route : list) {
            if (route != null && route.isHighLight()) {
                result = String.valueOf(route.getRouteId());
            }
        }
        for (ICarRouteComponent.RouteCalculateSuccessListener listener : new ArrayList<>(calculateSuccessListeners)) {
            listener.onRouteCalculateSuccess(result);
        }
        // The ORA reply carries no preference prompt.
        if (preferenceCallBack != null) {
            preferenceCallBack.onRoutePreferPrompt(null);
        }
        // The toast is cleared before the callback, so it is delivered once, with the first
        // successful draw after it was set.
        if (routeCalculateCallback != null && !TextUtils.isEmpty(tipToast)) {
            String toast = tipToast;
            tipToast = null;
            routeCalculateCallback.onPreferMarkedToast(toast);
        }
    }

    public final void removeRouteChangeListener(ICarRouteComponent.RouteChangeListener listener) {
        routeChangeListeners.remove(listener);
    }

    /**
     * Fetches the routes of the last used route id again (ignoring the cache and the drawn lines).
     */
    public final void updateRoute() {
        // Resetting both values bypasses the last-id and cache checks in refreshRoutes, but the
        // debounce still applies. Example: with no id in use and initialRouteId 42, id 42 is
        // fetched again.
        long routeId = lastUsedRouteId != -1 ? lastUsedRouteId : initialRouteId;
        lastUsedRouteId = -1;
        routesCacheVersion = -1;
        requestRoute(userInfoGetter, routeId);
    }

    public final void setRoutePreferences(List<MAvoidPreferItem> avoidPreferItems) {
        this.preferenceMarkedList = avoidPreferItems;
        updateRoute();
    }

    public final List<MAvoidPreferItem> getPreferenceMarkedList() {
        return preferenceMarkedList;
    }

    /**
     * Single-route mode applies when it is forced, or for an advance order unless multi-route is
     * forced.
     */
    private boolean isSingleRouteShown() {
        return forceSingleRoute || (orderType == OrderTypeEnum.ADVANCE_ORDER && !forceMultiRoute);
    }

    /**
     * Listeners get the first highlighted route, or null, together with the whole list.
     */
    private void notifyRouteChange(List<MRoute> routeList) {
        MRoute current = null;
        if (routeList != null) {
            for (MRoute route : routeList) {
                if (route != null && route.isHighLight()) {
                    current = route;
                    break;
                }
            }
        }
        for (ICarRouteComponent.RouteChangeListener listener : new ArrayList<>(routeChangeListeners)) {
            listener.onChange(current, routeList);
        }
    }

    /**
     * Drops the cached routes of every instance (e.g. after the user's favourite routes changed),
     * so the next refresh fetches them again.
     */
    public static void clearRouteCache() {
        routeCacheVersion++;
    }

    private boolean hasCachedRoute(long newRouteId) {
        // Instance data is stale once the static counter has moved past the value recorded at
        // storing time.
        if (routesCacheVersion != routeCacheVersion) {
            return false;
        }
        if (routes != null && routes.size() > 0) {
            for (MRoute route: routes) {
                if (route != null) {
                    if (route.getRouteId() == newRouteId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * In offline test mode a configured port selects the test endpoint, and without one a fixed
     * test host is used. Otherwise the production endpoint is used.
     */
    private void updateBaseUrl() {
        if (MapFlowApolloUtils.isTestOffline()) {
            String testPort = MapFlowApolloUtils.getTestPort();
            if (!TextUtils.isEmpty(testPort)) {
                baseUrl = "https://testapi.map.example/" + testPort + "/bubblepage/";
            } else {
                baseUrl = "https://testapi.map.example/100.90.163.21:10086/bubblepage/";
            }
        } else {
            baseUrl = "https://map-api.example/bubblepage/";
        }
    }


    /**
     * Runs on the executor thread and blocks on the network call.
     */
    private void fetchRoutes(long routeId, IUserInfoGetter userInfoGetter, boolean isRefresh) {

        PoiBaseLog.b(TAG, "< ------ 请求 ORA 获取路线 ------ >");

        // The endpoint is chosen again on every fetch, so a config change applies to the next
        // request.
        updateBaseUrl();

        VisitorInfo.Builder builder = new VisitorInfo.Builder();
        builder.imei = "";
        if (userInfoGetter != null) {
            // The token is the user id, or "Unknown" when it is empty. The phone number is sent
            // empty when a getter exists.
            builder.token = !TextUtils.isEmpty(userInfoGetter.getUserId()) ? userInfoGetter.getUserId() : "Unknown";
            if (!TextUtils.isEmpty(userInfoGetter.getUserId())) {
                userInfoGetter.getUserPhone();
            }
            builder.phoneNum = "";
        } else {
            builder.token = "Unknown";
            builder.phoneNum = "Unknown";
        }
        builder.OS = enumOSType.Android;
        // Seconds, not milliseconds.
        builder.timeStampSec = System.currentTimeMillis() / 1000;
        builder.didiVersion = WsgSecInfo.e(mapView.getContext().getApplicationContext());
        VisitorInfo visitorInfo = builder.build();
        BubblePageReq.Builder pageBuilder = new BubblePageReq.Builder();
        pageBuilder.estimateRouteID = routeId;
        pageBuilder.visitorInfo = visitorInfo;

        if (sceneParam != null) {
            if (sceneParam.userInfoGetter != null) {
                String passenger = sceneParam.userInfoGetter.getUserName();
                if (!TextUtils.isEmpty(passenger)) {
                    // The passenger id is parsed from the user name. A non-numeric name leaves it
                    // unset and the exception is only printed.
                    try {
                        pageBuilder.passengerID = Long.valueOf(passenger);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (sceneParam.bizIdGetter != null) {
                pageBuilder.bizType = sceneParam.bizIdGetter.getBizId();
            }

            // City ids come from the start and end markers of the scene, when they are set.
            if (sceneParam.startEndMarkerModel != null) {
                StartEndMarkerModel editMarkerModel = sceneParam.startEndMarkerModel;
                if (editMarkerModel.start != null) {
                    pageBuilder.startCityID = editMarkerModel.start.city_id;
                }
                if (editMarkerModel.end != null) {
                    pageBuilder.endCityID = editMarkerModel.end.city_id;
                }
            }
        }

        BubblePageReq bubbleReq = pageBuilder.build();
        BubblePageRes bubblePageRes = null;
        try {
            // NetUtils is initialised lazily with the map view's context the first time a fetch
            // needs it.
            if (!NetUtils.isInitialized()) {
                NetUtils.init(mapView.getContext());
            }
            // Checked just before sending, so a destroyed component issues no request. A reply
            // that comes back after destroy is dropped by the posted task instead.
            if (destroyed) {
                return;
            }

            byte[] response = NetUtils.sendRequest(baseUrl, bubbleReq.toByteArray());
            bubblePageRes = new Wire().parseFrom(response, BubblePageRes.class);

        } catch (IOException e) {
            e.printStackTrace();
            notifyNotCalculated("request failed: " + e.getMessage());
        }
        try {
            // Success needs ret equal to 0 and a non-null estimateInfo. A reply with a null or
            // non-zero ret reaches the else branch with its ret and msg.
            if (bubblePageRes != null && bubblePageRes.ret != null && bubblePageRes.ret == 0 && bubblePageRes.estimateInfo != null) {
                List<EstimatedPriceRoute> resRoutes = bubblePageRes.estimateInfo.route;

                if (resRoutes == null || resRoutes.size() <= 0) {
                    notifyNotCalculated("no route");
                    return;
                }

                final List<MRoute> list = new ArrayList<>();

                // Each reply route becomes one MRoute. Null points are skipped, and a route
                // without geo points never gets setRoutePoints called.
                for (int i = 0; i < resRoutes.size(); i++) {
                    EstimatedPriceRoute resRoute = resRoutes.get(i);
                    MRoute MRoute = new MRoute();

                    List<DoublePoint> resPoints = resRoute.geo;
                    if (resPoints != null && resPoints.size() > 0) {
                        List<LatLng> latLngList = new ArrayList<>();

                        for (DoublePoint point : resPoints) {
                            if (point != null) {
                                latLngList.add(new LatLng(point.lat.doubleValue(), point.lng.doubleValue()));
                            }
                        }
                        MRoute.setRoutePoints(latLngList);
                    }

                    MRoute.setRouteTag(resRoute.rbTraceId);
                    MRoute.setRouteId(resRoute.routeID);
                    // The reply's selectable flag is stored as "selected", with null read as
                    // false. Line clicks switch only to routes whose flag is true.
                    MRoute.setSelected(resRoute.isSelectable != null ? resRoute.isSelectable : false);
                    MRoute.setLabelItems(resRoute.label);
                    MRoute.setTrafficItems(resRoute.traffic);
                    // The first route of the reply starts highlighted. Example: with three routes,
                    // index 0 is highlighted and indexes 1 and 2 are drawn beneath it.
                    MRoute.setHighLight(i == 0);

                    list.add(MRoute);
                }

                // Storing the list and all drawing happen on the main thread. A result that
                // arrives after destroy is dropped there.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Holds the class lock, which all instances share, while the list is
                        // published, drawn and announced.
                        synchronized (MultiCarRoute.class) {
                            if (destroyed) {
                                return;
                            }
                            routes = list;
                            // Records the counter value read at this moment. hasCachedRoute then
                            // hits for these ids until clearRouteCache bumps the counter again.
                            routesCacheVersion = routeCacheVersion;
                            if (sceneParam.routeInfoExchanger != null && routes != null) {
                                PoiBaseLog.b(TAG, "< ORA 路线数据返回成功，通知业务线，routes.size() = " + routes.size() + " >");
                                sceneParam.routeInfoExchanger.onRoutesDataReady(routes);
                            }
                            // Order of steps: draw first, then route-change listeners, then
                            // success listeners, the preference prompt and the one-shot toast,
                            // then tracking.
                            showRoutes(list, true);
                            notifyRouteChange(list);
                            notifyCalculated(list);
                            if (MultiCarRoute.this.userInfoGetter != null) {
                                MapFlowOmegaUtils.trackRoutesDisplayed(MultiCarRoute.this.userInfoGetter.getUserName(), list);
                            }

                        }
                    }
                });
            } else if (bubblePageRes != null) {
                notifyNotCalculated("ret " + bubblePageRes.ret + ": " + bubblePageRes.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every line, label and bubble this class drew, then draws again from the list.
     * countTip is passed through to the tip-count gates and to tracking.
     */
    private void showRoutes(List<MRoute> routes,  boolean countTip) {
        clearRoute();
        if (routes != null && routes.size() > 0) {
            int currentHLPos = -1;
            // Non-highlighted routes are drawn first, or not at all in single-route mode. If
            // several routes are highlighted, the last one's index wins. Example: [A, B*, C] draws
            // A, then C, then B on top. In single-route mode only B is drawn.
            for (int i = 0; i < routes.size(); i++) {
                MRoute route = routes.get(i);
                if (route != null) {
                    if (route.isHighLight()) {
                        currentHLPos = i;
                        continue;
                    }
                    if (isSingleRouteShown()) {
                        continue;
                    }
                    addRouteLine(routes.get(i), countTip, i);
                }
            }
            // The highlighted route is drawn last so it stays on top. With none highlighted, route 0
            // stands in; it is drawn here only when the loop skipped it.
            boolean hasHighLight = currentHLPos >= 0;
            // With no highlight, index 0 is used. In multi-route mode the loop already drew every
            // route, so nothing more is added. In single-route mode route 0 alone is drawn here.
            currentHLPos = Math.max(currentHLPos, 0);
            if (hasHighLight || isSingleRouteShown()) {
                addRouteLine(routes.get(currentHLPos), countTip,currentHLPos);
            }
            // Collision points come from the highlighted route, or from route 0 when none is
            // highlighted. They are added again on every redraw.
            if (collisionGroup != null && routes.get(currentHLPos) != null
                    && routes.get(currentHLPos).getRoutePoints() != null) {
                collisionGroup.addRoute4Collision(routes.get(currentHLPos).getRoutePoints());
            }
        }
    }


    /**
     * routePostion is the route's index in the list. It matters only for the carpool bubble check.
     */
    private void addRouteLine(final MRoute route, final boolean countTip, int routePostion) {
        PoiBaseLog.b(TAG, "< addLine --- 添加一条路线 >");
        if (mapView == null || route == null) {
            return;
        }

        Map map = mapView.getMap();
        if (map == null) {
            return;
        }

        // The map's line colour texture is set one way for the highlighted route and another for
        // the rest before the line is added. It is set to a third value after the line is added.
        if (route.isHighLight()) {
            map.setLineColorTexture(103);
        } else {
            map.setLineColorTexture(102);
        }

        LineOptions options = new LineOptions();
        options.type(0);

        options.add(route.getRoutePoints());

        // Every route gets a 7 dp width whichever branch runs.
        if ((route.isHighLight() || route.isSelected())) {
            options.width((double) MapUtil.dpToPx(mapView.getContext(), 7.0F));
        } else {
            options.width((double) MapUtil.dpToPx(mapView.getContext(), 7.0F));
        }
        options.aboveBuilding(true);
        options.lineEndType(1);
        // The z index keeps the highlighted route above the others whatever order they are added
        // in. Only the highlighted route shows direction arrows.
        options.zIndex(route.isHighLight() ? 20 : 10);
        options.directionArrow(route.isHighLight());

        // Each traffic item sets the point index where a colour segment starts, with its status
        // mapped by mapTrafficStatus. Null items leave null slots in the array.
        LineOptions.MultiColorLineInfo[] lineInfos = null;
        List<TrafficItem> items = route.getTrafficItems();
        if (items != null && !items.isEmpty()) {
            lineInfos = new LineOptions.MultiColorLineInfo[items.size()];
            for (int i = 0; i < items.size(); i++) {
                TrafficItem item = items.get(i);
                if (item != null) {
                    lineInfos[i] = new LineOptions.MultiColorLineInfo();
                    lineInfos[i].pointIndex = item.startIndex;
                    lineInfos[i].colorIndex = mapTrafficStatus(item.status);
                }
            }
        }
        if (lineInfos != null) {
            options.multiColorLineInfo(lineInfos);
        }

        if (destroyed) {
            return;
        }

        // The tag groups the line so that clearRouteElements and setAllRouteVisible can find it.
        // The route keeps the Line so findRouteByLine can match clicks to it.
        Line line = map.addLine("mapflow_carRoute_route_tag", options);
        route.setLine(line);

        map.setLineColorTexture(101);

        addLabels(route, countTip);

        // True right after a fetch and before any click, for index 0 when it is highlighted and
        // the scene is the carpool confirm scene. A fresh reply always highlights index 0, so this
        // matches the first draw.
        if (requesting && routePostion == 0 && route.isHighLight() && isCarpoolConfirmScene(sceneId)) {
            addMultiRouteBubble(route, countTip);
        }


        if (line != null) {
            // A click on a selectable route that is not highlighted moves the highlight to it. The
            // routes are then redrawn, and the listeners and the exchanger are told of the new
            // route. A click on a highlighted route that cannot be selected only records a
            // tracking event chosen by label icon type. Other clicks do nothing beyond clearing
            // requesting.
            line.setOnLineClickListener(new Map.OnLineClickListener() {
                @Override
                public final void onLineClick(Line line) {
                    requesting = false;
                    MRoute matchedRoute = findRouteByLine(line);
                    if (matchedRoute == null) {
                        return;
                    }

                    if (matchedRoute.isSelected()) {
                        if (!matchedRoute.isHighLight()) {
                            if (userInfoGetter != null) {
                                MapFlowOmegaUtils.trackAlternativeRoutesSelected(userInfoGetter.getUserName(), matchedRoute.getRouteId());
                            }
                            if (routes != null) {
                                for (MRoute existedRoute : routes) {
                                    if (existedRoute != null) {
                                        if (existedRoute.isHighLight()) {
                                            existedRoute.setHighLight(false);
                                        }
                                    }
                                }
                            }

                            matchedRoute.setHighLight(true);
                            lastUsedRouteId = matchedRoute.getRouteId();
                            // Redrawing removes the line that was clicked, and each drawn route
                            // gets a new Line.
                            showRoutes(routes, countTip);
                            notifyRouteChange(routes);

                            if (sceneParam != null) {
                                if (sceneParam.routeInfoExchanger != null) {
                                    PoiBaseLog.b(TAG, "< 用户点击切换路线，通知业务线，routeId ＝ " + matchedRoute.getRouteId());
                                    sceneParam.routeInfoExchanger.onRouteItemClicked(matchedRoute.getRouteId(), matchedRoute);
                                }
                            }
                        }
                    } else {
                        if (matchedRoute.isHighLight()) {
                            IconType type = findLabelIconType();
                            if (userInfoGetter != null && type != null) {
                                switch (type) {
                                    case Restrict:
                                    case Close:
                                        MapFlowOmegaUtils.trackExtraordinaryRouteOriginalClick(userInfoGetter.getUserName(), lastUsedRouteId);
                                        break;
                                    case Jam:
                                        MapFlowOmegaUtils.trackAvoidingBlockageOriginalRouteClick(userInfoGetter.getUserName(), lastUsedRouteId);
                                        break;
                                }
                            }
                        }
                    }
                    return;
                }
            });
        }
    }

    /**
     * Matches by equality with the Line stored on each route when it was last drawn. Returns null
     * when no route holds it.
     */
    private MRoute findRouteByLine(Line line) {
        if (line != null && routes != null) {
            for (MRoute route : routes) {
                if (route != null) {
                    if (route.getLine() != null && line.equals(route.getLine())) {
                        return route;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A label's geoIdx indexes into the route points. Out-of-range indexes, and routes without
     * points, are skipped. Example: with 50 points, geoIdx 49 puts the label on the last point and
     * geoIdx 50 is skipped.
     */
    private void addLabels(MRoute route, boolean countTip) {
        List<LabelItem> items = route.getLabelItems();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                LabelItem item = items.get(i);
                if (item != null) {
                    List<LatLng> latLngList = route.getRoutePoints();
                    if (latLngList != null && latLngList.size() > 0 && item.geoIdx >= 0 && item.geoIdx < latLngList.size()) {
                        addLabelMarker(item.iconType, latLngList.get(item.geoIdx), countTip);
                        addBubble(item.buddleContent, latLngList.get(item.geoIdx), countTip);
                    }
                }
            }
        }
    }

    /**
     * Drawn only for non-empty content. MapUtil.countRouteTip, given the current label icon type
     * and countTip, decides whether the bubble appears at all.
     */
    private void addBubble(String content, LatLng latLng, boolean countTip) {
        if (!TextUtils.isEmpty(content) && latLng != null) {
            if (!MapUtil.countRouteTip(mapView.getContext().getApplicationContext(), findLabelIconType(), countTip)) {
                return;
            }
            // The layout is rendered to a bitmap for the marker. The anchor puts the bubble's
            // top-right corner on the label point.
            View contentView = LayoutInflater.from(mapView.getContext().getApplicationContext()).inflate(R.layout.car_route_bubble, null);
            ((TextView) contentView.findViewById(R.id.car_route_bubble_content)).setText(content);
            Bitmap bitmap = MapUtil.getViewBitmap(contentView);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.anchor(1f, 0f);
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.a(bitmap));
            markerOptions.draggable(false);
            markerOptions.flat(false);
            if (destroyed) {
                return;
            }
            Marker marker = mapView.getMap().addMarker("mapflow_carRoute_route_bubble_marker_tag", markerOptions);
            if (marker != null) {
                // Tapping any bubble removes the whole bubble group, then records a close event
                // chosen by label icon type.
                marker.setOnMarkerClickListener(new Map.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        if (mapView != null) {
                            mapView.getMap().removeElementGroupByTag("mapflow_carRoute_route_bubble_marker_tag");
                        }
                        if (userInfoGetter != null) {
                            IconType type = findLabelIconType();
                            if (type != null) {
                                switch (type) {
                                    case Restrict:
                                    case Close:
                                        MapFlowOmegaUtils.trackExtraordinaryRouteTipsClose(userInfoGetter.getUserName(), lastUsedRouteId);
                                        break;
                                    case Jam:
                                        MapFlowOmegaUtils.trackAvoidingBlockageTipsClose(userInfoGetter.getUserName(), lastUsedRouteId);
                                        break;
                                }
                            }
                        }
                        return true;
                    }
                });
            }
        }
    }


    /**
     * The label icon is centred on its route point. Nothing is drawn for a null icon type or
     * position.
     */
    private void addLabelMarker(IconType iconType, LatLng latLng, boolean countTip) {
        if (iconType != null && latLng != null) {
            int icon = getLabelIconRes(iconType, countTip);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.a(mapView.getContext(), icon));
            markerOptions.draggable(false);
            markerOptions.flat(false);
            if (destroyed) {
                return;
            }

            mapView.getMap().addMarker("mapflow_carRoute_route_label_marker_tag", markerOptions);
        }
    }

    /**
     * Returns the drawable for the icon type and, when countTip is set, records a tips-shown
     * event. Restrict and Close record the same event. Any other type returns -1.
     */
    private int getLabelIconRes(IconType iconType, boolean countTip) {
        switch (iconType) {
            case Restrict:
                if (userInfoGetter != null && countTip) {
                    MapFlowOmegaUtils.trackExtraordinaryRouteTipsShow(userInfoGetter.getUserName(), lastUsedRouteId);
                }
                return R.drawable.mfv_car_route_label_restrict;
            case Jam:
                if (userInfoGetter != null && countTip) {
                    MapFlowOmegaUtils.trackAvoidingBlockageTipsShow(userInfoGetter.getUserName(), lastUsedRouteId);
                }
                return R.drawable.mfv_car_route_label_jam;
            case Close:
                if (userInfoGetter != null && countTip) {
                    MapFlowOmegaUtils.trackExtraordinaryRouteTipsShow(userInfoGetter.getUserName(), lastUsedRouteId);
                }
                return R.drawable.mfv_car_route_lebel_close;
        }
        return -1;
    }

    /**
     * Returns the icon type of the last non-null label found on any non-highlighted route, or null
     * when none exists. Example: highlighted A with a Jam label, B with Restrict then Close, gives
     * Close.
     */
    private IconType findLabelIconType() {
        IconType type = null;
        if (routes != null && routes.size() > 0) {
            for (MRoute route : routes) {
                if (route != null) {
                    if (!route.isHighLight()) {
                        List<LabelItem> items = route.getLabelItems();
                        if (items != null && items.size() > 0) {
                            for (LabelItem labelItem : items) {
                                if (labelItem != null) {
                                    type = labelItem.iconType;
                                }
                            }
                        }
                    }
                }
            }
        }
        return type;
    }

    /** The routes now shown (each holds its drawn line), or null before the first reply. */
    public final List<MRoute> getCurrentORARoutes() {
        return routes;
    }

    @Override
    public final void clearRoute() {
        clearRouteElements();
    }

    /**
     * Shows or hides the lines, bubbles and labels this class drew, under the same tags that
     * clearRouteElements removes. They stay on the map; a later draw adds visible ones.
     */
    @Override
    public final void setAllRouteVisible(boolean visible) {
        if (mapView == null || mapView.getMap() == null) {
            return;
        }
        Map map = mapView.getMap();
        String[] tags = {"mapflow_carRoute_route_tag", "mapflow_carRoute_route_bubble_marker_tag",
                "mapflow_carRoute_route_label_marker_tag", "mapflow_carpool_multi_route_bubble_marker_tag"};
        for (String tag : tags) {
            ArrayList<IMapElement> elements = map.getElementGroupByTag(tag);
            if (elements != null) {
                for (IMapElement element : elements) {
                    if (element != null) {
                        element.setVisible(visible);
                    }
                }
            }
        }
    }

    /**
     * Covers the four tags this class draws under. Each group is removed only when it holds
     * elements.
     */
    private void clearRouteElements() {
        if (mapView != null) {
            Map map = mapView.getMap();
            if (map != null) {
                ArrayList<IMapElement> routeElements = map.getElementGroupByTag("mapflow_carRoute_route_tag");
                if (routeElements != null && routeElements.size() > 0) {
                    map.removeElementGroupByTag("mapflow_carRoute_route_tag");
                }

                ArrayList<IMapElement> bubbleElements = map.getElementGroupByTag("mapflow_carRoute_route_bubble_marker_tag");
                if (bubbleElements != null && bubbleElements.size() > 0) {
                    map.removeElementGroupByTag("mapflow_carRoute_route_bubble_marker_tag");
                }

                ArrayList<IMapElement> labelElements = map.getElementGroupByTag("mapflow_carRoute_route_label_marker_tag");
                if (labelElements != null && labelElements.size() > 0) {
                    map.removeElementGroupByTag("mapflow_carRoute_route_label_marker_tag");
                }
                ArrayList<IMapElement> multiRouteBubbles = map.getElementGroupByTag("mapflow_carpool_multi_route_bubble_marker_tag");
                if(multiRouteBubbles != null && multiRouteBubbles.size() > 0) {
                    map.removeElementGroupByTag("mapflow_carpool_multi_route_bubble_marker_tag");
                }
            }
        }
    }

    /**
     * The bubble goes on the middle point of the route and needs more than two points. Example: 9
     * points gives index 4.
     */
    private void addMultiRouteBubble(MRoute route, boolean countTip) {
        List<LatLng> latLngList = route.getRoutePoints();
        LatLng latLng = null;
        if (latLngList != null && latLngList.size() > 2) {
            int bubblePos = latLngList.size() / 2;
            if (bubblePos < latLngList.size()) {
                latLng = latLngList.get(bubblePos);
            }
        }
        if (latLng == null) {
            return;
        }

        // MapUtil.countCarpoolRouteTip limits how often this bubble appears. When it refuses,
        // nothing is drawn.
        if (!MapUtil.countCarpoolRouteTip(mapView.getContext().getApplicationContext(), countTip)) {
            PoiBaseLog.b(TAG, "展示次数已经超过3次了,不再展示!");
            return;
        }

        View contentView = LayoutInflater.from(mapView.getContext().getApplicationContext()).inflate(R.layout.car_multi_route_bubble, null);
        Bitmap bitmap = MapUtil.getViewBitmap(contentView);
        MarkerOptions markerOptions = new MarkerOptions();
        // The anchor puts the bubble's top centre on the route's middle point.
        markerOptions.anchor(0.5f, 0f);
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.a(bitmap));
        markerOptions.draggable(false);
        markerOptions.flat(false);
        if(destroyed) {
            return;
        }
        mapView.getMap().addMarker("mapflow_carpool_multi_route_bubble_marker_tag", markerOptions);
    }

    /**
     * Exact, case-sensitive comparison against the carpool confirm scene id.
     */
    private boolean isCarpoolConfirmScene(String sceneId) {
        return "CARPOOL_ORDER_CONFIRM_SCENE".equals(sceneId);
    }

    /**
     * Maps the reply's traffic status codes 0 to 4 to the map's colour indexes. Any other code
     * gets the same index as 0. Example: status 2 becomes 3.
     */
    private int mapTrafficStatus(int status) {
        if (status == 0) {
            return 6;
        } else if (status == 1) {
            return 4;
        } else if (status == 2) {
            return 3;
        } else if (status == 3) {
            return 2;
        } else if (status == 4) {
            return 9;
        } else {
            return 6;
        }
    }
}
