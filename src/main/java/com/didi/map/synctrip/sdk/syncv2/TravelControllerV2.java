/*
 * Drives the passenger side of a shared trip on a map. It owns the route-sharing passenger object,
 * the route-data loop, the marker, minibus and POI processors, and wires their callbacks back into
 * itself. Order updates arrive through setSyncTripOrderProperty, which compares the old and new
 * property, redraws markers for the pickup stage (3) or the on-trip stage (4), and passes a
 * rebuilt order property to the passenger object. Route data is fetched over HTTP or sent through
 * push, and every answer is queued on the main-looper SyncTripHandler, which drops stale loop and
 * push answers by timestamp before applying the bytes. Camera framing goes through modifyBestView,
 * and the shared stopped flag, set by stopSyncTrip and cleared by startSyncTrip, gates almost
 * every callback.
 */
package com.didi.map.synctrip.sdk.syncv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.common.mapview.model.DoBestViewType;
import com.didi.common.navigation.data.DidiPassPointInfo;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.map.sdk.proto.passenger.CommonAsyncReq;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteNotifyReq;
import com.didi.map.sdk.sharetrack.callback.ISyncActionCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgCarLocationCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgPassPointInfoCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgRouteChangeCallback;
import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripOdPoint;
import com.didi.map.synctrip.sdk.BetterPointType;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.bean.BusinessConfig;
import com.google.gson.Gson;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.bean.WalkLineOption;
import com.didi.map.synctrip.sdk.common.ITravelController;
import com.didi.map.synctrip.sdk.mapelements.MapElementsProcessor;
import com.didi.map.synctrip.sdk.mapelements.MiniBusMapElementsProcessor;
import com.didi.map.synctrip.sdk.mapelements.SyncMarkerOption;
import com.didi.map.synctrip.sdk.mapelements.widget.AddressNameMarkerWrapper;
import com.didi.map.synctrip.sdk.poireq.PoiReqProcessor;
import com.didi.map.synctrip.sdk.rectposition.RectPositionData;
import com.didi.map.synctrip.sdk.rectposition.RectPositionParam;
import com.didi.map.synctrip.sdk.rectposition.RectPositionUtil;
import com.didi.map.synctrip.sdk.routedata.ICarInfoWindowViewProvider;
import com.didi.map.synctrip.sdk.routedata.IRouteEndPointListener;
import com.didi.map.synctrip.sdk.routedata.IRouteInfoChangedListener;
import com.didi.map.synctrip.sdk.routedata.NetworkTrace;
import com.didi.map.synctrip.sdk.routedata.RefreshEdaProcessor;
import com.didi.map.synctrip.sdk.routedata.RouteDataProcessorV2;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripCarInfoCallback;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripMapChangeCallback;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripOrderStageDelayedCallback;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripRouteChangedCallback;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripRoutePassPointInfoCallback;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripStageChangeCallback;
import com.didi.map.synctrip.sdk.routedata.net.SyncTripUrls;
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider;
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage;
import com.didi.map.synctrip.sdk.syncv2.base.animator.OnTripAnimatorController;
import com.didi.map.synctrip.sdk.syncv2.base.animator.OnTripAnimatorListener;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.CloseType;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.ISyncSceneCallback;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.ISyncV2CommonCallBack;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.DidiSCTXRoutePassengerV2;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.map.synctrip.sdk.utils.ApolloUtil;
import com.didi.map.synctrip.sdk.utils.BestViewUtils;
import com.didi.map.synctrip.sdk.utils.CommonUtils;
import com.didi.map.synctrip.sdk.utils.SyncTripOmegaUtil;
import com.didi.map.synctrip.sdk.utils.SyncTripRealPicUtil;
import com.didi.map.synctrip.sdk.walknavigation.IWalkInfoProvider;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.walknavi.util.DistanceUtil;
import com.didi.sdk.psgroutechooser.utils.RCApolloUtil;
import com.didi.sdk.psgroutechooser.widget.RoutePreferenceDialog;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.walknavigationline.WalkNavigationLineCallback;
import com.didi.sdk.walknavigationline.WalkNavigationManager;
import com.didi.sdk.walknavigationline.WalkNavigationParams;
import com.didi.map.sdk.proto.passenger.WalkScene;
import com.didi.sdk.walktime.WalkingGuideInfo;
import com.sdk.poibase.ILinkBaseApi;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.LinkBaseApiFactroy;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.model.NewBetterDepartureStatus;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.minibus.MiniBusStationParam;
import com.sdk.poibase.util.NetUtils;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import okio.ByteString;

import org.json.JSONObject;

/**
 * 同步行程控制器
 */
public class TravelControllerV2 implements ITravelController, Map.OnMapAllGestureListener {

    /**
     * Application context taken from the activity in the constructor. It stays null, like the
     * other collaborators, when the constructor returns early on a null activity or map.
     */
    public Context appContext;

    /**
     * Map the controller draws on and registers itself with as a gesture listener in
     * startSyncTrip; teardown paths null-check it.
     */
    public Map map;

    /**
     * SDK 初始化参数
     */
    public SyncTripCommonInitInfo initInfo;

    /**
     * Created once in the constructor. requestRouteDataOverHttp uses it instead of the plain HTTP
     * post when it is non-null and RCApolloUtil enables that transport.
     */
    public ILinkBaseApi linkBaseApi;

    /**
     * 业务层接口回调
     */
    public ISyncV2CommonCallBack syncV2CommonCallBack;

    /**
     * 同步行程实例
     */
    public DidiSCTXRoutePassengerV2 sctxPassenger;

    /**
     * Runs the periodic route-data loop around pushLoopTask. The controller pauses, resumes,
     * restarts, stops and wakes it, and sets its stage, in step with the lifecycle and order
     * stage.
     */
    public RouteDataProcessorV2 routeDataProcessor;

    /**
     * Owns park lines, start and end fences, the brand and POI-info markers, and the AOI requests
     * for start and end points.
     */
    public PoiReqProcessor poiReqProcessor;

    /**
     * Draws the start, end, pickup, drop-off, pass-point and recommendation markers. Most marker
     * work triggered by order updates and route callbacks is delegated here.
     */
    public MapElementsProcessor mapElementsProcessor;

    /**
     * miniBus 地图业务层
     */
    public MiniBusMapElementsProcessor miniBusProcessor;

    /**
     * 同步行程订单信息
     */
    public SyncTripOrderProperty orderProperty;

    /**
     * 推送能力提供者
     */
    public IPushAbilityProvider pushAbilityProvider;

    /**
     * Host listener. The passenger object gets a wrapper built in setRouteInfoChangedListener, and
     * SyncTripHandler also calls this listener directly after each applied route response.
     */
    public IRouteInfoChangedListener routeInfoChangedListener;

    /**
     * Host pass-point callbacks, added at most once each and cleared in onDestory. They are
     * notified only while the trip is shown.
     */
    public final ArrayList<ISyncTripRoutePassPointInfoCallback> routePassPointInfoCallbacks = new ArrayList<>();

    /**
     * Host route-change callbacks, with the same add-once rule. MSctxRouteChangeCallback notifies
     * them after its own marker updates.
     */
    public final ArrayList<ISyncTripRouteChangedCallback> routeChangedCallbacks = new ArrayList<>();

    /**
     * Receives car positions from MSctxPsgCarLocationCallback; null positions are never forwarded.
     */
    public ISyncTripCarInfoCallback syncTripCarInfoCallback;

    /**
     * 是否停止所有流程
     */
    public volatile boolean stopped = false;

    /**
     * Main-looper handler used only for the one-time delayed best view after the first route
     * response; route data itself goes through syncTripHandler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 缩放最佳视野的点
    public List<LatLng> zoomPoints;

    // 缩放最佳视野的地图元素
    public List<IMapElement> zoomElements;

    /**
     * Copied from each order property. HTTP route requests are skipped while it is empty, and push
     * notices for any other order id are ignored.
     */
    public String orderId = "";
    /**
     * Previous order id from the order property. When it is non-empty, pass-point drawing keeps
     * only points of type 2, and in stage 4 it is left out of the order sent to the passenger
     * object.
     */
    public String lastOrderId = "";

    /**
     * Stays true until a route response is applied while a route info listener is set; that
     * response schedules a single delayed best view.
     */
    public boolean firstRouteDataPending = true;

    /**
     * 记录最后一次请求服务器数据的时间
     */
    public long lastRouteRequestTime = 0L;

    /**
     * 记录最后一次push请求的时间
     */
    public long lastPushTime = 0L;

    /**
     * Current better pickup point. zoomToRouteBestView adds it only when it is shown and has a
     * position, and getBetterStartInfo returns null while it is absent.
     */
    public MapElementsProcessor.BetterPickupPointJson newBetterPickupPoint;

    /**
     * When present and marked for default display, the better-start branch of modifyBestView adds
     * 70 or 90 to every edge of the padding.
     */
    public MapElementsProcessor.BetterPickupPointJson defaultBetterPickupPoint;

    public Function0<Void> pendingAction;

    /**
     * Sub-bubble text copied from the passenger object after each applied route response; empty
     * until the first one.
     */
    public String subBubbleInfo = "";

    /**
     * Refreshed only in SyncTripHandler after a route response, so it reflects the latest response
     * and not live state.
     */
    public boolean driverNowJam = false;

    /**
     * Same refresh rule as driverNowJam: set only when a route response is applied.
     */
    public boolean driverYaw = false;

    /**
     * 当前行程状态
     */
    public int currentOrderStage;

    /**
     * 最后一次更新步导线的点
     */
    public LatLng lastWalkLinePoint;

    /**
     * Raw distance from the last successful walk-line callback, stored before the clamp to zero.
     * It is -1 until the first success and can be zero or negative.
     */
    public int walkDistance = -1;

    // 是否上报车辆展示埋点
    public boolean isCarShowOmegaEnable = false;
    /**
     * Host provider for the pickup walk line. Route changes in stage 3 ask it to redraw, and in
     * stage 3 its points join the route best view.
     */
    public IWalkInfoProvider walkInfoProvider;

    /**
     * 记录之前的eda
     */
    public int lastDrivingEda = 0;
    /**
     * 记录eda保存的时间戳
     */
    public long lastSaveEdaTime = 0;

    /**
     * 是否已经隐藏提前下车
     */
    public boolean hasHideGetOffEarly = false;


    /**
     * 提前下车是否已经展示成功
     */
    public boolean successDisplayGetOffEarly = false;


    /**
     * 是否已发起HK谷歌行程请求，仅请求一次
     */
    public boolean hkGoogleRequested = false;

    /**
     * Created lazily by requestWalkLine. checkOnTripWalkCost2 sends its walk-route request only
     * once this exists.
     */
    public WalkNavigationManager walkNavigationManager;
    /**
     * Shared walk-line callback handed to requestWalkLine and to walkInfoProvider. A result that
     * arrives after stop removes both lines instead of reporting them.
     */
    public final WalkNavigationLineCallback walkNavigationLineCallback = new WalkNavigationLineCallback() {

        @Override
        public void onSuccess(NaviRoute naviRoute, int distance, int etaS) {
            SyncTripTraceLog.i("TravelControllerV2 walkNavigationLineCallback.onSuccess distance: " + distance + " etaS: " + etaS);
            // The raw distance is kept even when stopped or negative, so getWalkDistance may
            // return a value at or below zero.
            walkDistance = distance;
            if (!stopped) {
                // Negative values clamp to zero, then seconds become whole minutes with a floor of
                // 1. For example, etaS 150 gives 2, etaS 30 gives 0 and then 1, and etaS -5 gives
                // 0 and then 1. Distance is only clamped, so -3 becomes 0.
                int etaM = etaS <= 0 ? 0 : etaS;
                int distanceM = distance <= 0 ? 0 : distance;
                // 秒转分钟，最少1分钟
                etaM /= 60;
                etaM = etaM < 1 ? 1 : etaM;

                if (syncV2CommonCallBack != null) {
                    syncV2CommonCallBack.onWalkLineChanged(etaM, distanceM);
                }
            } else {
                // A success arriving after stopSyncTrip must not leave a line on the map, so both
                // walk-line owners are told to remove theirs.
                if (walkNavigationManager != null) {
                    walkNavigationManager.removeWalkNavigationLine();
                }
                if (walkInfoProvider != null) {
                    walkInfoProvider.removeWalkNavigationLine();
                }
            }
        }

        @Override
        public void onFail(int failCode) {
            // Failures while the trip runs are ignored. Only a failure after stop triggers the
            // same line removal as a late success.
            if (stopped) {
                if (walkNavigationManager != null) {
                    walkNavigationManager.removeWalkNavigationLine();
                }
                if (walkInfoProvider != null) {
                    walkInfoProvider.removeWalkNavigationLine();
                }
            }
        }
    };

    /**
     * 封装好的miniBus 地图回调，需要传给{@link MiniBusMapElementsProcessor}
     */
    public MiniBusMapElementsProcessor.MiniBusMapElementsCallback miniBusCallback = new MiniBusMapElementsProcessor.MiniBusMapElementsCallback() {
        @Override
        public int getMiniBusDefaultEndStationIcon() {
            // Returns 0 when no map-change callback is set, leaving the icon choice to
            // MiniBusMapElementsProcessor.
            int iconRes = 0;
            if (syncTripMapChangeCallback != null) {
                iconRes = syncTripMapChangeCallback.getMiniBusDefaultEndStationIcon();
            }
            return iconRes;
        }

        @Override
        public void removeRouteEndMarker() {
            // Lets the minibus processor remove the normal route end marker, which belongs to
            // mapElementsProcessor.
            if (mapElementsProcessor != null) {
                mapElementsProcessor.removeRouteEndMarker();
            }
        }
    };

    /**
     * 当前地图 Padding 值
     */
    public Padding currentMapPadding;

    /**
     * 司机接驾或者送驾路线终点
     */
    public LatLng currentRouteEndPoint;

    /**
     * 路线终点变化的listener
     */
    public IRouteEndPointListener routeEndPointListener;

    /**
     * 同步行程地图变化的回调
     */
    public ISyncTripMapChangeCallback syncTripMapChangeCallback;

    /**
     * 动效控制类
     */
    public OnTripAnimatorController tripAnimatorController;

    /**
     * 资源位定位参数
     */
    public RectPositionParam rectPositionParam;

    /**
     * 地图是否已经静止过
     */
    public boolean isMapStable = false;

    /**
     * 是否获得过资源位位置
     */
    public boolean hasGetResourcePosition = false;

    /**
     * 车辆信息窗View提供者
     */
    public ICarInfoWindowViewProvider carInfoWindowViewProvider;

    /**
     * 记录新一键择优出发点正在择优
     */
    public boolean isBetterStartBesting = false;

    /**
     * 用户手势操作最近一次时间
     */
    public long lastUserGestureTime = -1;

    /**
     * 为 false 时禁止调整最佳视野，拿到路线数据后置为 true
     */
    public boolean isStation2Station = false;

    public int mapViewHeight;
    public int xpanelMinHeightValue;
    public int currentXpanelHeight;
    public int lastMapViewHeight;
    public int lastXpanelHeight;
    public int xpanelMinHeight;

    public Activity activity;

    public int mRouteBubbleThreshold = 800;

    /**
     * 手指按下后是否还未通知拖动
     */
    public boolean mapDragging = false;

    public TravelControllerV2(Activity ctx, Map map, @NonNull SyncTripCommonInitInfo initInfo) {
        // With a null activity or map the constructor logs and returns, leaving sctxPassenger and
        // every processor null. Public methods check sctxPassenger or a processor and return early
        // in that case.
        if (ctx == null || map == null) {
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2--error:required param is null ( ctx=" + (ctx == null) + "map=" + (map == null));
            return;
        }
        this.activity = ctx;
        this.appContext = ctx.getApplicationContext();
        // The threshold is converted from dip to pixels so setMapViewDisplayHeight can compare it
        // with pixel heights. For example, 300 dip at density 2 gives 600 px.
        mRouteBubbleThreshold = CommonUtils.dip2px(appContext, ApolloUtil.getMapDisplayHeightThreshold());
        this.map = map;
        this.initInfo = initInfo;
        this.linkBaseApi = LinkBaseApiFactroy.createLinkBaseApi(appContext);

        // Seeds the best-view gate from init info. When it is false, modifyBestView,
        // setNavigationLineMargin and most of setMapViewDisplayHeight stay inactive until the
        // first route response sets it.
        isStation2Station = initInfo.isStation2Station();
        // orderProperty has not been set yet at this point, so the access-key argument is always
        // the empty string here.
        sctxPassenger = new DidiSCTXRoutePassengerV2(ctx, map, initInfo, CommonUtils.getVersionName(appContext), orderProperty != null ? orderProperty.accKey : "");
        // Choosing a route preference triggers a one-off HTTP route request, so the new preference
        // is fetched without waiting for the loop.
        sctxPassenger.setPreferenceListener(new RoutePreferenceDialog.OnPreferSelectListener() {
            @Override
            public void onPreferSelect(int productId, String routeTrafficPrefernce) {
                requestRouteData(false);
            }
        });
        // pushLoopTask is initialised with the fields before the constructor body runs, so it
        // already exists here even though it is declared further down.
        routeDataProcessor = new RouteDataProcessorV2(pushLoopTask);
        poiReqProcessor = new PoiReqProcessor(map, appContext, initInfo);
        mapElementsProcessor = new MapElementsProcessor(appContext, map, this);
        miniBusProcessor = new MiniBusMapElementsProcessor(appContext, map, miniBusCallback);
        // The eta/eda refresh answers with an order route response: it goes the way of the http answers.
        refreshEdaProcessor = new RefreshEdaProcessor(appContext, sctxPassenger, new RefreshEdaProcessor.RefreshEdaCallback() {
            @Override
            public void parseEtaAndEdaData(byte[] result) {
                // syncTripHandler is created after this processor, so a result arriving before
                // that assignment is dropped. Results are tagged as one-off HTTP answers, which
                // the handler never treats as stale.
                if (result == null || stopped || syncTripHandler == null) {
                    return;
                }
                android.os.Message msg = android.os.Message.obtain();
                msg.what = WHAT_PUSH_LOOP;
                msg.arg1 = MSG_HANDLE_FROM_HTTP;
                msg.obj = result;
                syncTripHandler.sendMessage(msg);
            }
        });
        // Bound to the main looper, so route bytes fetched on worker threads are parsed and drawn
        // on the UI thread.
        syncTripHandler = new SyncTripHandler(Looper.getMainLooper());
        // The animator reads currentMapPadding through the listener each time it asks, so it sees
        // later padding changes.
        tripAnimatorController = new OnTripAnimatorController(sctxPassenger, mapElementsProcessor, map, new OnTripAnimatorListener() {
            @Override
            public Padding onGetBestViewPadding() {
                return currentMapPadding;
            }

            @Override
            public void onResetBestViewPadding() {
                // 使用缓存的高度和padding重新设置
                setMapViewDisplayHeight(mapViewHeight, xpanelMinHeightValue, currentXpanelHeight);
                // Margins are re-applied from the cached padding before modifyBestView is posted,
                // so the posted re-frame uses them. Posting defers it until the current
                // main-thread message finishes.
                if (currentMapPadding != null) {
                    setNavigationLineMargin(currentMapPadding.left, currentMapPadding.right, currentMapPadding.top, currentMapPadding.bottom);
                }
                syncTripHandler.post(TravelControllerV2.this::modifyBestView);
            }
        });

        sctxPassenger.setClientVersion(CommonUtils.getVersionName(appContext));
        //路线途径点回调
        sctxPassenger.setRoutePassPointInfoCallback(new MSctxRoutePassPointInfoCallback());
        //路线变化回调
        sctxPassenger.setRouteChangeCallback(new MSctxRouteChangeCallback());
        //更优上车点更新回调
        sctxPassenger.setBetterPickupPointUpdateCallback((bubbleInfo, isShowSuccessStr) -> {
            // The bubble info and flag go straight to updateNewBetterPickupPoint; returning null
            // satisfies the callback's return type.
            updateNewBetterPickupPoint(isShowSuccessStr, bubbleInfo);
            return null;
        });
        // 车辆位置回调
        sctxPassenger.setCarLocationCallback(new MSctxPsgCarLocationCallback());
        // Optional host action callback. When present it goes to the passenger object and, further
        // down, receives a view sink that draws action views on the map.
        ISyncActionCallback actionCallback = initInfo.iSyncActionCallback;
        if (actionCallback != null) {
            sctxPassenger.setISyncActionCallback(actionCallback);
        }
        // 是否显示路线名称
        sctxPassenger.showRouteName(initInfo.isChinese());

        // Collision behaviour for the start info window and the start and end name markers is set
        // once from init info; the minibus processor gets only the info-window setting.
        mapElementsProcessor.setUseCollisionInfoWindow(initInfo.isUseCollisionInfoWindow());
        mapElementsProcessor.setStartInfoWindowCollisionType(initInfo.getStartInfoWindowCollisionType());
        mapElementsProcessor.setStartNameMarkerCollisionType(initInfo.getStartNameMarkerCollisionType());
        mapElementsProcessor.setEndNameMarkerCollisionType(initInfo.getEndNameMarkerCollisionType());
        miniBusProcessor.setUseCollisionInfoWindow(initInfo.isUseCollisionInfoWindow());
        //NetUtils的初始化
        boolean isRinitNetUtils = NetUtils.isIsInited();
        // NetUtils is initialised only if no earlier caller did it. The plain HTTP fallback in
        // requestRouteDataOverHttp posts through it.
        if (!isRinitNetUtils) {
            NetUtils.init(appContext);
        }

        sctxPassenger.setTravellerControllerCallBack(new DidiSCTXRoutePassengerV2.TravellerControllerCallBack() {

            @Override
            public void doNewRequestGetRouteData(boolean isGetOffEtaOverEDAByRequestingNewRoute) {
                // Lets the passenger object ask for a fresh route; the flag is passed through
                // unchanged to the request builder.
                requestRouteData(isGetOffEtaOverEDAByRequestingNewRoute);
            }

            @Override
            public int getXpanelMinHeight() {
                // Returns the last positive minimum height recorded by setMapViewDisplayHeight, or
                // 0 before one arrives.
                return xpanelMinHeight;
            }

            @Override
            public void onChangeLoopInterVal(boolean isFavorable) {
                // A favourable signal sets the loop to the stage-4 setting, and otherwise the
                // interval comes from ApolloUtil. In both cases the loop is woken afterwards.
                if (isFavorable) {
                    routeDataProcessor.setOrderStage(4);
                } else {
                    int val = ApolloUtil.getSyncLoopIntervalForSelectValue();
                    routeDataProcessor.modifyLoopInterval(val);
                }
                routeDataProcessor.wakeUpLoop();
            }

            @Override
            public void onLayoutHeightChanged(int xPanelHeight) {
                // Non-positive heights are ignored, as is any call before padding exists.
                // Otherwise only the bottom padding changes, and the other edges keep their cached
                // values.
                if (xPanelHeight > 0 && currentMapPadding != null) {
                    currentMapPadding.bottom = xPanelHeight;
                    if (sctxPassenger != null) {
                        sctxPassenger.setNavigationLineMargin(currentMapPadding.left, currentMapPadding.right, currentMapPadding.top, xPanelHeight);
                        // DIDI 特殊处理
                        if (map != null) {
                            MapVendor mapVendor = map.getMapVendor();
                            // Map padding is set directly only for this map vendor and only
                            // outside the new on-trip mode, the same rule setNavigationLineMargin
                            // uses.
                            if (mapVendor != null && mapVendor == MapVendor.DIDI) {
                                if (!isOnTripNewMode()) {
                                    map.setPadding(currentMapPadding.left, currentMapPadding.top, currentMapPadding.right, currentMapPadding.bottom);
                                }
                            }
                        }
                    }
                    // Re-frames with the new bottom margin; modifyBestView applies its own enable
                    // check.
                    modifyBestView();
                }
            }

        });

        if (actionCallback != null) {
            actionCallback.notifyActionView(new ISyncActionCallback.ISyncActionView() {
                @Override
                public void showActionView(@NonNull View content, @NonNull LatLng geoPoint, float anchorU, float anchorV) {
                    // Views are refused once the trip is stopped, so a late host request cannot
                    // add or remove action views after teardown.
                    if (mapElementsProcessor == null || stopped) {
                        return;
                    }
                    SyncTripTraceLog.i("TravelController showActionView view: " + content +
                            " latLng: " + geoPoint + " anchorU: " + anchorU + " anchorV: " + anchorV);
                    mapElementsProcessor.showActionView(content, geoPoint, anchorU, anchorV);
                }

                @Override
                public void hideActionView() {
                    if (mapElementsProcessor == null || stopped) {
                        return;
                    }
                    SyncTripTraceLog.i("TravelController hideActionView");
                    mapElementsProcessor.hideActionView();
                }
            });
        }

        SyncTripTraceLog.i(hashCode() + " TravelControllerV2 init finish " + " | pn=" + initInfo.getPassengerPhoneNum() +
                "--mRouteBubbleThreshold=" + mRouteBubbleThreshold);
    }

    /**
     * 送驾阶段检查是否展示提前下车的步行代价，不满足条件时隐藏
     */
    public static void checkOnTripWalkCost2(TravelControllerV2 controller) {
        // Static, so the handler and the route-info wrapper pass the controller explicitly. Gates
        // run in order: the stage and minibus checks return silently, and every later failed gate
        // calls hideOnTripWalkCost. Only when all gates pass is a walk route requested.
        SyncTripTraceLog.i(controller.hashCode() + " TravelControllerV2 checkOnTripWalkCost() hasHideGetOffEarly== " + controller.hasHideGetOffEarly
                + " mCurrentOrderStage== " + controller.currentOrderStage);
        // Only stage 4 counts, and only until the cost has been hidden for the current route; the
        // route-info wrapper clears hasHideGetOffEarly after each new route.
        if (controller.hasHideGetOffEarly || controller.currentOrderStage != 4) {
            return;
        }
        SyncTripOrderProperty orderProperty = controller.orderProperty;
        // Minibus orders and a missing order property return without hiding anything.
        if (orderProperty == null || orderProperty.miniBusEndOdPoint != null || orderProperty.miniBusStartOdPoint != null) {
            return;
        }
        SyncTripCommonInitInfo initInfo = controller.initInfo;
        // The business config is parsed from init info on every call. A missing or malformed
        // config counts as switched off and hides the cost.
        BusinessConfig config = parseBusinessConfig(initInfo);
        if (config == null || !config.show_walk_car_to_end) {
            SyncTripTraceLog.i(controller.hashCode() + " TravelControllerV2 checkOnTripWalkCost() show_walk_car_to_end is false");
            controller.hideOnTripWalkCost();
            return;
        }
        if (!ApolloUtil.allowTriggerGetOffEarly()) {
            SyncTripTraceLog.i(controller.hashCode() + " TravelControllerV2 checkOnTripWalkCost() apollo is false");
            controller.hideOnTripWalkCost();
            return;
        }
        DidiSCTXRoutePassengerV2 sctxPassenger = controller.sctxPassenger;
        if (sctxPassenger == null || controller.orderProperty == null) {
            SyncTripTraceLog.i(controller.hashCode()
                    + " TravelControllerV2 checkOnTripWalkCost() mSctxPassenger or mSyncTripOrderProperty is null");
            controller.hideOnTripWalkCost();
            return;
        }
        // The previous sample is saved before the fields take the current distance and time. Each
        // call therefore measures against the last call that reached this point.
        int lastDrivingEda = controller.lastDrivingEda;
        long lastSaveEdaTime = controller.lastSaveEdaTime;
        controller.lastDrivingEda = sctxPassenger.getLeftDistance();
        controller.lastSaveEdaTime = SystemClock.elapsedRealtime();
        SyncTripTraceLog.i(controller.hashCode() + " TravelControllerV2 checkOnTripWalkCost() lastDrivingEda== " + lastDrivingEda
                + " lastSaveEdaTime== " + lastSaveEdaTime + " mLastDrivingEda== " + controller.lastDrivingEda + " mLastSaveEdaTime== "
                + controller.lastSaveEdaTime);
        // A zero previous sample means this is the first call since the route-info wrapper reset
        // both fields. Only a baseline is recorded, and the cost is hidden.
        if (lastDrivingEda == 0 || lastSaveEdaTime == 0L) {
            controller.hideOnTripWalkCost();
            return;
        }
        // 两次eda之间的行驶速度（米/秒）
        float speed = (float) (lastDrivingEda - controller.lastDrivingEda) / (controller.lastSaveEdaTime - lastSaveEdaTime) * 1000.0F;
        // The speed above is the distance drop divided by the elapsed milliseconds, times 1000,
        // giving metres per second. For example, 5000 m then 4700 m, 30000 ms apart, gives 300 /
        // 30000 * 1000 = 10. A speed at or above the ApolloUtil maximum hides the cost.
        int maxSpeed = ApolloUtil.getGetOffEarlyDrivingMaxSpeed();
        SyncTripTraceLog.i(controller.hashCode() + " TravelControllerV2 checkOnTripWalkCost() speed== " + speed
                + " thresholdSpeed== " + maxSpeed);
        if (speed >= maxSpeed) {
            controller.hideOnTripWalkCost();
            return;
        }
        // Both the driver point and the order destination are required. The straight-line distance
        // between them must stay below the ApolloUtil maximum, or the cost is hidden.
        LatLng driverPoint = sctxPassenger.getDriverPoint();
        LatLng orderDestPosition = controller.orderProperty.orderDestPosition;
        SyncTripTraceLog.i(controller.hashCode() + " TravelControllerV2 checkOnTripWalkCost() currentPosition== "
                + driverPoint + " destPosition== " + orderDestPosition);
        if (driverPoint == null || orderDestPosition == null) {
            controller.hideOnTripWalkCost();
            return;
        }
        double distance = CommonUtils.calculateDistance(driverPoint, orderDestPosition);
        int maxStraightDistance = ApolloUtil.getGetOffEarlyMaxStraightDistance();
        SyncTripTraceLog.i(controller.hashCode() + " TravelControllerV2 checkOnTripWalkCost() distance== " + distance
                + " thresholdDistance== " + maxStraightDistance);
        if (distance >= maxStraightDistance) {
            controller.hideOnTripWalkCost();
            return;
        }
        // The remaining ETA is multiplied by 60 before it is compared with minEdaEta[1], and the
        // distance is compared with minEdaEta[0]. The cost is hidden only when both are at or
        // below their bounds: with bounds 500 and 900, eda 300 and eta 600 hide, while eda 800
        // does not.
        int eta = sctxPassenger.getLeftEta() * 60;
        int eda = sctxPassenger.getLeftDistance();
        int[] minEdaEta = ApolloUtil.getGetOffEarlyDrivingMinEdaEta();
        SyncTripTraceLog.i(controller.hashCode() + " TravelControllerV2 checkOnTripWalkCost() eta== " + eta
                + " eda== " + eda + " eda阈值== " + minEdaEta[0] + " eta阈值== " + minEdaEta[1]);
        if (eda <= minEdaEta[0] && eta <= minEdaEta[1]) {
            controller.hideOnTripWalkCost();
            return;
        }
        SyncTripTraceLog.i(controller.hashCode() + " TravelControllerV2 checkOnTripWalkCost() 开始请求步导接口");
        // The callback receives the thresholds and the measured speed, distance, EDA and ETA
        // together with the controller, for use when the walk-route answer arrives.
        TravelControllerV2$10 callback = new TravelControllerV2$10(controller, maxSpeed, maxStraightDistance,
                minEdaEta, speed, distance, eda, eta);
        SyncTripOrderProperty property = controller.orderProperty;
        // The walk route runs from the driver's current point to the order destination. Its
        // maximum distance is the same straight-line threshold used by the gate above.
        WalkNavigationParams params = new WalkNavigationParams(driverPoint, orderDestPosition, property.token,
                initInfo.getUserId(), initInfo.getProductId(), property.orderId, 4, property.passengerPhone, callback,
                false, property.callerId);
        params.setMapBizType(controller.orderProperty.mapBizType);
        params.setWalkScene(WalkScene.END);
        WalkingGuideInfo walkingGuideInfo = new WalkingGuideInfo();
        walkingGuideInfo.showWalkingBubble = 1;
        params.setWalkingGudieInfo(walkingGuideInfo);
        params.setMaxDistance(maxStraightDistance);
        params.setMinDistance(ApolloUtil.getWalkNavigationDistanceInAB("min_distance"));
        params.setOnlyCallback(true);
        // No request is sent until requestWalkLine has created the manager.
        if (controller.walkNavigationManager != null) {
            controller.walkNavigationManager.requestWalkNaviLine(params);
        }
    }

    public static void requestRouteDataOverHttp(TravelControllerV2 controller, boolean fromLoop, boolean isGetOffEtaOverEDAByRequestingNewRoute) {
        // Blocks on the network. requestRouteData calls it on a new thread, and pushLoopTask calls
        // it when push is not usable. The start time is taken first so the handler can compare it
        // with lastRouteRequestTime.
        long startRequestTime = System.currentTimeMillis();

        if (controller.sctxPassenger == null) {
            return;
        }
        if (TextUtils.isEmpty(controller.orderId)) {
            SyncTripTraceLog.i(controller.hashCode() + " TravelControllerV2-isRequiredParamAvailable(): normal sctx orderId is empty , error");
            SyncTripTraceLog.i(controller.hashCode() + " TravelControllerV2-doHttp():isRequiredParamAvailable() return false, no need request server");
            return;
        }
        try {
            // stopped is checked before sending and again once bytes arrive, because the trip can
            // stop while the request is in flight.
            if (controller.stopped) {
                SyncTripTraceLog.i(controller.hashCode()
                        + " TravelControllerV2******[ sync trip has stopped!!!!!! do not send this request, just return!!!!!! ] ******");
                return;
            }
            byte[] reqParam = controller.sctxPassenger.getOrderRouteRequest(false, isGetOffEtaOverEDAByRequestingNewRoute);
            SyncTripOmegaUtil.trackPassengerRequestRoute(controller.orderProperty, controller.map);
            byte[] data;
            // Uses one of two transports: linkBaseApi when present and enabled by RCApolloUtil,
            // otherwise a plain POST to the multi-router URL. A null result sends nothing.
            if (null != controller.linkBaseApi && RCApolloUtil.isUseRabbitNetForBubblePreSetting()) {
                data = controller.linkBaseApi.getPassengerMultiRouter(reqParam);
            } else {
                data = NetUtils.doPost(SyncTripUrls.getPassengerMultiRouterOraUrl(), reqParam);
            }

            if (null != data && controller.sctxPassenger != null) {
                if (!controller.stopped) {
                    SyncTripTraceLog.i(controller.hashCode() + " TravelControllerV2-doHttp(): response ok, dataLength = " + data.length);
                    //切回主线程处理
                    android.os.Message msg = android.os.Message.obtain();
                    msg.what = WHAT_PUSH_LOOP;
                    // The arg1 tag tells the handler where the data came from. Only loop answers
                    // are checked against lastRouteRequestTime; one-off answers are always
                    // applied.
                    if (fromLoop) {
                        msg.arg1 = MSG_HANDLE_FROM_HTTP_LOOP;
                    } else {
                        msg.arg1 = MSG_HANDLE_FROM_HTTP;
                    }
                    msg.obj = data;
                    // 标记请求开始时间
                    Bundle bd = new Bundle();
                    bd.putLong(HTTP_REQ_START_TIME, startRequestTime);
                    msg.setData(bd);
                    if (controller.syncTripHandler != null) {
                        controller.syncTripHandler.sendMessage(msg);
                    }
                } else {
                    SyncTripTraceLog.i(controller.hashCode()
                            + " TravelControllerV2******[ sync trip has stopped!!!!!! do not set route data, just return!!!!!! ] ******");
                }
            }
        } catch (Exception e) {
            // Any exception is reported to NetworkTrace with code -1 and then swallowed. No
            // message is queued, so the map keeps its previous route.
            NetworkTrace.trackNetWorkEvent("multiroute", false, -1, e);
            SyncTripTraceLog.i(controller.hashCode() + " TravelControllerV2-doHttp(): exception catch");
        }
    }

    /**
     * 收集参与最佳视野的点和元素，缩放到导航路线
     */
    public final void zoomToRouteBestView() {
        // Builds fresh lists on each call, so the host's zoomPoints and zoomElements lists are
        // only read, never added to.
        List<LatLng> points = new ArrayList<LatLng>();
        List<IMapElement> elements = new ArrayList<IMapElement>();

        if (null != zoomPoints && zoomPoints.size() > 0) {
            points.addAll(zoomPoints);
        }

        // 接驾阶段 步导线相关的点参与最佳视野
        if (currentOrderStage == 3 && walkInfoProvider != null) {
            // Walk-line points join the view only during stage 3.
            List<LatLng> walkLineRelatePoint = walkInfoProvider.getPointsRelateToWalkLine();
            if (null != walkLineRelatePoint && walkLineRelatePoint.size() > 0) {
                points.addAll(walkLineRelatePoint);
            }
        }

        if (zoomElements != null && zoomElements.size() > 0) {
            elements.addAll(zoomElements);
        }
        if (null != mapElementsProcessor) {
            elements.addAll(mapElementsProcessor.getCommonElementsForBestView(currentOrderStage));
        }

        if (null != mapElementsProcessor) {
            points.addAll(mapElementsProcessor.getCommonLatLngsForBestView(currentOrderStage));
        }

        if (miniBusProcessor != null) {
            elements.addAll(miniBusProcessor.getCommonElementsForBestView(currentOrderStage));
            points.addAll(miniBusProcessor.getCommonLatLngsForBestView(currentOrderStage));
        }
        // The better pickup point counts only when it is shown and has a position. Its pin marker
        // and new-departure marker are added when they exist.
        if (null != mapElementsProcessor && null != newBetterPickupPoint
                && newBetterPickupPoint.isShow() && newBetterPickupPoint.getLatLng() != null) {
            points.add(newBetterPickupPoint.getLatLng());
            if (null != mapElementsProcessor.getBetterStartPinMarker()) {
                elements.add(mapElementsProcessor.getBetterStartPinMarker());
            }

            if (null != mapElementsProcessor.getNewBetterDepartureMarker()) {
                elements.add(mapElementsProcessor.getNewBetterDepartureMarker());
            }
        }

        if (mapElementsProcessor != null) {
            elements.addAll(mapElementsProcessor.getRecPointByBestView());
        }

        // Everything collected is handed to the passenger object, but nothing happens while the
        // trip is not shown.
        if (sctxPassenger != null && sctxPassenger.isShown()) {
            sctxPassenger.zoomToNaviRoute(points, elements);
        }
    }

    /**
     * 关闭所有弹窗
     */
    @Override
    public void closeAllSyncDialog() {
        if (sctxPassenger != null) {
            sctxPassenger.closeAllSyncDialog();
        }
    }

    @Override
    public void closeTrafficDialog() {
        if (sctxPassenger != null) {
            sctxPassenger.closeTrafficDialog();
        }
    }

    /**
     * 获取当前更优上车点
     */
    public final Marker getBetterStartMarker() {
        // Null when no better pickup point is known; otherwise the pin marker, which may itself be
        // null.
        Triple<Marker, String, String> betterStartInfo = getBetterStartInfo();
        return betterStartInfo != null ? betterStartInfo.getFirst() : null;
    }

    /**
     * miniBus 封装小巴的params
     */
    public final MiniBusStationParam getMiniBusStationParam() {
        // The token is the empty string when there is no passenger object.
        return CommonUtils.getMinibusStationParam(initInfo, orderProperty, activity.getApplicationContext(),
                sctxPassenger != null ? sctxPassenger.getMiniBusToken() : "");
    }

    /**
     * 计算资源位位置并回调
     */
    public final void updateResourcePosition() {
        // One-shot: after one attempt the position is not computed again until onDestory clears
        // hasGetResourcePosition. Each guard below returns with the flag still unset, so a later
        // map-stable event, car-icon change or default best view can retry.
        if (hasGetResourcePosition) {
            return;
        }
        if (currentMapPadding == null) {
            SyncTripTraceLog.i("TravelController getResourcePosition mCurrentMapPadding is null...");
            return;
        }
        if (getCarMarker() == null) {
            SyncTripTraceLog.i("TravelController getResourcePosition carMarker is null...");
            return;
        }
        if (sctxPassenger != null && !sctxPassenger.isCarMarkerVisible()) {
            SyncTripTraceLog.i("TravelController getResourcePosition carMarker is invisible...");
            return;
        }
        if (getCarMarker().getInfoWindowScreenRect() == null) {
            SyncTripTraceLog.i("TravelController getResourcePosition getInfoWindowScreenRect is null...");
            return;
        }
        if (rectPositionParam == null) {
            SyncTripTraceLog.i("TravelController getResourcePosition mRectPositionParam is null...");
            return;
        }
        if (!isMapStable) {
            SyncTripTraceLog.i("TravelController getResourcePosition isMapStable is false...");
            return;
        }
        SyncTripTraceLog.i("TravelController getResourcePosition hasGetResourcePosition is false...");
        // The flag is set before calculating, so a null result or a missing listener still uses up
        // the single attempt.
        hasGetResourcePosition = true;
        RectPositionData bestRectPosition = RectPositionUtil.calculateBestPosition(getCarMarker(), currentMapPadding,
                rectPositionParam.resourceWidth, rectPositionParam.resourceHeight);
        if (bestRectPosition != null && bestRectPosition.rect != null
                && rectPositionParam.rectPositionListener != null) {
            SyncTripTraceLog.i("TravelController getResourcePosition bestRectPosition: "
                    + (bestRectPosition.position != null ? bestRectPosition.position.name() : ""));
            Rect rect = bestRectPosition.rect;
            // Reports the rect's top-left corner together with the requested resource size, not
            // the rect's own size.
            rectPositionParam.rectPositionListener.onGetRectPosition(rect.left, rect.top,
                    rectPositionParam.resourceWidth, rectPositionParam.resourceHeight);
        }
    }

    /**
     * 请求导航数据
     *
     * @param isGetOffEtaOverEDAByRequestingNewRoute
     */
    public final void requestRouteData(final boolean isGetOffEtaOverEDAByRequestingNewRoute) {
        // Skipped while the trip is hidden or stopped. Each call starts a new thread, so repeated
        // calls can overlap; their answers are tagged as one-off and always applied.
        if (null != sctxPassenger && sctxPassenger.isShown() && !stopped) {

            Thread routeDataDataRequestTask = new Thread() {
                @Override
                public void run() {
                    requestRouteDataOverHttp(TravelControllerV2.this, false, isGetOffEtaOverEDAByRequestingNewRoute);
                }
            };
            routeDataDataRequestTask.start();
        }
    }

    @Override
    public String getBetterDepartureBubbleTriggerJson() {
        if (sctxPassenger != null) {
            return sctxPassenger.getBetterPointBubbleTriggerInfoJson();
        }
        // Returns an empty JSON object when there is no passenger object.
        return new JSONObject().toString();
    }

    /**
     * 获取当前更优上车点信息
     *
     * @return content
     */
    @Override
    public Triple<Marker, String, String> getBetterStartInfo() {
        Triple<Marker, String, String> betterStartInfo = null;

        // Needs both a better pickup point and the marker processor; the pin marker inside the
        // result may still be null.
        if (newBetterPickupPoint != null && null != mapElementsProcessor) {
            betterStartInfo = new Triple<>(mapElementsProcessor.getBetterStartPinMarker(),
                    newBetterPickupPoint.getDisplayName(), newBetterPickupPoint.getPoiId());
        }

        return betterStartInfo;
    }

    @Override
    public Marker getCarMarker() {
        // Null when the passenger object is missing. updateResourcePosition reads this several
        // times during one check.
        return sctxPassenger == null ? null : sctxPassenger.getCarMarker();
    }

    /**
     * 获取EDA
     */
    @Override
    public int getCurDistance() {
        int distance = 0;
        if (sctxPassenger != null) {
            // Returns 0 without a passenger object and logs every read; the ETA and
            // remaining-distance getters below follow the same rule.
            distance = sctxPassenger.getCurDistance();
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2-getCurDistance() is called: distance = " + distance);
        }
        return distance;
    }

    /**
     * 获取ETA
     */
    @Override
    public int getCurEta() {
        int eta = 0;
        if (sctxPassenger != null) {
            eta = sctxPassenger.getCurEta();
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2-getCurEta() is called: eta = " + eta);
        }
        return eta;
    }

    /**
     * 获取当前导航路线id
     */
    @Override
    public long getCurrentRouteId() {
        if (sctxPassenger != null) {
            // Returns 0 without a passenger object. Route-update push notices are compared against
            // this id.
            return sctxPassenger.getCurrentNaviRouteId();
        }
        return 0L;
    }

    @Override
    public String getDepartureBubbleJson() {
        if (sctxPassenger != null) {
            return sctxPassenger.getDepartureBubble();
        }
        return null;
    }

    /**
     * 获取下车点Marker
     */
    @Override
    public Marker getDropOffMarker() {
        return mapElementsProcessor == null ? null : mapElementsProcessor.getDropOffMarker();
    }

    /**
     * 获取下车点名称Marker
     */
    @Override
    public AddressNameMarkerWrapper getDropOffNameMarker() {
        return mapElementsProcessor == null ? null : mapElementsProcessor.getDropOffNameMarker();
    }

    /**
     * 获取订单终点Marker
     */
    @Override
    public Marker getEndMarker() {
        return mapElementsProcessor == null ? null : mapElementsProcessor.getOrderEndMarker();
    }

    /**
     * 获取剩余eda
     */
    @Override
    public int getLeftDistance() {
        int distance = 0;
        if (sctxPassenger != null) {
            distance = sctxPassenger.getLeftDistance();
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2-getLeftDistance() is called: distance = " + distance);
        }
        return distance;
    }

    /**
     * 获取剩余eta
     */
    @Override
    public int getLeftEta() {
        int eta = 0;
        if (sctxPassenger != null) {
            eta = sctxPassenger.getLeftEta();
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2-getLeftEta() is called: eta = " + eta);
        }
        return eta;
    }

    @Override
    @Nullable
    public Marker getMiniBusEndMarker() {
        if (miniBusProcessor != null) {
            return miniBusProcessor.getMiniBusEndMarker();
        }
        return null;
    }

    @Override
    public Marker getMiniBusStartStationMarker() {
        if (miniBusProcessor != null) {
            return miniBusProcessor.getMiniBusStationMarker();
        }
        return null;
    }

    /**
     * 获取订单路线请求状态
     */
    @Override
    public int getOrderRouteDisplayStat() {
        if (sctxPassenger != null) {
            return sctxPassenger.getOrderRouteDisplayStat();
        }
        return 0;
    }

    /**
     * 获取订单路线解析状态
     */
    @Override
    public int getOrderRouteParseRet() {
        if (sctxPassenger != null) {
            return sctxPassenger.getOrderRouteParseRet();
        }
        // Returns -1 without a passenger object, unlike the 0 default of getOrderRouteDisplayStat.
        return -1;
    }

    /**
     * 返回当前订单状态-阶段
     */
    @Override
    public int getOrderStage() {
        // Returns -1 without a passenger object. The stage comes from the passenger object, not
        // from currentOrderStage.
        int result = -1;
        if (sctxPassenger != null) {
            result = sctxPassenger.getOrderStage();
        }
        return result;
    }

    /**
     * 获取接驾点Marker
     */
    @Override
    public Marker getPickUpMarker() {
        return mapElementsProcessor == null ? null : mapElementsProcessor.getPickUpMarker();
    }

    /**
     * 获取订单起点Marker
     */
    @Override
    public Marker getStartMarker() {
        return mapElementsProcessor == null ? null : mapElementsProcessor.getOrderStartMarker();
    }

    /**
     * 路线数据中的子气泡信息
     */
    @Override
    public String getSubBubbleInfo() {
        return subBubbleInfo;
    }

    public int getWalkDistance() {
        return walkDistance;
    }

    @Override
    public String getWycAttachInfo() {
        if (null != sctxPassenger) {
            return sctxPassenger.getWycAttachInfo();
        }
        return null;
    }

    /**
     * 请求两点间的步导线
     */
    public final void requestWalkLine(LatLng start, LatLng end, WalkNavigationLineCallback callback) {
        // No walk line is drawn without an order, or for a minibus order whose OD POI is hidden.
        if (orderProperty == null || (orderProperty.miniBusStartOdPoint != null && orderProperty.hideOdPoi())) {
            return;
        }
        // Stage 4 uses the end walk-line switch; every other stage, including 0 after a stop, uses
        // the start switch.
        boolean showWalkLine = currentOrderStage == 4 ? initInfo.isShowEndWalkLine() : initInfo.isShowStartWalkLine();
        if (!showWalkLine) {
            return;
        }
        // The walk scene is END whatever the stage. The distance limits come from the ApolloUtil
        // keys max_distance and min_distance.
        WalkNavigationParams params = new WalkNavigationParams(start, end, orderProperty.token, initInfo.getUserId(),
                initInfo.getProductId(), orderProperty.orderId, 4, orderProperty.passengerPhone, callback, false,
                orderProperty.callerId);
        params.setMapBizType(orderProperty.mapBizType);
        params.setWalkScene(WalkScene.END);
        params.setMaxDistance(ApolloUtil.getWalkNavigationDistanceInAB("max_distance"));
        params.setMinDistance(ApolloUtil.getWalkNavigationDistanceInAB("min_distance"));
        params.setNotCheckStation(initInfo.isEndWalkLineNotCheckStation());
        // The manager is created once, with the first params, map and context. Each later call
        // only updates its params.
        if (walkNavigationManager == null) {
            walkNavigationManager = new WalkNavigationManager(appContext, map, params, "on_trip");
        }
        walkNavigationManager.updateWalkNaviParam(params);
    }

    /**
     * 关闭删除新一键择优出发点
     *
     * @param reason 关闭的原因
     */
    @Override
    public void hideNewBetterDeparturePoint(int reason) {
        SyncTripTraceLog.i(hashCode() + " TravelControllerV2 hideNewBetterDeparturePoint reason: " + reason);

        // Reports the hide reason, order ids, access keys and user id to the POI service before
        // the local state is reset.
        IPoiBaseApi poiApi = PoiBaseApiFactory.createDidiApi(appContext);
        if (poiApi != null) {
            NewBetterDepartureStatus newBetterDepartureStatus = new NewBetterDepartureStatus();
            newBetterDepartureStatus.sourceType = reason;
            newBetterDepartureStatus.orderId = this.orderId;
            if (orderProperty != null) {
                newBetterDepartureStatus.accessKeyId = Integer.toString(orderProperty.access_key_id);
                newBetterDepartureStatus.callerId = orderProperty.callerId;

                newBetterDepartureStatus.accessKey = orderProperty.accKey;
                newBetterDepartureStatus.accKey = orderProperty.accKey;

                newBetterDepartureStatus.productID = orderProperty.bizType;
            }

            if (initInfo != null) {
                newBetterDepartureStatus.userId = this.initInfo.userId;
            }

            poiApi.requestNewBetterDepartureStatus(newBetterDepartureStatus);
        }
        // This counter is static, so the reset affects every controller.
        MapElementsProcessor.BetterPickupPointJson.showNewBetterDeparturePointCallCnt = 0;

        // The refresh flag is true only in stage 3 before the driver arrives.
        // updateNewBetterPickupPoint inverts it, and an empty JSON object is passed as the bubble
        // info.
        boolean isWaitForPickUp = sctxPassenger.getOrderStage() == 3;

        if (null != orderProperty) {
            boolean isDriverArrived = orderProperty.isDriverArrived;
            if (isDriverArrived) {
                isWaitForPickUp = false;
            }
        }

        updateNewBetterPickupPoint(isWaitForPickUp, "{}");
    }

    /**
     * 封装步导需要的参数
     * WalkingGuideInfo
     */
    public final WalkingGuideInfo buildWalkingGuideInfo() {
        // Returns null when the config is missing or both switches are off. show_walk_time_bubble
        // takes the passenger object's guide info, which may be null; refresh_walk_line creates a
        // guide info if needed and sets refreshWalkLine to 1.
        WalkingGuideInfo walkingGuideInfo = null;
        BusinessConfig businessConfig = parseBusinessConfig(initInfo);
        if (null != businessConfig) {
            if (businessConfig.show_walk_time_bubble) {
                walkingGuideInfo = null != sctxPassenger ? sctxPassenger.getWalkingGuideInfo() : null;
            }
            if (businessConfig.refresh_walk_line) {
                if (walkingGuideInfo == null) {
                    walkingGuideInfo = new WalkingGuideInfo();
                }
                walkingGuideInfo.refreshWalkLine = 1;
            }
        }
        return walkingGuideInfo;
    }

    @Override
    public boolean isAutoZoomToNaviRoute() {
        if (sctxPassenger != null) {
            return sctxPassenger.isAutoZoomToNaviRoute();
        }
        return false;
    }

    /**
     * 司机是否拥堵
     */
    @Override
    public boolean isDriverNowJam() {
        // Reflects the last route response applied by the handler.
        return driverNowJam;
    }

    /**
     * 司机是否偏航
     */
    @Override
    public boolean isDriverYaw() {
        return driverYaw;
    }

    public boolean isEventVoteBottomViewOpen() {
        // While this view is open, setNavigationLineMargin caches the padding but does not apply
        // it.
        return null != sctxPassenger && sctxPassenger.isEventVoteBottomViewOpen();
    }

    @Override
    public boolean isSyncTripRunning() {
        if (sctxPassenger != null) {
            // Running means the passenger object is shown; stopSyncTrip hides it and startSyncTrip
            // shows it.
            return sctxPassenger.isShown();
        }
        return false;
    }

    /**
     * 根据xpanel高度更新边距并调整最佳视野
     */
    public final void handleXpanelState(int currentXpanelHeight, String xpanelState) {
        // Ignored in the new on-trip mode. Otherwise the side and top padding are kept (30 each
        // when none is cached), the bottom becomes the xpanel height, and the map is re-framed.
        if (!isOnTripNewMode()) {
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2  handleXpanelState-xpanelState-" + xpanelState
                    + "--currentXpanelHeight=" + currentXpanelHeight);
            Padding padding = currentMapPadding;
            setNavigationLineMargin(padding != null ? padding.left : 30, padding != null ? padding.right : 30,
                    padding != null ? padding.top : 30, currentXpanelHeight);
            modifyBestView();
        }
    }

    /**
     * 隐藏提前下车的步行代价，恢复送驾步导线
     */
    public final void hideOnTripWalkCost() {
        SyncTripTraceLog.i(hashCode() + " TravelControllerV2 hideOnTripWalkCost() successDisplayGetOffEarly== "
                + successDisplayGetOffEarly + " hasHideGetOffEarly== " + hasHideGetOffEarly);
        // Acts at most once per route, and only after a successful display. The early-get-off line
        // is removed, and in stage 4 with walk navigation enabled, the normal walk line from the
        // route end to the destination is requested again.
        if (successDisplayGetOffEarly && !hasHideGetOffEarly) {
            hasHideGetOffEarly = true;
            if (walkNavigationManager != null) {
                walkNavigationManager.removeWalkNavigationLine();
            }
            if (currentOrderStage == 4 && ApolloUtil.isUseWalkNviOnTripAndEnd()) {
                requestWalkLine(currentRouteEndPoint, orderProperty.orderDestPosition, walkNavigationLineCallback);
            }
        }
    }

    public final boolean isModifyBestViewDisabled() {
        // Best view is enabled only when isStation2Station is true and the animator is absent or
        // not blocking; every other case disables it. The handler sets isStation2Station on the
        // first applied route response.
        if (isStation2Station) {
            OnTripAnimatorController controller = tripAnimatorController;
            if (controller == null || !controller.isModifyBestViewDisable()) {
                return false;
            }
        }
        return true;
    }

    public final boolean isOnTripNewMode() {
        // The new on-trip mode skips xpanel-driven margins and direct map padding in several
        // methods, and hooks the animator on the step from stage 3 to stage 4.
        return initInfo != null && initInfo.isOnTripNew();
    }

    /**
     * 调整地图最佳视野
     */
    @Override
    public void modifyBestView() {
        // Tries the branches in priority order: the real-photo dialog in stage 3, the minibus
        // start station, a recent gesture during better-start selection, the minibus end station
        // in stage 4, and finally the normal route view. Each special branch turns auto-zoom off
        // and returns. Only the last turns it on and retries the resource position.
        if (isModifyBestViewDisabled()) {
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2-modifyBestView() isModifyBestViewDisable...");
            return;
        }

        MapElementsProcessor mapElementsProcessor = this.mapElementsProcessor;
        Map map = this.map;

        // ************* 真实照片处理start *************
        if (currentOrderStage == 3 && SyncTripRealPicUtil.isRealDialogOpen()) {
            // 接驾阶段 真实照片打开
            setAutoZoomToNaviRoute(false);
            // Frames the walk line, the start marker, the better-start pin and the new better
            // departure point around the open photo dialog.
            List<LatLng> points = new ArrayList<>();

            // 步导线相关的点
            if (walkInfoProvider != null) {
                List<LatLng> walkPoints = walkInfoProvider.getPointsRelateToWalkLine();
                if (null != walkPoints && walkPoints.size() > 0) {
                    points.addAll(walkPoints);
                }
            }
            // 上车点
            if (null != mapElementsProcessor && null != mapElementsProcessor.getOrderStartMarker()) {
                if (mapElementsProcessor.getOrderStartMarker().getPosition() != null) {
                    points.add(mapElementsProcessor.getOrderStartMarker().getPosition());
                }
            }

            // 择优上车点
            if (null != mapElementsProcessor) {
                Marker betterStartMarker = mapElementsProcessor.getBetterStartPinMarker();
                if (betterStartMarker != null && betterStartMarker.getPosition() != null) {
                    points.add(betterStartMarker.getPosition());
                }
            }

            // 新一键更优出发点
            if (mapElementsProcessor.getNewBetterDepartureMarker() != null) {
                // This position is read from the marker options, not from the marker.
                points.add(mapElementsProcessor.getNewBetterDepartureMarkerOptions().getPosition());
            }

            // 是否存在padding值
            if (currentMapPadding == null) {
                // Falls back to the map's padding and then to a new Padding, and caches the result
                // for later calls, so the arithmetic below always has a value.
                currentMapPadding = map.getPadding();
            }

            // 是否存在padding值
            if (currentMapPadding == null) {
                currentMapPadding = new Padding();
            }

            //只有一个点
            CameraUpdate cameraUpdate;
            // A single point cannot form bounds, so the map padding is set and the camera centres
            // on the point at zoom 18. The top inset is the dialog bottom (950 is passed as the
            // fallback) plus 60, and the other edges also grow by 60, so a left padding of 30
            // becomes 90.
            if (points.size() == 1) {
                map.setPadding(currentMapPadding.left + 60,
                        SyncTripRealPicUtil.getRealDialogBottom(950) + 60,
                        currentMapPadding.right + 60,
                        currentMapPadding.bottom + 60);
                LatLng latLng = points.get(0);
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 18.0F);
            } else {
                // Several points use a bounds rect with the same 60-pixel margins; this factory
                // takes left, right, top and bottom in that order.
                cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(points, currentMapPadding.left + 60,
                        currentMapPadding.right + 60, SyncTripRealPicUtil.getRealDialogBottom(950) + 60,
                        currentMapPadding.bottom + 60);
            }

            // Stops any running animation, so the 800 ms camera move starts from where the camera
            // is now.
            map.stopAnimation();
            // 展现最佳视野
            map.animateCamera(cameraUpdate, 800, null);

            // 更新用户手势操作时间
            if (isBetterStartBesting) {
                // During better-start selection this re-frame counts as a gesture, which keeps the
                // 10-second window below open.
                lastUserGestureTime = System.currentTimeMillis();
            }

            return;
        }
        //*************真实照片处理end*************


        //***********miniBus上车站缩放start******************
        if (currentOrderStage == 3 && initInfo != null) {
            // Applies only when the host's getter returns SHOW_START and the order has a minibus
            // start station. The car marker is taken as the first element of the map_location_tag
            // group.
            Function0 doBestViewTypeGetter = initInfo.getDoBestViewTypeGetter();
            if (doBestViewTypeGetter != null && doBestViewTypeGetter.invoke() == DoBestViewType.SHOW_START
                    && orderProperty != null && orderProperty.miniBusStartOdPoint != null) {
                Marker miniBusStationMarker = getMiniBusStartStationMarker();
                if (miniBusStationMarker != null) {
                    setAutoZoomToNaviRoute(false);
                    ArrayList<IMapElement> elements = new ArrayList<>();
                    elements.add(miniBusStationMarker);
                    // 车辆位置元素也参与缩放
                    ArrayList<IMapElement> carMarkers = map.getElementGroup("map_location_tag");
                    if (null != carMarkers && !carMarkers.isEmpty()) {
                        IMapElement element = carMarkers.get(0);
                        if (null != element) {
                            elements.add(element);
                        }
                    }

                    // 是否存在padding值
                    if (currentMapPadding == null) {
                        currentMapPadding = map.getPadding();
                    }

                    Padding edgePadding = currentMapPadding;
                    Padding insertsPadding = new Padding(0, 0, 0, 0);
                    // Edges come from currentMapPadding, falling back to the map's padding, with
                    // zero insets.
                    BestViewUtils.doBestView(map, true, elements, edgePadding, insertsPadding, null);
                    return;
                }
            }
        }
        //***********miniBus上车站缩放end*******************

        // 择优上车时用户手势操作后10秒内的缩放
        if (isBetterStartBesting && lastUserGestureTime > 0 && (System.currentTimeMillis() - lastUserGestureTime) <= (10 * 1000)) {
            // Entered when the last gesture during better-start selection was at most 10 000 ms
            // ago: 4 s after a scroll qualifies, 11 s does not. The initial -1 never qualifies.
            setAutoZoomToNaviRoute(false);

            // 是否存在padding值
            if (currentMapPadding == null) {
                currentMapPadding = map.getPadding();
            }

            // 是否存在padding值
            if (currentMapPadding == null) {
                currentMapPadding = new Padding();
            }

            ArrayList<IMapElement> elements = new ArrayList<>();

            // 起点
            if (getStartMarker() != null) {
                elements.add(getStartMarker());
            }

            // 新一键最优出发点
            Marker newBetterDepartureMarker = mapElementsProcessor.getNewBetterDepartureMarker();
            if (newBetterDepartureMarker != null) {
                elements.add(newBetterDepartureMarker);
            }

            // 择优上车点
            if (getBetterStartInfo() != null && getBetterStartInfo().getFirst() != null) {
                elements.add(getBetterStartInfo().getFirst());
            }

            // 车辆离起点1000米内时加入缩放区域
            ArrayList<IMapElement> elementCollection = map.getElementGroup("map_location_tag");
            // The car joins the view only when it is under 1000 m from the order start; the first
            // map_location_tag element is read as a Marker.
            if (null != elementCollection && !elementCollection.isEmpty() &&
                    orderProperty != null &&
                    DistanceUtil.calculateDistance(((Marker) elementCollection.get(0)).getPosition(), orderProperty.orderStartPosition) < 1000.0) {
                elements.add(elementCollection.get(0));
            }

            // The extra margin is 0 unless the default better pickup point is shown by default. It
            // is then 70 when the better-start info window is showing and 90 otherwise, so a left
            // padding of 30 becomes 100 or 120.
            int edgePadding = 0;
            if (defaultBetterPickupPoint != null && defaultBetterPickupPoint.isDefaultDisplay()) {
                // 气泡展示出来以后，边距减小
                edgePadding = getBetterStartInfo() != null && getBetterStartInfo().getFirst() != null
                        && getBetterStartInfo().getFirst().isInfoWindowShown() ? 70 : 90;
            }

            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundRect(elements,
                    currentMapPadding.left + edgePadding,
                    currentMapPadding.right + edgePadding,
                    currentMapPadding.top + edgePadding,
                    currentMapPadding.bottom + edgePadding);
            map.stopAnimation();
            // 展现最佳视野
            map.animateCamera(cameraUpdate);

            return;
        }

        // 送驾阶段 miniBus 下车站缩放
        if (null != initInfo && null != initInfo.getDoBestViewTypeGetter()
                && initInfo.getDoBestViewTypeGetter().invoke() == DoBestViewType.SHOW_END) {
            // SHOW_END frames the minibus end markers, but only in stage 4 with a minibus end
            // station.
            boolean isMiniBusStage = orderProperty != null && orderProperty.miniBusEndOdPoint != null;
            if (currentOrderStage == 4 && isMiniBusStage) {
                SyncTripTraceLog.i(hashCode() + " TravelControllerV2 -modifyBestView()/miniBusEndBestView is called");
                setAutoZoomToNaviRoute(false);
                List<IMapElement> elements = miniBusProcessor.getMiniBusEndBestViewMarkers();


                // 是否存在padding值
                if (currentMapPadding == null) {
                    currentMapPadding = map.getPadding();
                }

                // 是否存在padding值
                if (currentMapPadding == null) {
                    currentMapPadding = new Padding();
                }

                // 上下padding
                int topAndBottomSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10, Resources.getSystem().getDisplayMetrics());
                // 左右padding
                int leftAndRightSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10, Resources.getSystem().getDisplayMetrics());
                // The 10 dip insets above are converted with the system display metrics (30 px at
                // density 3) and applied inside the cached padding.
                Padding edgePadding = currentMapPadding;
                Padding insertsPadding = new Padding(leftAndRightSpace, topAndBottomSpace, leftAndRightSpace, topAndBottomSpace);
                BestViewUtils.doBestView(map, true, elements, edgePadding, insertsPadding, null);
                return;
            }
        }

        // Default path: frames the route with every collected point and element, then re-enables
        // auto-zoom.
        if (null != sctxPassenger) {
            zoomToRouteBestView();
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2 -modifyBestView() is called");
            setAutoZoomToNaviRoute(true);
        }

        // 更新资源位位置
        updateResourcePosition();
    }

    /**
     * 刷新更优上车点
     *
     * @param isShowSuccessStr flag
     */
    public final void updateNewBetterPickupPoint(Boolean isShowSuccessStr, String bubbleInfo) {
        // Does nothing while the start marker is not displayed or init info is missing.
        if (null == mapElementsProcessor || !mapElementsProcessor.displayStartMarker) {
            return;
        }

        if (initInfo == null) {
            return;
        }

        // The flag is inverted before it is passed on, so isShowSuccessStr true sends false.
        mapElementsProcessor.updateNewBetterPickupPointIfRequired(
                initInfo.getRealPicCallback(),
                !isShowSuccessStr,
                bubbleInfo,
                new PickupPointCallback(this, 0),
                new MarkerRefreshCallback(this, 0),
                new MarkerRefreshCallback(this, 1));
    }

    /**
     * 上层activity被销毁时调用
     */
    @Override
    public void onDestory() {
        // Without a passenger object the constructor created nothing, so there is nothing to tear
        // down.
        if (sctxPassenger == null) {
            return;
        }

        // Teardown order: POI overlays, the passenger object, the loop, the gesture listener, the
        // refresh receiver, queued route messages, markers, callbacks, the animator and walk
        // navigation.
        poiReqProcessor.removeParkLine();
        //移除起终点围栏
        poiReqProcessor.removeStartEndFence();
        //移除起点品牌图标
        poiReqProcessor.removeStartBrandMarker();
        //移除人群热点标记点
        poiReqProcessor.removePoiInfoMarker();
        /* 销毁同步 */
        sctxPassenger.onDestroy();

        /* 停止循环任务 */
        if (routeDataProcessor.isLoopRunning()) {
            routeDataProcessor.stopLoopEngine();
        }

        //移除地图手势
        if (null != map) {
            map.removeOnMapAllGestureListener(this);
        }

        //移除刷新eda相关操作
        if (!stopped && refreshEdaProcessor != null) {
            // stopSyncTrip already unregisters the receiver and sets stopped, so this unregister
            // runs only when destroy comes without an earlier stop.
            refreshEdaProcessor.unRegisterControlEtaEdaRefreshReceiver();
        }

        /* 销毁handler消息 */
        if (syncTripHandler != null) {
            // Removes queued route-data messages so no response is applied after teardown.
            syncTripHandler.removeMessages(WHAT_PUSH_LOOP);
        }

        /* 销毁标记 */
        if (mapElementsProcessor != null) {
            //移除所有途径点
            mapElementsProcessor.removeAllPassPoints();
            //移除起终点
            mapElementsProcessor.removeStartAndEndMarkers();
            //移除接驾阶段途径点 marker
            mapElementsProcessor.removeWaitPickStagePassPointMarkers();
            mapElementsProcessor.hideActionView();
        }

        if (miniBusProcessor != null) {
            miniBusProcessor.removeMiniBusWaitStageMarker();
            miniBusProcessor.removeMiniBusOnTripStageMarker();
            miniBusProcessor.removeDefaultMiniBusEndStationMarker();
        }

        if (null != routeChangedCallbacks) {
            routeChangedCallbacks.clear();
        }

        if (null != routePassPointInfoCallbacks) {
            routePassPointInfoCallbacks.clear();
        }

        // The common callback is removed from the passenger object, but syncV2CommonCallBack on
        // this controller stays set.
        sctxPassenger.removeSyncV2CommonCallback();

        if (null != tripAnimatorController) {
            // The animator is set to null so that later best-view checks treat it as absent.
            tripAnimatorController.destroy();
            tripAnimatorController = null;
        }

        if (walkNavigationManager != null) {
            walkNavigationManager.onDestroy();
        }

        SyncTripRealPicUtil.sendRealPicBroadcastClose(appContext);
        // Resetting both flags lets a reused controller compute the resource position again once
        // the map settles.
        hasGetResourcePosition = false;
        isMapStable = false;
        SyncTripTraceLog.i(hashCode() + " TravelControllerV2-onDestory() is called");
    }

    @Override
    public boolean onDown(float x, float y) {
        // Marks the start of a touch. The first of onScroll, onTwoFingerMoveAgainst or onMapStable
        // that follows reports a drag start once and clears the mark. Returning false leaves the
        // gesture to the map.
        mapDragging = true;
        return false;
    }

    @Override
    public void onMapStable() {
        // 通知上层地图开始拖动
        if (mapDragging) {
            // A touch that settles without scrolling still reports a drag start here.
            mapDragging = false;
            if (syncTripMapChangeCallback != null) {
                syncTripMapChangeCallback.onMapStartDragMove();
            }
        }

        // -1 means no camera position is available; the zoom thresholds below then treat the map
        // as zoomed out.
        double currentZoom = -1;
        if (map != null) {
            CameraPosition cameraPosition = map.getCameraPosition();
            if (null != cameraPosition) {
                currentZoom = cameraPosition.zoom;
            }
        }
        // Visibility and collisions are refreshed on every settle. Minibus stations show at zoom
        // 17 or more, stage-3 minibus elements use 16 as their bound, and on station-to-station
        // trips pass-point names show at zoom 14 or more.
        if (mapElementsProcessor != null) {
            // miniBus 站点显隐
            if (currentZoom >= 17) {
                miniBusProcessor.showMiniBusOnTripsStationVisible(true);
            } else {
                miniBusProcessor.showMiniBusOnTripsStationVisible(false);
            }
            if (currentZoom > 0 && currentOrderStage == 3) {
                miniBusProcessor.setElementVisibleByMapZoom(1, currentZoom, 16.0);
            }

            miniBusProcessor.updateMiniBusTextCollision();

            // 地图变化时，检查碰撞
            if (currentZoom != -1) {
                // The zoom is read from the map again here rather than reused from currentZoom.
                mapElementsProcessor.detectorBSMarkerCollision(map.getCameraPosition().zoom);
            }
            if (initInfo.isStation2Station()) {
                // 控制途径点名称的显隐
                boolean isShowPassPointNames = currentZoom >= 14;
                mapElementsProcessor.showPassPointsNameVisible(isShowPassPointNames);
            }
        }

        // 检测起点地址信息碰撞
        if (mapElementsProcessor != null) {
            mapElementsProcessor.checkCollisionStartNameMarker(orderProperty);
        }

        // 检测终点地址信息碰撞
        if (mapElementsProcessor != null) {
            mapElementsProcessor.checkCollisionEndNameMarker(orderProperty);
        }

        //标记地图已经静止
        if (!isMapStable) {
            // The first settle marks the map stable and retries the resource position, which waits
            // for this flag.
            isMapStable = true;
            updateResourcePosition();
        }

        if (ApolloUtil.isHitMapOptimize()) {
            if (null != mapElementsProcessor && null != map && null != map.getCameraPosition()) {
                // When ApolloUtil enables this, the walk-line bubble shows above zoom 13 and hides
                // at 13 or below.
                if (map.getCameraPosition().zoom > 13) {
                    mapElementsProcessor.showWalkLineBubble();
                } else {
                    mapElementsProcessor.hideWalkLineBubble();
                }
            }
        }

        // The brand marker shows at zoom 13 or more, and the POI-info marker hides its name when
        // it collides with the brand marker.
        if (null != poiReqProcessor) {
            // 当地图级别变小时，隐藏起点品牌图标，放大时显示
            poiReqProcessor.setStartBrandMarkerVisible(currentZoom >= 13);

            if (mapElementsProcessor != null) {
                boolean hideNameText = mapElementsProcessor.checkPoiInfoMarkerCollision(
                        poiReqProcessor.getPoiInfoMarker(), poiReqProcessor.getBrandMarker());
                poiReqProcessor.setPoiInfoMarkerHideName(hideNameText, currentZoom);
            }
        }
    }

    /**
     * 暂停SDK
     * 上层activity的onPause时调用
     */
    @Override
    public void onPause() {
        // Pauses the loop rather than stopping it, so onResume can continue it.
        if (sctxPassenger == null) {
            return;
        }
        /* 暂停循环任务 */
        if (routeDataProcessor.isLoopRunning()) {
            routeDataProcessor.setPauseLoop(true);
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2-onPause() is called, pause loop");
        }

        // In stage 3 with reporting enabled, logs whether the car is on the map, counting a
        // non-null driver point as present.
        if (3 == currentOrderStage && isCarShowOmegaEnable) {
            boolean isCarOnMap = sctxPassenger.getDriverPoint() != null;
            SyncTripOmegaUtil.pub_wyctaxi_middlepage_section_success_bt(isCarOnMap ? 1 : 0,
                    orderProperty.orderId, orderProperty.driverId, orderProperty.bizType);
        }

        sctxPassenger.onPause();
    }

    /**
     * 收到路线更新的push消息时调用
     */
    @Override
    public void onPushMsgReceived(SyncTripPushMessage pushMessage) {
        // Only messages of the new-route-data type are handled; every other type falls through to
        // default.
        if (pushMessage == null || pushMessage.getType() == null || stopped) {
            return;
        }
        switch (pushMessage.getType()) {
            case PUSH_MSG_TYPE_GET_NEW_ROUTE_DATA: {
                byte[] data = pushMessage.getData();
                // Decodes the notice with Wire; a parse failure is logged and the message is
                // dropped.
                if (data != null && data.length > 0) {
                    Wire wire = new Wire();
                    try {
                        MapPassengeOrderRouteNotifyReq req = wire.parseFrom(data, MapPassengeOrderRouteNotifyReq.class);
                        // Notices for other orders are ignored, and only notifyType 1 triggers any
                        // work.
                        if (req != null && TextUtils.equals(req.orderId, orderId)) {
                            Integer notifyType = req.notifyType;
                            Long routeId = req.routeId;
                            if (notifyType != null && notifyType.intValue() == 1) {
                                long currentNaviRouteId = sctxPassenger.getCurrentNaviRouteId();
                                // A different route id fetches the route over HTTP: with current
                                // id 42, a pushed 43 fetches and a pushed 42 does nothing. A
                                // notice without a route id also fetches.
                                if (routeId != null) {
                                    if (routeId.longValue() != currentNaviRouteId) {
                                        SyncTripTraceLog.i(hashCode()
                                                + " TravelControllerV2 handlePushRouteData()1--receive push msg, NewRouteId= "
                                                + routeId + " | CurrentRouteId=" + currentNaviRouteId
                                                + " get new route data by http request now");
                                        requestRouteData(false);
                                    } else {
                                        SyncTripTraceLog.i(hashCode()
                                                + " TravelControllerV2 handlePushRouteData()2--receive push msg, NewRouteId= "
                                                + routeId + " | CurrentRouteId=" + currentNaviRouteId
                                                + " but routeId is same as current route ,do nothing");
                                    }
                                } else {
                                    SyncTripTraceLog.i(hashCode()
                                            + " TravelControllerV2 handlePushRouteData()3--receive push msg, NewRouteId= "
                                            + routeId + " | CurrentRouteId=" + currentNaviRouteId
                                            + " but routeId is same as current route ,do nothing");
                                    requestRouteData(false);
                                }
                            }
                        }
                    } catch (IOException e) {
                        SyncTripTraceLog.i(hashCode() + " TravelControllerV2 handlePushRouteData()3--exception !");
                    }
                    break;
                }
                SyncTripTraceLog.i(hashCode() + " TravelControllerV2 handlePushRouteData()4-- pushMessage.getData() is null !");
                break;
            }
            default:
                break;
        }
    }

    /**
     * 开启SDK
     * 上层activity的onResume 时调用
     */
    @Override
    public void onResume() {
        // Shows the trip again, logs for stage 3, re-frames network-car-platform trips, fetches
        // one route over HTTP, and unpauses the loop if it is running.
        if (sctxPassenger == null) {
            return;
        }
        /* 打开显示 */
        sctxPassenger.onResume();
        if (3 == currentOrderStage && isCarShowOmegaEnable) {
            SyncTripOmegaUtil.pub_wyctaxi_middlepage_section_count_bt(orderProperty.orderId, orderProperty.driverId, orderProperty.bizType);
        }

        if (null != orderProperty && orderProperty.isNetCarPlatformSyncTrip) {
            modifyBestView();
        }

        /* 请求数据 */
        requestRouteData(false);

        /* 恢复循环任务 */
        if (routeDataProcessor.isLoopRunning()) {
            routeDataProcessor.setPauseLoop(false);
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2-onResume() is called, reStart loop");
        }
    }

    /**
     * 滑动
     *
     * @param dx dx
     * @param dy dy
     * @return
     */
    @Override
    public boolean onScroll(float dx, float dy) {
        // Gives the same one-shot drag notice as onTwoFingerMoveAgainst and onMapStable.
        if (mapDragging) {
            mapDragging = false;
            if (syncTripMapChangeCallback != null) {
                syncTripMapChangeCallback.onMapStartDragMove();
            }
        }

        // During better-start selection each scroll restarts the 10-second window that
        // modifyBestView checks.
        if (isBetterStartBesting) {
            lastUserGestureTime = System.currentTimeMillis();
        }
        return false;
    }

    @Override
    public boolean onTwoFingerMoveAgainst(PointF startX, PointF startY, double dX, double dY) {
        if (mapDragging) {
            mapDragging = false;
            if (syncTripMapChangeCallback != null) {
                syncTripMapChangeCallback.onMapStartDragMove();
            }
        }

        if (isBetterStartBesting) {
            lastUserGestureTime = System.currentTimeMillis();
        }
        return false;
    }

    /**
     * 删除所有推荐点
     */
    @Override
    public void removeAllRecPoint() {
        if (null != mapElementsProcessor) {
            mapElementsProcessor.removeAllRecPoint();
        }
    }

    /**
     * @param poi 需要移除的推荐点
     */
    @Override
    public void removeRecPoint(RpcPoiBaseInfo poi) {
        if (null != mapElementsProcessor) {
            mapElementsProcessor.removeRecPoint(poi);
        }
    }

    /**
     * 上报弹窗隐藏
     */
    public void reportPopupHide() {
        if (null == sctxPassenger) {
            return;
        }
        sctxPassenger.reportPopupHide();
    }

    @Override
    public void resetBetterStartMarkerBestingFlag() {
        // Ends better-start selection, so modifyBestView stops using the gesture window.
        isBetterStartBesting = false;
    }

    /**
     * @param isAllowAutoBestView 是否允许自动最佳视野
     * @desc SCTX最佳视野管控
     */
    @Override
    public void setAllowAutoBestView(boolean isAllowAutoBestView) {
        if (sctxPassenger != null) {
            sctxPassenger.setAllowAutoBestView(isAllowAutoBestView);
        }
    }

    /**
     * 上层设置是否自动缩放 导航路线
     *
     * @param autoZoom
     */
    @Override
    public void setAutoZoomToNaviRoute(boolean autoZoom) {
        if (sctxPassenger != null) {
            sctxPassenger.setAutoZoomToNaviRoute(autoZoom);
        }
    }

    @Override
    public void setBetterStartMarkerCollisionStateChangeCallback(Function2<IMapElement, Boolean, Void> callback) {
        if (mapElementsProcessor != null) {
            mapElementsProcessor.setBetterStartMarkerCollisionStateChangeCallback(callback);
        }
    }

    /**
     * 设置车辆信息窗View提供者
     *
     * @param listener
     */
    @Override
    public void setCarInfoWindowViewProvider(ICarInfoWindowViewProvider listener) {
        this.carInfoWindowViewProvider = listener;
    }

    /**
     * 强制设置车辆 Marker 图片
     *
     * @param bmp 外部的图片。
     */
    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bmp) {
        if (sctxPassenger != null) {
            sctxPassenger.setCarMarkerBitmap(bmp);
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2-setCarMarkerBitmap() is called");
        }
        // A new car icon can change the info-window rect, so the resource position is retried; the
        // one-shot rule still applies.
        updateResourcePosition();
    }

    @Override
    public void setCarRotate(boolean isCarRotate) {
        if (sctxPassenger != null) {
            sctxPassenger.setCarRotate(isCarRotate);
        }
    }

    /**
     * 是否上报车辆展示埋点
     *
     * @param enable
     */
    @Override
    public void setCarShowOmegaReportEnable(boolean enable) {
        isCarShowOmegaEnable = enable;
    }

    @Override
    public void setDisplayStartMarker(boolean visible) {
        if (mapElementsProcessor != null) {
            mapElementsProcessor.setDisplayStartMarker(visible);
            // Changing start-marker display also ends better-start selection.
            isBetterStartBesting = false;
        }
    }

    /**
     * 终点Marker icon
     */
    @Override
    public void setEndMarkerIcon(SyncMarkerOption option) {
        if (mapElementsProcessor != null) {
            mapElementsProcessor.setEndMarkerIcon(option);
        }
    }

    /**
     * @param mapViewHeight       MapView高度
     * @param xpanelMinHeight     xpanel最小高度
     * @param currentXpanelHeight xpanel当前高度
     */
    public void setMapViewDisplayHeight(int mapViewHeight, int xpanelMinHeight, int currentXpanelHeight) {
        // The three heights are cached first so the animator's padding reset can replay them. When
        // best view is disabled the method returns here, and lastMapViewHeight and
        // lastXpanelHeight keep their older values.
        this.mapViewHeight = mapViewHeight;
        this.xpanelMinHeightValue = xpanelMinHeight;
        this.currentXpanelHeight = currentXpanelHeight;
        if (isModifyBestViewDisabled()) {
            return;
        }
        // Only a positive minimum replaces the stored xpanelMinHeight.
        if (xpanelMinHeight > 0) {
            this.xpanelMinHeight = xpanelMinHeight;
        }
        // Crossing the threshold downward hides the route bubble and crossing it upward shows it.
        // With 800 px, going from 900 to 700 hides, going from 700 to 900 shows, and a height
        // exactly 800 triggers neither.
        if (lastMapViewHeight > mRouteBubbleThreshold && mapViewHeight < mRouteBubbleThreshold) {
            if (sctxPassenger != null) {
                sctxPassenger.setRouteBubbleVisible(false);
            }
            handleXpanelState(currentXpanelHeight, "xpanle-down -setRouteBubbleVisible(false)");
        }
        if (lastMapViewHeight < mRouteBubbleThreshold && mapViewHeight > mRouteBubbleThreshold) {
            if (sctxPassenger != null) {
                sctxPassenger.setRouteBubbleVisible(true);
            }
            handleXpanelState(currentXpanelHeight, "xpanle-up-setRouteBubbleVisible true)");
        }
        // Sitting at the minimum height refreshes the margins. Leaving the minimum upward (last
        // height equal to it, current height larger) force-closes the route select dialog.
        if (xpanelMinHeight > 0 && currentXpanelHeight == xpanelMinHeight) {
            handleXpanelState(currentXpanelHeight, "drap up xpanel and force close dialog");
        }
        if (xpanelMinHeight > 0 && lastXpanelHeight == xpanelMinHeight && currentXpanelHeight > xpanelMinHeight) {
            if (sctxPassenger != null) {
                sctxPassenger.forceCloseRouteSelectDialog();
            }
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2---forceCloseRouteSelectDialog()");
        }
        SyncTripTraceLog.i(hashCode() + " TravelControllerV2  setMapViewDisplayHeight-mapViewHeight==" + mapViewHeight
                + "--xpanelMinHeight=" + xpanelMinHeight + "--- currentXpanelHeight=" + currentXpanelHeight
                + "--mRouteBubbleThreshold=" + mRouteBubbleThreshold);
        lastMapViewHeight = mapViewHeight;
        lastXpanelHeight = currentXpanelHeight;
    }

    /**
     * 更新地图边距
     *
     * @param left   左边距
     * @param right  右边距
     * @param top    上边距
     * @param bottom 下边距
     */
    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        // Left and right are raised to at least 20, so 10 becomes 20 and 25 stays 25; top and
        // bottom pass through unchanged.
        left = left <= 20 ? 20 : left;
        right = right <= 20 ? 20 : right;

        // The padding is cached before the early returns, so later best views and layout-height
        // changes use it even when it is not applied now.
        currentMapPadding = new Padding(left, top, right, bottom);

        // While the event-vote bottom view is open, the margins reach neither the passenger object
        // nor the map.
        if (sctxPassenger != null && sctxPassenger.isEventVoteBottomViewOpen()) {
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2-setNavigationLineMargin() traffic dialog opening...");
            return;
        }

        if (isModifyBestViewDisabled()) {
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2-setNavigationLineMargin() isModifyBestViewDisable...");
            return;
        }
        if (sctxPassenger != null) {
            sctxPassenger.setNavigationLineMargin(left, right, top, bottom);
            if (map != null) {
                MapVendor mapVendor = map.getMapVendor();
                // The map is padded directly only for this vendor and outside the new on-trip
                // mode. Padding and setPadding take left, top, right, bottom, whereas this
                // method's parameters are left, right, top, bottom.
                if (mapVendor != null && mapVendor == MapVendor.DIDI) {
                    if (!isOnTripNewMode()) {
                        map.setPadding(left, top, right, bottom);
                    }
                }
            }
        }
        SyncTripTraceLog.i(hashCode() + " TravelControllerV2-setNavigationLineMargin() is called:left=" + left + ",right=" + right + ",top=" + top + ",bottom=" + bottom);
    }

    @Override
    public void setPushAbilityProvider(IPushAbilityProvider provider) {
        this.pushAbilityProvider = provider;
    }

    @Override
    public void setRectPositionParam(RectPositionParam param) {
        rectPositionParam = param;
    }

    @Override
    public void updateRectPosition(RectPositionParam rectPositionParam) {
        setRectPositionParam(rectPositionParam);
    }

    // ITravelController / IController methods under the V1 controller's names, done by the V2
    // methods that do the same work.

    @Override
    public void start3() {
        // start3 and show both start the trip, and starting again restarts the loop engine.
        startSyncTrip();
    }

    @Override
    public void pause() {
        onPause();
    }

    @Override
    public void destroy() {
        onDestory();
    }

    @Override
    public void show() {
        startSyncTrip();
    }

    @Override
    public void hide() {
        // Hiding is a full stop with isAICareTogether false, so an open real-photo dialog is
        // closed.
        stopSyncTrip(false);
    }

    @Override
    public void clear() {
        // clear only re-frames the map and removes nothing.
        modifyBestView();
    }

    @Override
    public void updateOrderProperty(@NonNull SyncTripOrderProperty orderProperty) {
        setSyncTripOrderProperty(orderProperty);
    }

    @Override
    public void handlePushData(byte[] pushData) {
        // Raw bytes take the push-data path, which tags them for the handler's push staleness
        // check.
        onPushMsgReceived(pushData);
    }

    @Override
    public void handlePushMessage(SyncTripPushMessage pushMessage) {
        onPushMsgReceived(pushMessage);
    }

    @Override
    public void updateRoute(List<LatLng> points, List<IMapElement> lines) {
        setZoomPointsElements(points, lines);
    }

    @Override
    public void setOrderId(String orderId) {
        // The next order property update overwrites this with the property's own order id.
        this.orderId = orderId;
    }

    /**
     * V2 takes the travel id from the order property (orderProperty.travelId).
     */
    @Override
    public void setTravelId(String travelId) {
    }

    /**
     * V2 draws the walk line from setWalkLineOption.
     */
    @Override
    public void setWalkLineVisible(boolean isWalkLineVisible) {
    }

    @Override
    public void setMarkerIcon(BitmapDescriptor iconBitmap) {
        setCarMarkerBitmap(iconBitmap);
    }

    @Override
    public int getStartMarkerResId() {
        return initInfo != null ? initInfo.getStartMarkerResId() : 0;
    }

    @Override
    public int getEndMarkerResId() {
        return initInfo != null ? initInfo.getEndMarkerResId() : 0;
    }

    @Override
    public boolean isRunning() {
        return isSyncTripRunning();
    }

    @Override
    public void setMapPadding(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        setNavigationLineMargin(paddingLeft, paddingRight, paddingTop, paddingBottom);
    }

    /**
     * 设置同步行程，路线变化的回调
     *
     * @param routeChangedCallback
     */
    @Override
    public void setRouteChangeCallback(ISyncTripRouteChangedCallback routeChangedCallback) {
        // Adds each callback once, judged by equals. A null can be added once and is skipped when
        // notifying.
        if (null != routeChangedCallbacks && !routeChangedCallbacks.contains(routeChangedCallback)) {
            routeChangedCallbacks.add(routeChangedCallback);
        }
    }

    /**
     * 设置路线终点监听
     *
     * @param listener
     */
    @Override
    public void setRouteEndPointListener(IRouteEndPointListener listener) {
        this.routeEndPointListener = listener;
    }

    /**
     * 设置路径数据变化监听
     *
     * @param listener
     */
    @Override
    public void setRouteInfoChangedListener(IRouteInfoChangedListener listener) {
        this.routeInfoChangedListener = listener;

        // The wrapper is installed only if the passenger object exists; the field is stored either
        // way, and the handler calls it directly.
        if (null != sctxPassenger) {
            sctxPassenger.setRouteInfoChangedListener(new IRouteInfoChangedListener() {

                @Override
                public void onRouteInfoChanged() {
                    if (routeInfoChangedListener != null) {
                        routeInfoChangedListener.onRouteInfoChanged();
                    }
                    // 每次拿到新路线后，重置上一次的eda
                    lastDrivingEda = 0;
                    lastSaveEdaTime = 0;

                    // With the sample reset to zero, this check only records a baseline and hides
                    // the cost. hasHideGetOffEarly is then cleared so the next route response can
                    // decide again.
                    checkOnTripWalkCost2(TravelControllerV2.this);

                    // 重置提前下车隐藏标记
                    hasHideGetOffEarly = false;
                }

                @Override
                public void onRouteRequestSuccess(@Nullable List<Long> availablePreferences) {
                    if (routeInfoChangedListener != null) {
                        routeInfoChangedListener.onRouteRequestSuccess(availablePreferences);
                    }
                }

                @Override
                public void onRouteRequestFailed(int roomId, String msg) {
                    if (routeInfoChangedListener != null) {
                        routeInfoChangedListener.onRouteRequestFailed(roomId, msg);
                    }
                }

                @Override
                public int getPassPointResId(int odType, int entrance) {
                    // Without a host listener, the interface's default method supplies the
                    // resource id.
                    return routeInfoChangedListener == null ? IRouteInfoChangedListener.super.getPassPointResId(odType, entrance)
                            : routeInfoChangedListener.getPassPointResId(odType, entrance);
                }

                @Override
                public void isEtaEdaInit(boolean isInit) {
                    if (routeInfoChangedListener != null) {
                        routeInfoChangedListener.isEtaEdaInit(isInit);
                    }
                }
            });
        }
    }

    /**
     * 设置途径点信息回调
     *
     * @param routePassPointInfoCallback
     */
    @Override
    public void setRoutePassPointInfoCallback(ISyncTripRoutePassPointInfoCallback routePassPointInfoCallback) {
        if (null != routePassPointInfoCallbacks && !routePassPointInfoCallbacks.contains(routePassPointInfoCallback)) {
            routePassPointInfoCallbacks.add(routePassPointInfoCallback);
        }
    }

    /**
     * 设置路线纹理
     */
    @Override
    public void setRouteTexture(String path, int distanceLeaveMylocation) {
        if (sctxPassenger != null) {
            sctxPassenger.setRouteTexture(path, distanceLeaveMylocation);
        }
    }

    /**
     * 设置是否支持停车场
     */
    @Override
    public void setSupportParking(boolean isSupportParking) {
        if (poiReqProcessor != null) {
            poiReqProcessor.setSupportParking(isSupportParking);
        }
    }

    @Override
    public void setSyncSceneCallback(ISyncSceneCallback callback) {
        if (sctxPassenger != null) {
            sctxPassenger.setSyncSceneCallback(callback);
        }
    }

    /**
     * 设置车辆信息回调
     */
    @Override
    public void setSyncTripCarInfoCallback(ISyncTripCarInfoCallback syncTripCarInfoCallback) {
        this.syncTripCarInfoCallback = syncTripCarInfoCallback;
    }

    /**
     * 设置地图变化回调监听
     *
     * @param syncTripMapChangeCallback
     */
    @Override
    public void setSyncTripMapChangeCallback(ISyncTripMapChangeCallback syncTripMapChangeCallback) {
        this.syncTripMapChangeCallback = syncTripMapChangeCallback;
        // The same callback is shared with the passenger object and the marker processor. The
        // controller itself uses it for drag starts, minibus end icons and end-marker changes.
        if (sctxPassenger != null) {
            sctxPassenger.setSyncTripMapChangeCallback(syncTripMapChangeCallback);
        }
        if (mapElementsProcessor != null) {
            mapElementsProcessor.setSyncTripMapChangeCallback(syncTripMapChangeCallback);
        }
    }

    /**
     * 更新订单信息
     */
    @Override
    public void setSyncTripOrderProperty(@NonNull SyncTripOrderProperty property) {
        // All change flags compare the old property with the new one before the field is replaced.
        boolean isStartAddressChage = CommonUtils.isStartAddressChange(orderProperty, property);
        boolean isPickUpAddressChange = CommonUtils.isPickUpAddressChange(orderProperty, property);
        boolean isEndAddressChage = CommonUtils.isEndAddressChange(orderProperty, property);

        boolean isConfirmBusEndStationChange = CommonUtils.isConfirmEndOdPoint(orderProperty, property);
        boolean isMiniBusStartAddressChange = CommonUtils.isMiniBusStartAddressChange(orderProperty, property);
        boolean isConfirmDropOffChange = CommonUtils.isConfirmDripOffPoint(orderProperty, property);
        boolean isUpdateIdChanged = CommonUtils.isUpdateIdChanged(orderProperty, property);

        // currentOrderStage is updated only at the end, so the stage checks below compare the new
        // stage with the stage of the previous call.
        orderProperty = property;
        SyncTripTraceLog.i(hashCode() + " TravelControllerV2-setSyncTripOrderProperty() new is called: SyncTripOrderProperty ="
                + orderProperty + "--isStartAddressChage=" + isStartAddressChage
                + "--isConfirmBusEndStationChange=" + isConfirmBusEndStationChange
                + "--isMiniBusStartAddressChange=" + isMiniBusStartAddressChange);

        //判断sctxPassenger是否创建成功
        if (sctxPassenger == null) {
            // The property is kept even without a passenger object, but nothing is drawn or
            // requested.
            return;
        }

        // Stage -1 draws the waiting markers at the order start and sets the loop to stage 3. A
        // start anchor equal to Float.MIN_VALUE means unset, so the overload without anchors is
        // used.
        if (orderProperty.orderStage == -1) {
            if (mapElementsProcessor != null) {
                float wqResIdU = initInfo.getStartMarkerResIdU();
                float wqResIdV = initInfo.getStartMarkerResIdV();
                if (wqResIdU == Float.MIN_VALUE || wqResIdV == Float.MIN_VALUE) {
                    // 未设置锚点，使用默认的
                    mapElementsProcessor.showWaitPickStageMarkers(orderProperty.orderStartPosition, initInfo.getStartMarkerResId(), orderProperty);
                } else {
                    SyncTripOdPoint point = new SyncTripOdPoint(initInfo.getStartMarkerResId(), wqResIdU, wqResIdV);
                    mapElementsProcessor.showWaitPickStageMarkers(orderProperty.orderStartPosition, point, orderProperty);
                }
            }

            routeDataProcessor.setOrderStage(3);
        }

        // 接驾中
        if (orderProperty.orderStage == 3) {
            //是否刚进入该状态
            if (currentOrderStage != 3) {

                // Entering stage 3 from any other stage requests the start AOI and park line. It
                // then draws either the normal pickup markers with the guide picture or the
                // minibus waiting markers.
                poiReqProcessor.requestStartPoiAoi(orderProperty);
                poiReqProcessor.getParkLine("start", 1, orderProperty);

                //设置起点等marker
                if (null == orderProperty || null == orderProperty.miniBusStartOdPoint) {
                    if (mapElementsProcessor != null) {
                        mapElementsProcessor.showWaitPickStageMarkers(initInfo, orderProperty, isOnTripNewMode());
                        mapElementsProcessor.requestPickupGuidePic(initInfo, orderProperty);
                    }
                } else {
                    miniBusProcessor.showMiniBusWaitStageMarkers(orderProperty, sctxPassenger.getMiniBusToken(),
                            getMiniBusStationParam());
                }
                routeDataProcessor.setOrderStage(3);
                if (isCarShowOmegaEnable) {
                    SyncTripOmegaUtil.pub_wyctaxi_middlepage_section_count_bt(property.orderId, property.driverId, property.bizType);
                }
            }

            // miniBus 上车站点变化
            if (currentOrderStage == 3) {
                // On a repeated stage-3 update, a changed minibus start redraws the minibus
                // markers.
                if (null != orderProperty && null != orderProperty.miniBusStartOdPoint && isMiniBusStartAddressChange) {
                    miniBusProcessor.showMiniBusWaitStageMarkers(orderProperty, sctxPassenger.getMiniBusToken(),
                            getMiniBusStationParam());
                }
            }
            // 起点变化
            if (currentOrderStage == 3 && isStartAddressChage) {
                // A changed start closes an open real-photo dialog and tells the host with
                // CloseType.OTHER before the markers are redrawn.
                if (SyncTripRealPicUtil.isRealDialogOpen()) {
                    // 关闭真实照片弹窗
                    SyncTripRealPicUtil.closeRealPicDialog();
                    if (initInfo != null && initInfo.getRealPicCallback() != null) {
                        initInfo.getRealPicCallback().onCloseRealPicDialog(CloseType.OTHER);
                    }
                }
                //修改接驾点图标
                if (!stopped && mapElementsProcessor != null) {

                    if (currentOrderStage == 3) {
                        poiReqProcessor.getParkLine("start", 1, orderProperty);
                    }
                    SyncTripTraceLog.i(hashCode() + " changeStartMarker" + "--OrderStartAddressName==" + initInfo.getOrderStartAddressName());
                    if (mapElementsProcessor != null && orderProperty != null && orderProperty.orderStartPoint != null) {
                        // A resId of 0 falls back to the init-info start icon; both paths request
                        // the guide picture again.
                        if (orderProperty.orderStartPoint.resId != 0) {
                            mapElementsProcessor.showWaitPickStageMarkers(orderProperty.orderStartPosition, orderProperty.orderStartPoint, orderProperty);
                            mapElementsProcessor.requestPickupGuidePic(initInfo, orderProperty);
                        } else {
                            mapElementsProcessor.showWaitPickStageMarkers(
                                    orderProperty.orderStartPosition, initInfo.getStartMarkerResId(), orderProperty);
                            mapElementsProcessor.requestPickupGuidePic(initInfo, orderProperty);
                        }
                    }

                    // 旧起点
                    if (mapElementsProcessor != null && orderProperty != null && orderProperty.orderOldStartPoint != null) {
                        // An old start with both anchors set is drawn from the point itself. An
                        // anchor of -1 draws it from position, icon and name only.
                        if (orderProperty.orderOldStartPoint.authorU != -1 && orderProperty.orderOldStartPoint.authorV != -1) {
                            mapElementsProcessor.showWaitPickStageOldStartMarker(orderProperty.orderOldStartPoint);
                        } else {
                            mapElementsProcessor.showWaitPickStageOldStartMarker(orderProperty.orderOldStartPoint.pointLatLng,
                                    orderProperty.orderOldStartPoint.resId, orderProperty.orderOldStartPoint.pointPoiName);
                        }
                    }
                } else {
                    SyncTripTraceLog.i(hashCode() + " TravelControllerV2 changeStartMarker--）--return");
                }
                // 地址变化后，单独请求aoi信息
                poiReqProcessor.requestStartPoiAoi(orderProperty);
            }
            // 接驾点变化
            if (currentOrderStage == 3 && isPickUpAddressChange) {
                if (mapElementsProcessor != null) {
                    mapElementsProcessor.changePickUpMarker(orderProperty);
                }
            }

            // 司机已到达
            if (orderProperty.orderStage == 3 && orderProperty.isDriverArrived) {

                // Runs on every stage-3 update while the driver is marked as arrived, not just the
                // first, so the AOI request, arrival handling and toast broadcast repeat.
                poiReqProcessor.requestStartPoiAoi(orderProperty);

                if (sctxPassenger != null) {
                    sctxPassenger.onDriverArrived();
                }

                SyncTripRealPicUtil.sendRealPicBroadcastToast(appContext);
            }
        }

        // 送驾中
        if (orderProperty.orderStage == 4) {
            //是否刚进入该状态
            if (currentOrderStage != 4) {

                // Entering stage 4 closes the photo dialog with a charging toast and removes the
                // start-side overlays. It then draws the end park line, the end AOI when walk
                // navigation is on, and the on-trip markers.
                if (SyncTripRealPicUtil.isRealDialogOpen()) {
                    // 关闭真实照片弹窗
                    SyncTripRealPicUtil.closeRealPicDialog();
                    if (initInfo != null && initInfo.getRealPicCallback() != null) {
                        initInfo.getRealPicCallback().onCloseRealPicDialog(CloseType.OTHER);
                    }
                }
                SyncTripRealPicUtil.sendRealPicBroadcastToast(appContext, R.string.sync_start_charging);
                SyncTripRealPicUtil.sendRealPicBroadcastClose(appContext);

                // 清除停车点折线
                poiReqProcessor.removeParkLine();
                poiReqProcessor.removeStartFence();
                //清除起点品牌图标
                poiReqProcessor.removeStartBrandMarker();
                //清除人群热点标记点
                poiReqProcessor.removePoiInfoMarker();

                // 获取终点停车点折线
                poiReqProcessor.getParkLine("end", 0, orderProperty);
                if (ApolloUtil.isUseWalkNviOnTripAndEnd()) {
                    poiReqProcessor.requestEndPoiAoi(orderProperty);
                }

                // Normal orders replace the waiting markers with on-trip markers. Minibus orders
                // replace the minibus waiting markers, using the current route end.
                if (null == orderProperty || null == orderProperty.miniBusStartOdPoint) {
                    //设置途径点和终点
                    if (mapElementsProcessor != null) {
                        mapElementsProcessor.removeWaitPickStagePassPointAndEndMarkers();
                        mapElementsProcessor.showOnTripStageMarkers(initInfo, orderProperty,
                                ApolloUtil.isUseWalkNviOnTripAndEnd());
                    }
                } else {
                    miniBusProcessor.removeMiniBusWaitStageMarker();
                    miniBusProcessor.showMiniBusOnTripStageMarker(orderProperty,
                            sctxPassenger != null ? sctxPassenger.getMiniBusToken() : "", currentRouteEndPoint,
                            getMiniBusStationParam());
                }

                if (null != sctxPassenger) {
                    sctxPassenger.setAutoZoomToNaviRoute(true);
                }

                routeDataProcessor.setOrderStage(4);
            }

            // 从接驾切换到送驾
            if (currentOrderStage == 3 && orderProperty.orderStage == 4) {
                // Only a direct step from stage 3 to stage 4 hooks the animator in new mode and
                // logs whether the car was on the map.
                if (isOnTripNewMode()) {
                    if (sctxPassenger != null) {
                        if (tripAnimatorController != null) {
                            tripAnimatorController.setTripAnimationListener(sctxPassenger);
                        }
                    }
                }
                if (sctxPassenger != null && isCarShowOmegaEnable) {
                    boolean isCarOnMap = sctxPassenger.getDriverPoint() != null;
                    SyncTripOmegaUtil.pub_wyctaxi_middlepage_section_success_bt(isCarOnMap ? 1 : 0,
                            orderProperty.orderId, orderProperty.driverId, orderProperty.bizType);
                }
            }

            // An end change within stage 4, with walk navigation on, first moves the end marker.
            // The init-info icon and anchors are used when the point or its icon is missing. The
            // walk line from the route end is then redrawn if a route end is known.
            if (currentOrderStage == 4 && orderProperty.orderStage == 4 &&
                    isEndAddressChage && ApolloUtil.isUseWalkNviOnTripAndEnd()) {
                // 第一步：更新终点
                SyncTripTraceLog.i(hashCode() + " TravelControllerV2 changeEndMarker--orderDestPoint=" + orderProperty.orderDestPoint + "--mCurrentRouteEndPoint=" + currentRouteEndPoint);
                SyncTripOdPoint point = orderProperty.orderDestPoint;
                if (point == null || point.resId == 0) {
                    int index = initInfo.getEndMarkerResId();
                    float wqResIdU = initInfo.getEndMarkerResIdU();
                    float wqResIdV = initInfo.getEndMarkerResIdV();
                    SyncTripOdPoint netCarOrderDestPoint = new SyncTripOdPoint(index, wqResIdU, wqResIdV);
                    mapElementsProcessor.changeEndMarker(orderProperty.orderDestPosition, netCarOrderDestPoint, true, orderProperty.orderDestPoint != null ? orderProperty.orderDestPoint.pointPoiName : "");
                } else {
                    mapElementsProcessor.changeEndMarker(orderProperty.orderDestPosition, point, true, orderProperty.orderDestPoint.pointPoiName);
                }

                // 第二步：更新步导线
                if (null != currentRouteEndPoint) {
                    requestWalkLine(currentRouteEndPoint, orderProperty.orderDestPosition, walkNavigationLineCallback);
                    poiReqProcessor.requestEndPoiAoi(orderProperty);
                }
            }

            // miniBus 下车站点变化
            if (orderProperty.orderStage == 4 &&
                    isConfirmBusEndStationChange) {
                // A changed minibus end station redraws its markers and the walk line from the
                // route end.
                miniBusProcessor.showMiniBusOnTripStageMarker(orderProperty,
                        sctxPassenger != null ? sctxPassenger.getMiniBusToken() : "",
                        currentRouteEndPoint, getMiniBusStationParam());
                if (null != currentRouteEndPoint) {
                    requestWalkLine(currentRouteEndPoint, orderProperty.orderDestPosition, walkNavigationLineCallback);
                }
            }

            // 拼车 下车点变化
            if (orderProperty.orderStage == 4 && isConfirmDropOffChange) {
                // A changed carpool drop-off point redraws the drop-off marker.
                SyncTripTraceLog.i(hashCode() + " TravelControllerV2 OnTrip isConfirmDropOffChange dropOffPoint: " + orderProperty.dropOffPoint);
                if (mapElementsProcessor != null) {
                    mapElementsProcessor.changeDropOffMarker(orderProperty);
                }
            }
        }

        // 更新各点marker锚点和名称位置
        if (null != mapElementsProcessor) {
            // Anchors and name positions are refreshed on every update for the start, end, pickup
            // and drop-off markers. Here -1 means unset, and a marker anchor changes only when
            // both U and V are set.
            if (null != property.orderStartPoint) {
                if (null != mapElementsProcessor.getOrderStartMarker()) {
                    if (property.orderStartPoint.authorU != -1 && property.orderStartPoint.authorV != -1) {
                        mapElementsProcessor.getOrderStartMarker().setAnchor(property.orderStartPoint.authorU, property.orderStartPoint.authorV);
                    }
                }
                if (null != mapElementsProcessor.getOrderStartAddressNameMarkerWrapper()) {
                    if (null != property.orderStartPoint.textSideType) {
                        mapElementsProcessor.getOrderStartAddressNameMarkerWrapper().setAddressTextSideType(property.orderStartPoint.textSideType);
                    }
                    if (property.orderStartPoint.nameMarkerAddAuthorU != -1) {
                        mapElementsProcessor.getOrderStartAddressNameMarkerWrapper().addAuthorUByTextSideLeftOrRight(property.orderStartPoint.nameMarkerAddAuthorU);
                    }
                    if (property.orderStartPoint.nameMarkerAddAuthorV != -1) {
                        mapElementsProcessor.getOrderStartAddressNameMarkerWrapper().addAuthorVByTextSideTopAndBottom(property.orderStartPoint.nameMarkerAddAuthorV);
                    }
                }
            }

            if (null != property.orderDestPoint) {
                if (null != mapElementsProcessor.getOrderEndMarker()) {
                    if (property.orderDestPoint.authorU != -1 && property.orderDestPoint.authorV != -1) {
                        mapElementsProcessor.getOrderEndMarker().setAnchor(property.orderDestPoint.authorU, property.orderDestPoint.authorV);
                    }
                }
                if (null != mapElementsProcessor.getOrderEndAddressNameMarkerWrapper()) {
                    if (null != property.orderDestPoint.textSideType) {
                        mapElementsProcessor.getOrderEndAddressNameMarkerWrapper().setAddressTextSideType(property.orderDestPoint.textSideType);
                    }
                    if (property.orderDestPoint.nameMarkerAddAuthorU != -1) {
                        mapElementsProcessor.getOrderEndAddressNameMarkerWrapper().addAuthorUByTextSideLeftOrRight(property.orderDestPoint.nameMarkerAddAuthorU);
                    }
                    if (property.orderDestPoint.nameMarkerAddAuthorV != -1) {
                        mapElementsProcessor.getOrderEndAddressNameMarkerWrapper().addAuthorVByTextSideTopAndBottom(property.orderDestPoint.nameMarkerAddAuthorV);
                    }
                }
            }

            if (null != property.pickUpPoint) {
                if (null != mapElementsProcessor.getPickUpMarker()) {
                    if (property.pickUpPoint.authorU != -1 && property.pickUpPoint.authorV != -1) {
                        mapElementsProcessor.getPickUpMarker().setAnchor(property.pickUpPoint.authorU, property.pickUpPoint.authorV);
                    }
                }

                if (null != mapElementsProcessor.getPickUpNameMarker()) {
                    if (null != property.pickUpPoint.textSideType) {
                        mapElementsProcessor.getPickUpNameMarker().setAddressTextSideType(property.pickUpPoint.textSideType);
                    }
                    if (property.pickUpPoint.nameMarkerAddAuthorU != -1) {
                        mapElementsProcessor.getPickUpNameMarker().addAuthorUByTextSideLeftOrRight(property.pickUpPoint.nameMarkerAddAuthorU);
                    }
                    if (property.pickUpPoint.nameMarkerAddAuthorV != -1) {
                        mapElementsProcessor.getPickUpNameMarker().addAuthorVByTextSideTopAndBottom(property.pickUpPoint.nameMarkerAddAuthorV);
                    }
                }
            }

            if (null != property.dropOffPoint) {
                if (null != mapElementsProcessor.getDropOffMarker()) {
                    if (property.dropOffPoint.authorU != -1 && property.dropOffPoint.authorV != -1) {
                        mapElementsProcessor.getDropOffMarker().setAnchor(property.dropOffPoint.authorU, property.dropOffPoint.authorV);
                    }
                }

                if (null != mapElementsProcessor.getDropOffNameMarker()) {
                    if (null != property.dropOffPoint.textSideType) {
                        mapElementsProcessor.getDropOffNameMarker().setAddressTextSideType(property.dropOffPoint.textSideType);
                    }
                    if (property.dropOffPoint.nameMarkerAddAuthorU != -1) {
                        mapElementsProcessor.getDropOffNameMarker().addAuthorUByTextSideLeftOrRight(property.dropOffPoint.nameMarkerAddAuthorU);
                    }
                    if (property.dropOffPoint.nameMarkerAddAuthorV != -1) {
                        mapElementsProcessor.getDropOffNameMarker().addAuthorVByTextSideTopAndBottom(property.dropOffPoint.nameMarkerAddAuthorV);
                    }
                }
            }
        }

        if (null != sctxPassenger) {
            if (null != orderProperty) {
                // Order ids are refreshed on every update; HTTP requests and push filtering read
                // orderId.
                orderId = orderProperty.orderId;
                lastOrderId = orderProperty.lastOrderId;

                // 送驾阶段不传上一单id
                String requestLastOrderId = orderProperty.orderStage == 4 ? null : lastOrderId;

                // No previous order id is sent in stage 4. The start position is used for both the
                // start and the get-on position.
                PsgOrderProperty.Builder builder = new PsgOrderProperty.Builder();
                builder.setOrderId(orderProperty.orderId).setBizType(orderProperty.bizType)
                        .setMapBizType(orderProperty.mapBizType)
                        .setOrderStage(orderProperty.orderStage).setOrderStartPosition(orderProperty.orderStartPosition)
                        .setOrderGetonPosition(orderProperty.orderStartPosition)
                        .setOrderDestPosition(orderProperty.orderDestPosition).setToken(orderProperty.token).setDriverId(orderProperty.driverId)
                        .setTravelId(orderProperty.travelId).setLastOrderId(requestLastOrderId)
                        .setNetCarPlatformSyncTrip(orderProperty.isNetCarPlatformSyncTrip)
                        .setSfcParam(orderProperty.sfcParam);
                if (orderProperty.orderStartPoint != null) {
                    builder = builder.setOrderStartPoint(CommonUtils.converteSyncTripOdPointToPsg(orderProperty.orderStartPoint));
                }
                if (orderProperty.orderStartPosition != null) {
                    builder = builder.setOrderGetOnPoint(CommonUtils.converteSyncTripOdPointToPsg(orderProperty.orderStartPoint));
                }
                if (orderProperty.orderDestPoint != null) {
                    builder = builder.setOrderDestPoint(CommonUtils.converteSyncTripOdPointToPsg(orderProperty.orderDestPoint));
                }
                List<SyncTripOdPoint> orderApproachPoints = orderProperty.orderApproachPoints;
                // Approach points are converted one by one, and null entries are skipped.
                if (orderApproachPoints != null) {
                    ArrayList<PsgSyncTripOdPoint> approachPoints = new ArrayList<>();
                    for (SyncTripOdPoint point : orderApproachPoints) {
                        if (point != null) {
                            approachPoints.add(CommonUtils.converteSyncTripOdPointToPsg(point));
                        }
                    }
                    builder = builder.setOrderApproachPoints(approachPoints);
                }
                List<SyncTripOdPoint> orderTravelPoints = orderProperty.orderTravelPoints;
                // Travel points copy only the name, POI id, choose flag, location and OD type.
                if (orderTravelPoints != null) {
                    ArrayList<PsgSyncTripOdPoint> travelPoints = new ArrayList<>();
                    for (SyncTripOdPoint point : orderTravelPoints) {
                        if (point != null) {
                            PsgSyncTripOdPoint psgPoint = new PsgSyncTripOdPoint();
                            psgPoint.pointPoiName = point.pointPoiName;
                            psgPoint.pointPoiId = point.pointPoiId;
                            psgPoint.pointChooseFlag = point.pointChooseFlag;
                            psgPoint.pointLatLng = point.pointLatLng;
                            psgPoint.odType = point.odType;
                            travelPoints.add(psgPoint);
                        }
                    }
                    builder = builder.setOrderTravelPoints(travelPoints);
                }
                PsgOrderProperty net = builder.setPolicyInfo(orderProperty.policyInfo).setUserId(initInfo.getUserId())
                        .setAccess_key_id(orderProperty.access_key_id).setOrigin_id(orderProperty.origin_id)
                        .setClient_type(orderProperty.client_type)
                        .setUser_type(orderProperty.user_type).setTerminal_id(orderProperty.terminal_id)
                        .setSDKMapType(orderProperty.SDKMapType).setDriverArrived(orderProperty.isDriverArrived)
                        .setUpdateId(orderProperty.updateId)
                        .setThirdOrderId(orderProperty.thirdOrderId)
                        .setNeedCheckOdPoints(initInfo.isNeedCheckOdPoints()).build();
                // The passenger object gets the new property before any route request below, so a
                // request built afterwards uses it.
                sctxPassenger.setOrderProperty(net);

                // On the step from stage 3 to stage 4, lastRouteRequestTime is set before the
                // fetch, so the handler drops loop and push data started earlier. Otherwise a
                // changed updateId triggers one fetch.
                if (currentOrderStage == 3 && orderProperty.orderStage == 4) {
                    //送驾中的第一次请求用http请求
                    lastRouteRequestTime = System.currentTimeMillis();
                    requestRouteData(false);
                }
                //updateId变化时重新请求一次
                else if (isUpdateIdChanged) {
                    requestRouteData(false);
                }
                // The stage is recorded only now, after every comparison above.
                currentOrderStage = orderProperty.orderStage;

                boolean isHKFugu = PoiBaseLibApolloUtil.isHKGoogleRequest(appContext);
                SyncTripTraceLog.i(hashCode() + "v2 CommonUtils.doneHKGoogleTripRequest： " + hkGoogleRequested + "_apollo:" + isHKFugu);
                // This extra trip request is sent at most once per controller, and only when
                // PoiBaseLibApolloUtil enables it.
                if (!hkGoogleRequested && isHKFugu) {
                    hkGoogleRequested = true;
                    CommonUtils.requestGoogleTrip(appContext, initInfo, net);
                }
            }
        }
    }

    /**
     * 设置同步行程，状态变化的回调
     *
     * @param syncTripStageChangeCallback
     */
    @Override
    public void setSyncTripStageChangeCallback(ISyncTripStageChangeCallback syncTripStageChangeCallback) {
        if (sctxPassenger != null) {
            sctxPassenger.setSyncTripStageChangeCallback(syncTripStageChangeCallback);
        }
    }

    /**
     * 设置同步行程回调
     */
    public void setSyncV2CommonCallback(ISyncV2CommonCallBack syncV2CommonCallback) {
        // The walk-line callback also reads this field to report minutes and metres.
        this.syncV2CommonCallBack = syncV2CommonCallback;
        if (null != sctxPassenger) {
            sctxPassenger.setSyncV2CommonCallback(syncV2CommonCallback);
        }
    }

    @Override
    public void setWalkInfoProvider(IWalkInfoProvider walkInfoProvider) {
        this.walkInfoProvider = walkInfoProvider;
    }

    @Override
    public void setWalkLineOption(@Nullable WalkLineOption option) {
        if (walkInfoProvider != null) {
            // Ignored until a walk info provider is set.
            walkInfoProvider.setWalkLineOption(option, walkNavigationLineCallback, buildWalkingGuideInfo());
        }
    }

    @Override
    public void setZoomPointsElements(List<LatLng> points, List<IMapElement> elements) {
        // Stored by reference for zoomToRouteBestView and also passed to the passenger object.
        this.zoomPoints = points;
        this.zoomElements = elements;

        if (null != sctxPassenger) {
            sctxPassenger.setZoomPointsElements(points, elements);
        }
    }

    /**
     * 展示新的更优上车点
     */
    @Override
    public void showNewBetterDeparturePoint() {
        if (sctxPassenger != null) {
            // Posted to the handler, so the re-frame runs after the current main-thread work.
            syncTripHandler.post(this::modifyBestView);
        }
    }

    @Override
    public void showRecPoint(View view, Bitmap bitmap, RpcPoiBaseInfo info, BetterPointType type) {
        if (mapElementsProcessor != null) {
            mapElementsProcessor.showRecPoint(view, bitmap, info, type);
        }
    }

    /**
     * 启动动效
     *
     * @param delay 延迟启动
     */
    @Override
    public void startOrderAnimation(int delay) {
        if (tripAnimatorController != null) {
            tripAnimatorController.startOrderAnimation(delay);
        }
    }

    /**
     * 开启同步SDK
     */
    @Override
    public void startSyncTrip() {
        // Requires an order property, so setSyncTripOrderProperty must run first.
        if (sctxPassenger == null || orderProperty == null) {
            return;
        }
        SyncTripTraceLog.i(hashCode() + " TravelControllerV2-startSyncTrip() is called －> start");

        /* 展示本界面 */
        sctxPassenger.show();
        // stopped is cleared after show and passed to every processor so their checks agree.
        stopped = false;

        if (mapElementsProcessor != null) {
            // 设置同步行程是否停止
            mapElementsProcessor.setSctxStoped(stopped);
        }

        if (miniBusProcessor != null) {
            miniBusProcessor.setSctxStoped(stopped);
        }

        poiReqProcessor.setSctxStop(stopped);

        /* 启动循环任务 */
        routeDataProcessor.stopLoopEngine();
        // Stopping before starting restarts the loop engine on every call.
        routeDataProcessor.startLoopEngine();

        map.addOnMapAllGestureListener(this);

        refreshEdaProcessor.setSctxStoped(stopped);
        refreshEdaProcessor.registerControlEtaEdaRefreshReceiver();
        SyncTripTraceLog.i(hashCode() + " TravelControllerV2-startSyncTrip() is called －> end");
    }

    @Override
    public void stopSyncTrip(boolean isAICareTogether) {
        // stopped and stage 0 are set even without a passenger object. Stage 0 makes the next
        // stage-3 or stage-4 update count as entering that stage.
        SyncTripTraceLog.i(hashCode() + " TravelControllerV2-stopSyncTrip() is called -> start");
        stopped = true;
        currentOrderStage = 0;

        if (sctxPassenger == null) {
            return;
        }

        /* 销毁本界面 */
        sctxPassenger.hide();
        // Hides and destroys the passenger object; a later startSyncTrip only calls show on it.
        sctxPassenger.destroy();

        /* 停止循环任务 */
        if (routeDataProcessor.isLoopRunning()) {
            routeDataProcessor.stopLoopEngine();
        }

        if (mapElementsProcessor != null) {
            // 设置同步行程是否停止
            mapElementsProcessor.setSctxStoped(stopped);
            //移除途径点、终点起点
            mapElementsProcessor.removeAllPassPoints();
            mapElementsProcessor.removeStartAndEndMarkers();
            mapElementsProcessor.removeWaitPickStagePassPointMarkers();
            mapElementsProcessor.hideActionView();
        }

        poiReqProcessor.setSctxStop(stopped);
        if (miniBusProcessor != null) {
            miniBusProcessor.setSctxStoped(stopped);
        }
        // 同步行程结束时，关闭真实照片弹窗
        if (SyncTripRealPicUtil.isRealDialogOpen() && !isAICareTogether) {
            SyncTripRealPicUtil.closeRealPicDialog();
        }
        if (null != map) {
            //移除地图手势
            map.removeOnMapAllGestureListener(this);

            /* 移除围栏 */
            poiReqProcessor.removeStartEndFence();

            /* 移除起点品牌图标 */
            poiReqProcessor.removeStartBrandMarker();

            /* 移除人群热点 */
            poiReqProcessor.removePoiInfoMarker();
        }

        //移除刷新eda相关操作
        refreshEdaProcessor.setSctxStoped(stopped);
        // Unregistered here, which is why onDestory skips the unregister when already stopped.
        refreshEdaProcessor.unRegisterControlEtaEdaRefreshReceiver();

        SyncTripTraceLog.i(hashCode() + " TravelControllerV2-stopSyncTrip() is called -> end");
    }

    /* 修改业务配置信息 */
    /**
     * The init info holds the business config as JSON (the same text DidiSyncTripManager.setBusinessConfig parses).
     */
    @Nullable
    public static BusinessConfig parseBusinessConfig(@Nullable SyncTripCommonInitInfo info) {
        // Returns null for missing info, an empty config, or JSON that Gson cannot parse. A new
        // Gson is built on each call.
        if (info == null || TextUtils.isEmpty(info.getBusinessConfig())) {
            return null;
        }
        try {
            return new Gson().fromJson(info.getBusinessConfig(), BusinessConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void updateBusinessConfig(BusinessConfig businessConfig) {
        if (sctxPassenger != null) {
            sctxPassenger.updateBusinessConfig(businessConfig);
        }
    }

    /**
     * 从消息中心接收到push消息时调用
     */
    @Override
    public void onPushMsgReceived(byte[] pushMessageData) {
        // Dropped once the loop is released or the trip has stopped. Otherwise it is queued tagged
        // as push and applied only if lastPushTime is later than lastRouteRequestTime.
        if (routeDataProcessor.isLoopRelease() || stopped) {
            return;
        }
        android.os.Message msg = android.os.Message.obtain();
        msg.what = WHAT_PUSH_LOOP;
        msg.arg1 = MSG_HANDLE_FROM_PUSH;
        msg.obj = pushMessageData;
        if (syncTripHandler != null) {
            syncTripHandler.sendMessage(msg);
        }
    }

    /****************************************** Map.OnMapAllGestureListener 地图事件监听开始 **********************************************/

    /**
     * 双击
     *
     * @param x x
     * @param y y
     * @return
     */
    @Override
    public boolean onDoubleTap(float x, float y) {
        // This and the other unhandled gestures return false, so the map processes them; none of
        // them change controller state.
        return false;
    }

    @Override
    public boolean onDoubleTapDown(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTapMove(float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onDoubleTapUp(float x, float y) {
        return false;
    }

    /**
     * 快速滑动
     *
     * @param vx vx
     * @param vy vy
     * @return
     */
    @Override
    public boolean onFling(float vx, float vy) {
        return false;
    }

    /**
     * 长按
     *
     * @param x x
     * @param y y
     * @return
     */
    @Override
    public boolean onLongPress(float x, float y) {
        return false;
    }

    @Override
    public boolean onMove(float endX, float endY) {
        return false;
    }

    /**
     * 单击
     *
     * @param x x
     * @param y y
     * @return
     */
    @Override
    public boolean onSingleTap(float x, float y) {
        return false;
    }

    /**
     * 双指手势开始
     * @return
     */
    @Override
    public boolean onTwoFingerDown() {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveHorizontal(float v) {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveVertical(float vy) {
        return false;
    }

    /**
     * @param startPoint      PointF 两指中点坐标
     * @param endPoint        PointF 两指中点坐标
     * @param rotationDegrees 旋转的角度
     * @return
     */
    @Override
    public boolean onTwoFingerRotate(PointF startPoint, PointF endPoint, float rotationDegrees) {
        return false;
    }

    /**
     * 双指点击
     * @return
     */
    @Override
    public boolean onTwoFingerSingleTap() {
        return false;
    }

    @Override
    public boolean onTwoFingerUp() {
        return false;
    }

    @Override
    public boolean onUp(float x, float y) {
        return false;
    }

    /****************************************** Map.OnMapAllGestureListener 地图事件监听结束**********************************************/

    @Override
    public void setOrderStageDelayedCallback(ISyncTripOrderStageDelayedCallback callback) {
    }

    /**
     * 循环任务，push 已连接时通过 push 请求，否则走 http 请求
     */
    public Runnable pushLoopTask = new Runnable() {
        @Override
        public void run() {
            // Push is used only when ApolloUtil allows it and the provider reports a connection.
            // Otherwise the loop falls back to a blocking HTTP request tagged as a loop answer.
            if (ApolloUtil.isAllowPushLoop() && pushAbilityProvider != null && pushAbilityProvider.isPushConnected()) {
                if (null != pushAbilityProvider && null != sctxPassenger && !stopped) {
                    // The send time is recorded so the handler can drop push data sent at or
                    // before the latest one-off request.
                    lastPushTime = System.currentTimeMillis();
                    SyncTripOmegaUtil.trackPassengerRequestRoute(orderProperty, map);
                    byte[] data = sctxPassenger.getOrderRouteRequest(true, false);
                    if (data == null) {
                        SyncTripTraceLog.i(TravelControllerV2.this.hashCode() + " TravelControllerV2 pushLoopTask---null==orderRouteRequest");
                        return;
                    }
                    // The request bytes are wrapped in a CommonAsyncReq of type Multi and sent
                    // through the provider as raw bytes.
                    CommonAsyncReq.Builder asyncBuilder = new CommonAsyncReq.Builder();
                    asyncBuilder.msg(ByteString.of(data));
                    asyncBuilder.type(CommonAsyncReq.Type.Multi);
                    Message message = asyncBuilder.build();

                    pushAbilityProvider.doPush(appContext, message.toByteArray());
                }
            } else {
                requestRouteDataOverHttp(TravelControllerV2.this, true, false);
            }
        }
    };

    /**
     * 路线数据的消息类型
     */
    private static final int WHAT_PUSH_LOOP = 101;

    /**
     * 消息来源于单次http请求
     */
    private static final int MSG_HANDLE_FROM_HTTP = 3;
    /**
     * http请求的开始时间，放在msg的data中
     */
    private static final String HTTP_REQ_START_TIME = "http_req_start_time";
    /**
     * push的loop导致的数据请求
     */
    private static final int MSG_HANDLE_FROM_PUSH = 2;
    /**
     * http loop导致的数据请求
     */
    private static final int MSG_HANDLE_FROM_HTTP_LOOP = 1;


    /**
     * Created in the constructor after refreshEdaProcessor; senders check it for null.
     */
    public SyncTripHandler syncTripHandler;

    /** Shows the host's car info view as the car marker's only info window. */
    public static class CarInfoWindowAdapter implements Map.InfoWindowAdapter {
        private final View view;

        public CarInfoWindowAdapter(View view) {
            this.view = view;
        }

        @Override
        public View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position position) {
            // Returns the same host view as the only window for every marker and position, and
            // getInfoContents gives no view.
            return new View[]{view};
        }

        @Override
        public View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position position) {
            return null;
        }
    }

    public class SyncTripHandler extends Handler {

        public SyncTripHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Everything is dropped after stop, including message code 201.
            if (msg == null || stopped) {
                return;
            }

            // Message code 201 rebroadcasts arg1 and arg2 locally under the eta and distance extra
            // names.
            if (msg.what == 201) {
                Intent intent = new Intent("intent_sync_trip_publish_eta_eda_data");
                intent.putExtra("sync_trip_publish_eta_name", msg.arg1);
                intent.putExtra("sync_trip_publish_distance_name", msg.arg2);
                if (null != appContext) {
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(appContext.getApplicationContext());
                    localBroadcastManager.sendBroadcast(intent);
                }
            }

            if (msg.what == WHAT_PUSH_LOOP) {
                // 如果是http loop返回的时候
                if (msg.arg1 == MSG_HANDLE_FROM_HTTP_LOOP) {
                    SyncTripTraceLog.i(hashCode() + " TravelControllerV2 SyncTripHandler : data loop from http -> loop task");
                    // 请求早于最近一次主动请求时丢弃
                    Bundle bd = msg.getData();
                    // A loop answer is stale when its request started at or before the latest
                    // one-off request. With lastRouteRequestTime 1000, a request started at 900 is
                    // dropped and one started at 1200 is applied. A message without a Bundle skips
                    // the check.
                    if (bd != null && bd.getLong(HTTP_REQ_START_TIME) <= lastRouteRequestTime) {
                        SyncTripTraceLog.i(hashCode() + " TravelControllerV2 SyncTripHandler" + " : 过期的http请求,丢弃");
                        return;
                    }
                } else if (msg.arg1 == MSG_HANDLE_FROM_PUSH) {
                    SyncTripTraceLog.i(hashCode() + " TravelControllerV2 SyncTripHandler : data loop from push");
                    // Push data is stale when the last push was sent at or before the latest
                    // one-off request.
                    if (lastPushTime <= lastRouteRequestTime) {
                        SyncTripTraceLog.i(hashCode() + " TravelControllerV2 SyncTripHandler" + " : 过期的push请求,丢弃");
                        return;
                    }
                } else if (msg.arg1 == MSG_HANDLE_FROM_HTTP) {
                    SyncTripTraceLog.i(hashCode() + " TravelControllerV2 SyncTripHandler : data loop from http -> getRouteDataByHttpInNewThread()");
                }

                byte[] data = (byte[]) msg.obj;
                if (sctxPassenger != null && data != null && !stopped) {
                    // The first applied route response enables best-view handling.
                    isStation2Station = true;
                    sctxPassenger.setOrderRouteResponse(data);
                    // Jam, yaw and sub-bubble values are read after the bytes are applied, so they
                    // describe this response.
                    driverNowJam = sctxPassenger.isDriverIsNowJam();
                    driverYaw = sctxPassenger.isDriverIsYaw();
                    SyncTripTraceLog.i("FareGuard route result: driverIsNowJam=" + driverNowJam + ", driverIsYaw=" + driverYaw);
                    subBubbleInfo = sctxPassenger.getSubBubbleInfo();

                    // With a host view provider, each response gives the car marker a fresh info
                    // window built from the remaining ETA and distance.
                    if (carInfoWindowViewProvider != null) {
                        View view = carInfoWindowViewProvider.getCarInfoWindowView(sctxPassenger.getLeftEta(), sctxPassenger.getLeftDistance());
                        if (view != null) {
                            CarInfoWindowAdapter infoWindowAdapter = new CarInfoWindowAdapter(view);

                            Marker carInfoWindow = sctxPassenger.getCarMarker();
                            if (carInfoWindow != null && !stopped) {
                                carInfoWindow.setInfoWindowAdapter(infoWindowAdapter, map);
                                carInfoWindow.showInfoWindow();
                            }
                        }
                    }

                    // The early-get-off check runs on every applied response, so its speed is
                    // measured between successive responses.
                    checkOnTripWalkCost2(TravelControllerV2.this);

                    if (routeInfoChangedListener != null) {
                        routeInfoChangedListener.onRouteInfoChanged();
                        // The pending flag is cleared only inside this listener branch, so the
                        // one-time delayed best view waits for a response that arrives while a
                        // listener is set.
                        if (firstRouteDataPending) {
                            firstRouteDataPending = false;
                            if (mainHandler != null && !stopped) {
                                // 首次拿到路线数据，延迟0.8s后执行最佳视野
                                mainHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Runs 800 ms later. A stop or an open real-photo dialog
                                        // cancels it; otherwise the cached padding is re-applied
                                        // before re-framing.
                                        if (stopped) {
                                            return;
                                        }
                                        if (SyncTripRealPicUtil.isRealDialogOpen()) {
                                            // 有真实照片弹窗时不进行操作
                                            return;

                                        }
                                        if (TravelControllerV2.this.currentMapPadding != null) {
                                            setNavigationLineMargin(
                                                    TravelControllerV2.this.currentMapPadding.left,
                                                    TravelControllerV2.this.currentMapPadding.right,
                                                    TravelControllerV2.this.currentMapPadding.top,
                                                    TravelControllerV2.this.currentMapPadding.bottom
                                            );
                                        }
                                        modifyBestView();
                                    }
                                }, 800L);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * 给微气泡刷新eta eda使用
     */
    public RefreshEdaProcessor refreshEdaProcessor;

    public class MSctxRoutePassPointInfoCallback implements SctxPsgPassPointInfoCallback {
        @Override
        public final void onPassPointInfo(List<DidiPassPointInfo> passPointInfos) {
            if (stopped) {
                return;
            }
            if (sctxPassenger != null && sctxPassenger.isShown() && passPointInfos != null && mapElementsProcessor != null) {
                String travelId = null;
                // Without an order property, the resource ids stay -1 with no anchors, and the
                // minibus and hide-name flags are false.
                Pair<Integer, PointF> startResPair = new Pair<>(-1, null);
                Pair<Integer, PointF> endResPair = new Pair<>(-1, null);
                boolean isMiniBus;
                boolean isHideLastOrderEndName;
                SyncTripOrderProperty property = orderProperty;
                if (property != null) {
                    travelId = property.travelId;
                    PointF startAnchor = property.carPoolStartPointResIdU != Float.MIN_VALUE
                            && property.carPoolStartPointResIdV != Float.MIN_VALUE
                            ? new PointF(property.carPoolStartPointResIdU, property.carPoolStartPointResIdV) : null;
                    // An anchor exists only when both U and V differ from Float.MIN_VALUE.
                    startResPair = new Pair<>(property.carPoolStartPointResId, startAnchor);
                    PointF endAnchor = null;
                    if (property.carPoolEndPointResIdU != Float.MIN_VALUE && property.carPoolEndPointResIdV != Float.MIN_VALUE) {
                        endAnchor = new PointF(property.carPoolEndPointResIdU, property.carPoolEndPointResIdV);
                    }
                    endResPair = new Pair<>(property.carPoolEndPointResId, endAnchor);
                    isHideLastOrderEndName = property.isHideLastOrderEndName;
                    // Minibus orders are recognised by the caller id intelligent_minibus.
                    isMiniBus = TextUtils.equals(property.callerId, "intelligent_minibus");
                } else {
                    isMiniBus = false;
                    isHideLastOrderEndName = false;
                }
                // Branch order: with a previous order only type-2 points are kept, and no order or
                // init info is passed. A travel id on a non-minibus order draws every point. A
                // minibus order blanks the names of OD type 3 points. Any other order draws every
                // point with order and init info. In each branch the end anchor alone picks the
                // anchor-pair or plain-id overload.
                if (!TextUtils.isEmpty(lastOrderId)) {
                    // 有上一单时只展示类型为2的途径点
                    ArrayList<DidiPassPointInfo> filteredInfos = new ArrayList<>();
                    for (DidiPassPointInfo info : passPointInfos) {
                        if (info.getPointType() == 2) {
                            filteredInfos.add(info);
                        }
                    }
                    if (endResPair.getSecond() != null) {
                        mapElementsProcessor.addPassPointMarkers(filteredInfos, null, null, lastOrderId, isHideLastOrderEndName, startResPair, endResPair, "");
                    } else {
                        int startResId = startResPair.getFirst();
                        int endResId = endResPair.getFirst();
                        mapElementsProcessor.addPassPointMarkers(filteredInfos, null, null, lastOrderId, isHideLastOrderEndName, startResId, endResId, "");
                    }
                } else if (!isMiniBus && !TextUtils.isEmpty(travelId)) {
                    if (endResPair.getSecond() != null) {
                        mapElementsProcessor.addPassPointMarkers(passPointInfos, null, null, lastOrderId, false, startResPair, endResPair, "");
                    } else {
                        int startResId = startResPair.getFirst();
                        int endResId = endResPair.getFirst();
                        mapElementsProcessor.addPassPointMarkers(passPointInfos, null, null, lastOrderId, false, startResId, endResId, "");
                    }
                } else if (isMiniBus && !passPointInfos.isEmpty()) {
                    // The names are cleared on the passed objects themselves, so the host
                    // callbacks below see them blanked.
                    for (DidiPassPointInfo info : passPointInfos) {
                        if (info != null && info.getOdType() == 3) {
                            info.setPointAddressName("");
                        }
                    }
                    if (endResPair.getSecond() != null) {
                        mapElementsProcessor.addPassPointMarkers(passPointInfos, orderProperty, initInfo, lastOrderId, false, startResPair, endResPair, "");
                    } else {
                        int startResId = startResPair.getFirst();
                        int endResId = endResPair.getFirst();
                        mapElementsProcessor.addPassPointMarkers(passPointInfos, orderProperty, initInfo, lastOrderId, false, startResId, endResId, "");
                    }
                } else if (endResPair.getSecond() != null) {
                    mapElementsProcessor.addPassPointMarkers(passPointInfos, orderProperty, initInfo, lastOrderId, false, startResPair, endResPair, "");
                } else {
                    int startResId = startResPair.getFirst();
                    int endResId = endResPair.getFirst();
                    mapElementsProcessor.addPassPointMarkers(passPointInfos, orderProperty, initInfo, lastOrderId, false, startResId, endResId, "");
                }
            }
            // Host callbacks are notified while the trip is shown, even when no markers were drawn
            // above.
            if (sctxPassenger != null && sctxPassenger.isShown()) {
                if (routePassPointInfoCallbacks != null) {
                    for (ISyncTripRoutePassPointInfoCallback callback : routePassPointInfoCallbacks) {
                        if (callback != null) {
                            callback.onPassPointInfo(passPointInfos);
                        }
                    }
                }
            }
        }
    }

    public class MSctxRouteChangeCallback implements SctxPsgRouteChangeCallback {
        @Override
        public final void onRouteChange(LatLng firstPoint, LatLng secondPoint, LatLng routeEndPoint, DidiPassPointInfo passPointInfo) {
            if (stopped) {
                return;
            }
            // In stage 3 the pickup walk line is redrawn only when the route end moved, and the
            // new end is recorded either way.
            if (walkInfoProvider != null && currentOrderStage == 3) {
                if (!LatLngUtil.isSameLatLng(lastWalkLinePoint, routeEndPoint)) {
                    walkInfoProvider.updateWalkLine(routeEndPoint, walkNavigationLineCallback, buildWalkingGuideInfo());
                }
                lastWalkLinePoint = routeEndPoint;
            }
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2-onRouteComing--latLng=" + firstPoint + "-latLng1=" + secondPoint
                    + "--latLng2=" + routeEndPoint + "-passPointInfo=" + passPointInfo);
            // Whether the end moved is decided before currentRouteEndPoint is replaced. Later
            // steps redraw walk lines and report end-marker changes only when it moved.
            boolean sameLatLng = LatLngUtil.isSameLatLng(currentRouteEndPoint, routeEndPoint);
            boolean isRouteEndPointChange = !sameLatLng;
            currentRouteEndPoint = routeEndPoint;
            if (routeEndPointListener != null && routeEndPoint != null) {
                routeEndPointListener.onGetRouteEndPoint(routeEndPoint);
            }
            if (routeEndPoint != null && mapElementsProcessor != null) {
                if (!stopped && mapElementsProcessor != null) {
                    SyncTripTraceLog.i(TravelControllerV2.this.hashCode() + " changeEndMarker---routeEndPoint=" + routeEndPoint
                            + "--isRouteEndPointChange=" + isRouteEndPointChange);
                    // In stage 4 without walk navigation, the end marker moves to the route end.
                    // It uses the order's destination icon when its resId is non-zero, otherwise
                    // the init-info icon, with anchors when both are set.
                    if (currentOrderStage == 4) {
                        if (!ApolloUtil.isUseWalkNviOnTripAndEnd()) {
                            SyncTripOdPoint orderDestPoint;
                            if (orderProperty != null && (orderDestPoint = orderProperty.orderDestPoint) != null && orderDestPoint.resId != 0) {
                                mapElementsProcessor.changeEndMarker(routeEndPoint, orderDestPoint, false, orderDestPoint.pointPoiName);
                            } else {
                                int endMarkerResId = initInfo.getEndMarkerResId();
                                float endMarkerResIdU = initInfo.getEndMarkerResIdU();
                                float endMarkerResIdV = initInfo.getEndMarkerResIdV();
                                if (endMarkerResIdU != Float.MIN_VALUE && endMarkerResIdV != Float.MIN_VALUE) {
                                    SyncTripOdPoint point = new SyncTripOdPoint(endMarkerResId, endMarkerResIdU, endMarkerResIdV);
                                    mapElementsProcessor.changeEndMarker(routeEndPoint, point, false,
                                            orderProperty.orderDestPoint != null ? orderProperty.orderDestPoint.pointPoiName : "");
                                } else {
                                    mapElementsProcessor.changeEndMarker(routeEndPoint, endMarkerResId, false,
                                            orderProperty.orderDestPoint != null ? orderProperty.orderDestPoint.pointPoiName : "");
                                }
                            }
                        } else {
                            // With walk navigation on, minibus orders redraw the on-trip markers
                            // at the route end and request a walk line when the end moved and a
                            // minibus end exists. Other orders request one whenever the end moved.
                            SyncTripOrderProperty property = orderProperty;
                            if (property != null && property.miniBusStartOdPoint != null) {
                                miniBusProcessor.removeMiniBusWaitStageMarker();
                                miniBusProcessor.showMiniBusOnTripStageMarker(orderProperty, sctxPassenger.getMiniBusToken(),
                                        currentRouteEndPoint, getMiniBusStationParam());
                                if (orderProperty.miniBusEndOdPoint != null && currentRouteEndPoint != null && !sameLatLng) {
                                    requestWalkLine(routeEndPoint, orderProperty.orderDestPosition, walkNavigationLineCallback);
                                }
                            } else if (!sameLatLng) {
                                requestWalkLine(routeEndPoint, property.orderDestPosition, walkNavigationLineCallback);
                            }
                            // A route-end marker is added when the OD POI is hidden or the order
                            // has no minibus end station.
                            if (orderProperty != null && (orderProperty.hideOdPoi() || orderProperty.miniBusEndOdPoint == null)) {
                                mapElementsProcessor.addRoutEndPointMarker(routeEndPoint);
                            }
                        }
                        poiReqProcessor.getParkLine("end", 0, orderProperty);
                        if (!sameLatLng) {
                            if (syncTripMapChangeCallback != null) {
                                syncTripMapChangeCallback.onEndMarkerChanged();
                            }
                        }
                    } else if (currentOrderStage == 3) {
                        // Stage 3 redraws the minibus waiting markers, or, for normal orders
                        // without a pickup point, redraws the start marker.
                        SyncTripOrderProperty property = orderProperty;
                        if (property != null && property.miniBusStartOdPoint != null) {
                            miniBusProcessor.showMiniBusWaitStageMarkers(property, sctxPassenger.getMiniBusToken(), getMiniBusStationParam());
                        } else if (property != null) {
                            SyncTripOdPoint orderStartPoint = property.orderStartPoint;
                            if (orderStartPoint != null && property.pickUpPoint == null) {
                                // 订单起点离路线终点足够近时使用订单起点
                                LatLng startLatLng = orderStartPoint.pointLatLng;
                                // The order start is kept only when it is a different point within
                                // ApolloUtil's maximum distance of the route end. With a 50 m
                                // limit, 30 m keeps the order start and 80 m moves the marker to
                                // the route end.
                                if (startLatLng == null || LatLngUtil.isSameLatLng(routeEndPoint, startLatLng)
                                        || !(LatLngUtil.getDistance(routeEndPoint.longitude, routeEndPoint.latitude,
                                        startLatLng.longitude, startLatLng.latitude)
                                        <= ApolloUtil.getPickupUseOrderStMaxDis())) {
                                    startLatLng = routeEndPoint;
                                }
                                SyncTripOdPoint currentStartPoint = orderProperty.orderStartPoint;
                                // A resId of 0 falls back to the init-info start icon, with its
                                // anchors when both are set.
                                if (currentStartPoint.resId == 0) {
                                    float startMarkerResIdU = initInfo.getStartMarkerResIdU();
                                    float startMarkerResIdV = initInfo.getStartMarkerResIdV();
                                    if (startMarkerResIdU != Float.MIN_VALUE && startMarkerResIdV != Float.MIN_VALUE) {
                                        mapElementsProcessor.showWaitPickStageMarkers(startLatLng,
                                                new SyncTripOdPoint(initInfo.getStartMarkerResId(), startMarkerResIdU,
                                                        startMarkerResIdV), orderProperty);
                                    } else {
                                        mapElementsProcessor.showWaitPickStageMarkers(startLatLng, initInfo.getStartMarkerResId(), orderProperty);
                                    }
                                } else {
                                    mapElementsProcessor.showWaitPickStageMarkers(startLatLng, currentStartPoint, orderProperty);
                                }
                                mapElementsProcessor.requestPickupGuidePic(initInfo, orderProperty);
                            }
                        }
                    }
                    if (routeInfoChangedListener != null) {
                        routeInfoChangedListener.onRouteInfoChanged();
                    }
                } else {
                    SyncTripTraceLog.i(TravelControllerV2.this.hashCode() + " changeEndMarker---routeEndPoint=null return");
                }
            }
            // Host route-change callbacks receive the raw points while the trip is shown.
            if (sctxPassenger != null && sctxPassenger.isShown()) {
                if (routeChangedCallbacks != null) {
                    for (ISyncTripRouteChangedCallback callback : routeChangedCallbacks) {
                        if (callback != null) {
                            callback.onRouteChanged(firstPoint, secondPoint, routeEndPoint);
                        }
                    }
                }
            }
        }

        @Override
        public final void onSetOrderRouteResponse(LatLng endPoint) {
            // Covers an arrived driver in stage 3 while the provider has no walk-line points. A
            // missing end point falls back to the order start, and the line toward the order start
            // is redrawn only when the end differs from the last recorded one.
            if (walkInfoProvider != null && CollectionUtil.isEmpty(walkInfoProvider.getPointsRelateToWalkLine()) && currentOrderStage == 3) {
                SyncTripOrderProperty property = orderProperty;
                if (property != null && property.isDriverArrived) {
                    if (endPoint == null) {
                        endPoint = property.orderStartPosition;
                    }
                    if (endPoint != null && !LatLngUtil.isSameLatLng(lastWalkLinePoint, endPoint)) {
                        walkInfoProvider.updateWalkLine(orderProperty.orderStartPosition, walkNavigationLineCallback, buildWalkingGuideInfo());
                    }
                    lastWalkLinePoint = endPoint;
                }
            }
        }
    }

    public class MSctxPsgCarLocationCallback implements SctxPsgCarLocationCallback {
        @Override
        public final void onLocation(LatLng carLocation) {
            // Null positions are dropped before reaching the host.
            if (carLocation != null) {
                if (syncTripCarInfoCallback != null) {
                    syncTripCarInfoCallback.onCarLocationChange(carLocation);
                }
            }
        }
    }
}
