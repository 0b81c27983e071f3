/*
 * Shows a passenger's shared trip on a map by wrapping an ISyncTripPassenger, feeding it order
 * properties and getting route data either by HTTP or by asking a push provider to send the
 * request. Route bytes arrive from worker threads or from push and are posted to SyncTripHandler
 * on the main looper. That handler drops replies older than orderFinishTime, passes the bytes to
 * the SDK, refreshes the car info window and notifies the route listener. SDK callbacks for route
 * changes, pass points and car location update markers through MapElementsProcessor. show() starts
 * the loops, hide() and destroy() stop them, and the volatile stopped flag is checked in most
 * asynchronous and delayed steps. A broadcast receiver starts, pauses or stops a second loop that
 * republishes ETA and distance as a broadcast.
 */
package com.didi.map.synctrip.sdk.travel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.NetUtils;
import com.didi.common.navigation.data.DidiPassPointInfo;
import com.didi.map.element.draw.MapElementDrawScene;
import com.didi.map.element.draw.model.MapElementDrawCallback;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteNotifyReq;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.sharetrack.callback.SctxPsgCarLocationCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgPassPointInfoCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgRouteChangeCallback;
import com.didi.map.sdk.sharetrack.entity.PsgBusinessMsgType;
import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripOdPoint;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripType;
import com.didi.map.sdk.sharetrack.external.DiFactory;
import com.didi.map.sdk.sharetrack.external.ISyncTripPassenger;
import com.didi.map.synctrip.sdk.SyncTripType;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.common.ITravelController;
import com.didi.map.synctrip.sdk.mapelements.MapElementsProcessor;
import com.didi.map.synctrip.sdk.mapelements.StationChangedAnimationTool;
import com.didi.map.synctrip.sdk.mapelements.widget.AddressNameMarkerWrapper;
import com.didi.map.synctrip.sdk.rectposition.RectPositionData;
import com.didi.map.synctrip.sdk.rectposition.RectPositionParam;
import com.didi.map.synctrip.sdk.rectposition.RectPositionUtil;
import com.didi.map.synctrip.sdk.routedata.ICarInfoWindowViewProvider;
import com.didi.map.synctrip.sdk.routedata.IRouteInfoChangedListener;
import com.didi.map.synctrip.sdk.routedata.RouteDataForPsgMultiRoute;
import com.didi.map.synctrip.sdk.routedata.RouteDataProcessor;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripOrderStageDelayedCallback;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripRouteChangedCallback;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripRoutePassPointInfoCallback;
import com.didi.map.synctrip.sdk.routedata.net.SyncTripUrls;
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider;
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.map.synctrip.sdk.utils.ApolloUtil;
import com.didi.map.synctrip.sdk.utils.CommonUtils;
import com.didi.map.synctrip.sdk.utils.SyncTripOmegaUtil;
import com.didi.map.synctrip.sdk.walknavigation.IWalkInfoProvider;
import com.didi.sdk.util.SidConverter;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 同行控制器
 */
public class TravelController implements Map.OnMapGestureListener, ITravelController {
    /**
     * handler job:doHttp
     */
    private static final int WHAT_HTTP_DO_HTTP            = 101;

    /**
     * eta&eda data
     */
    private static final int WHAT_HTTP_SWITCH_PLATFORM    = 201;

    /**
     * 订单阶段从3切到4的时间,用于丢弃过期的消息
     */
    private              long orderFinishTime             = 0;

    /**
     * 上次push请求的时间
     */
    private long lastPushTime = 0;

    /**
     * 订单信息bean
     */
    private SyncTripOrderProperty orderProperty;

    /**
     * 乘客端同行SDK
     */
    private ISyncTripPassenger    passengerSdk;

    /**
     * 同行类型
     */
    private SyncTripType syncTripType;

    /**
     * handler
     */
    private SyncTripHandler  syncHandler;

    /**
     * top bubble数据；
     */
    private String subBubbleInfo = "";

    /**
     * 顺路经停点callback
     */
    private List<ISyncTripRoutePassPointInfoCallback> passPointCallbacks = new ArrayList<>();

    /**
     * 接客路线更新callback
     */
    private List<ISyncTripRouteChangedCallback> routeChangedCallbacks = new ArrayList<>();

    /**
     * 线路终点
     */
    private LatLng routeEndPoint;

    /**
     * 当前顺路点
     */
    private DidiPassPointInfo passPointInfo;

    /**
     * 实时标志位停止同行：防止过期的消息出现后的处理
     */
    private volatile boolean stopped = false;

    /**
     * 逆向顺路场景标记位
     */
    private volatile boolean cheaperConfirmed = false;

    /**
     * 是否锁定视野调整
     */
    private volatile boolean zoomLocked = false;

    /**
     * app context
     */
    private Context appContext;

    /**
     * map
     */
    private Map map;

    /**
     * 步行信息provider
     */
    private IWalkInfoProvider              walkInfoProvider;

    /**
     * 车辆信息窗view provider
     */
    private ICarInfoWindowViewProvider     carInfoWindowViewProvider;

    /**
     * route info monitor
     */
    private IRouteInfoChangedListener      routeInfoChangedListener;

    /**
     * push ability provider
     */
    private IPushAbilityProvider           pushAbilityProvider;

    /**
     * 地图元素processor
     */
    private MapElementsProcessor           mapElementsProcessor;

    /**
     * 基础初始化信息，init 时设置
     */
    private SyncTripCommonInitInfo initInfo;

    /**
     * 当前订单阶段
     */
    private int orderStage;

    /**
     * 缩放时需要包含的点
     */
    private List<LatLng>     zoomPoints;

    /**
     * 缩放时需要包含的地图元素
     */
    private List<IMapElement> zoomElements;

    /**
     * Counts consecutive retryTask runs in which no push ability was available. It goes back to 0
     * on the first run where push is available.
     */
    private int retryCount = 0;

    /**
     * 路线数据processor
     */
    private RouteDataProcessor        routeDataProcessor;

    /**
     * travelId
     */
    private String travelId = "";

    /**
     * 当前订单Id
     */
    private String orderId = "";

    /**
     * 上一个订单id：非空时只展示类型为2的经停点
     */
    private String passPointKey = "";

    /**
     * 主线程handler
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * 首次路线就绪后延迟刷新视野，只执行一次
     */
    private boolean etaRefreshEnabled = true;

    /**
     * http request runnable
     */
    private Runnable httpRequestTask = new Runnable() {
        @Override
        public void run() {
            // Handed to RouteDataProcessor as its first runnable. Passing true tags the reply with
            // arg1=1, so SyncTripHandler checks its request start time against orderFinishTime
            // before using it.
            requestRouteByHttp(true);
        }
    };

    /********************************* internal operate **********************************/

    /**
     * push loop runnable
     */
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            // Handed to RouteDataProcessor as its second runnable. Each run either sends a route
            // request through the push provider or records one more run without push.
            if (isPushAbilityAvailable()) {

                //重置计数器
                retryCount = 0;

                // request poll
                requestRouteByPush();
            } else {

                /**
                 * 重试次数不超过3,继续
                 */
                retryCount++;
                // The switch happens on the fourth consecutive run without push: counts 1, 2 and 3
                // keep waiting, and at 4 the push loop stops. The stage is then reapplied with
                // push disallowed (false), and the HTTP loop is woken to take over.
                if (retryCount > 3) {

                    //切换

                    /**
                     * stop push loop
                     */
                    routeDataProcessor.stopPushLoop();

                    //restore
                    routeDataProcessor.setOrderStage(orderStage, false);

                    //stop loop
                    stopRetryLoop();
                }

            }
        }
    };

    /**
     * 多路线eta&eda请求runnable
     */
    private Runnable pushRequestTask = new Runnable() {
        @Override
        public void run() {
            // Runs for the RouteDataForPsgMultiRoute loop created by
            // MEtaEdaRefreshControlReceiver. It only republishes ETA and distance and never feeds
            // route data into the SDK.
            requestRoute();
        }

        // Uses the same request bytes and URL as requestRouteByHttp. NetUtils.sendRequest returns
        // the body directly, so the calling thread waits for the network round trip.
        private void requestRoute() {
            // 必要的参数不满足时,不需要向服务端发送请求
            if (passengerSdk == null || !isRequiredParamAvailable2()) {
                return;
            }
            try {
                // Checked after the parameter check and before building the request, so nothing is
                // sent once hide() has set stopped.
                if (stopped) {
                    return;
                }
                byte[] reqParams = passengerSdk.getOrderRouteRequest();
                // doHttp & doUpdate
                byte[] data = NetUtils.sendRequest(SyncTripUrls.getPassengerOrderRouteUrl(), reqParams);
                // Any exception from building or sending the request is logged and swallowed, so
                // the loop keeps going on the next tick.
                handleRouteResponse(data);
            } catch (Exception e) {
                e.printStackTrace();
                SyncTripTraceLog.log("TravelController-psgRunnable\uff0dgetEtaAndEda(): exception catch");
            }
        }

        private void handleRouteResponse(byte[] data) {
            // An empty or missing body publishes nothing, and listeners keep the last broadcast
            // values.
            if (data == null || data.length == 0) {
                return;
            }
            MapPassengeOrderRouteRes response;
            try {
                // Parsing with Wire reports failures as the two exception types below. Either one
                // ends the run without a broadcast.
                response = new Wire().parseFrom(data, MapPassengeOrderRouteRes.class);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // A missing or negative eta or distance is replaced by 0. For example eta=null,
            // distance=850 gives arg1=0 and arg2=850.
            int eda = 0;
            if (response.eta != null && response.eta >= 0) {
                eda = response.eta;
            }
            int distance = 0;
            if (response.distance != null && response.distance >= 0) {
                distance = response.distance;
            }
            SyncTripTraceLog.log("TravelController-psgRunnable\uff0dgetEtaAndEda(): eta=" + eda + "分 | distance=" + distance + "米");

            // The two ints travel in arg1/arg2 so that the broadcast is sent from the main looper
            // by SyncTripHandler and not from the loop's thread.
            Message msg = Message.obtain();
            msg.what = WHAT_HTTP_SWITCH_PLATFORM;
            msg.arg1 = eda;
            msg.arg2 = distance;
            if (syncHandler != null) {
                syncHandler.sendMessage(msg);
            }
        }
    };

    /**
     * multiroute data process
     */
    private RouteDataForPsgMultiRoute routeDataMultiRoute;

    /**
     * 地图状态回调：map stable
     */
    private boolean mapStable = false;

    /**
     * 是否已计算过资源位位置
     */
    private boolean resourcePositionGot = false;

    /**
     * 计算车辆信息窗旁的资源位位置
     */
    private void updateResourcePosition() {
        // Computed at most once until destroy() clears resourcePositionGot. clear(),
        // setMarkerIcon() and onMapStable() all call it freely, and it returns early until every
        // input is ready.
        if (resourcePositionGot) {
            return;
        }

        // Each guard below only logs and returns without setting resourcePositionGot. A later call
        // can therefore try again once the missing padding, marker, window rect, parameter or
        // map-stable state is present.
        if (mapPadding == null) {
            SyncTripTraceLog.log("TravelControllerV2 getResourcePosition mCurrentMapPadding is null...");
            return;
        }

        if (getStartMarker() == null) {
            SyncTripTraceLog.log("TravelControllerV2 getResourcePosition carMarker is null...");
            return;
        }

        if (passengerSdk != null) {
            // The visibility check is skipped when there is no SDK, although getStartMarker()
            // would already have returned null in that case.
            if (!passengerSdk.isCarMarkerVisible()) {
                SyncTripTraceLog.log("TravelControllerV2 getResourcePosition carMarker is invisible...");
                return;
            }
        }

        if (getStartMarker().getInfoWindowScreenRect() == null) {
            SyncTripTraceLog.log("TravelControllerV2 getResourcePosition getInfoWindowScreenRect is null...");
            return;
        }

        if (rectPositionParam == null) {
            SyncTripTraceLog.log("TravelControllerV2 getResourcePosition mRectPositionParam is null...");
            return;
        }

        // mapStable is set only by onMapStable() and cleared by destroy().
        if (!mapStable) {
            SyncTripTraceLog.log("TravelControllerV2 getResourcePosition isMapStable is false...");
            return;
        }


        if (!resourcePositionGot) {
            SyncTripTraceLog.log("TravelControllerV2 getResourcePosition hasGetResourcePosition is false...");

            // The flag is set before the calculation, so a null result from calculateBestPosition
            // is not tried again either.
            resourcePositionGot = true;

            //计算最佳位置
            RectPositionData bestRect = RectPositionUtil.calculateBestPosition(getStartMarker(),
                    mapPadding, rectPositionParam.resourceWidth, rectPositionParam.resourceHeight);

            // The listener gets the chosen rect's left and top, with the width and height that
            // were requested rather than the rect's own size.
            if (bestRect != null && bestRect.rect != null && rectPositionParam.rectPositionListener != null) {
                SyncTripTraceLog.log("TravelControllerV2 getResourcePosition bestRectPosition: " + (bestRect.position != null ? bestRect.position.name() : ""));

                rectPositionParam.rectPositionListener.onGetRectPosition(bestRect.rect.left, bestRect.rect.top, rectPositionParam.resourceWidth, rectPositionParam.resourceHeight);
            }
        }
    }

    /**
     * eta&eda刷新控制广播接收器
     */
    private MEtaEdaRefreshControlReceiver refreshReceiver;

    /**
     * 资源位参数
     */
    private RectPositionParam rectPositionParam = null;

    /**
     * map padding
     */
    private Padding mapPadding;

    /**
     * 订单阶段延迟回调
     */
    private ISyncTripOrderStageDelayedCallback stageDelayedCallback;

    /**
     * 地图元素绘制场景
     */
    private MapElementDrawScene drawScene;

    /**
     * 构造方法
     *
     * @param ctx          ctx
     * @param map          map
     * @param syncTripType 同行类型
     * @param initInfo     初始化参数
     */
    public TravelController(Context ctx, Map map, SyncTripType syncTripType, @NonNull SyncTripCommonInitInfo initInfo) {
        // If any of ctx, map or syncTripType is null, construction stops after the log. The SDK,
        // handlers and processors are then left null, and later methods rely on their own null
        // checks.
        if (ctx == null || map == null || syncTripType == null) {
            SyncTripTraceLog.log("error:required param is null ( ctx=" + (ctx == null) + "map=" + (map == null) + "tripType=" + (syncTripType == null));
            return;
        }
        this.syncTripType = syncTripType;
        // The application context is kept rather than ctx. Receivers registered later and
        // broadcasts sent later are therefore tied to the application's lifetime.
        this.appContext = ctx.getApplicationContext();
        this.map = map;
        this.initInfo = initInfo;

        /**
         * passenger sdk
         */
        passengerSdk = DiFactory.createPassenger(ctx, map, this.initInfo.getPassengerPhoneNum(), false);

        /**
         * route data process handle
         */
        routeDataProcessor = new RouteDataProcessor(httpRequestTask, retryTask);

        /**
         * basic ui element processor
         */
        mapElementsProcessor = new MapElementsProcessor(ctx, map);

        /**
         * init info
         */
        this.initInfo = initInfo;

        // passenger sdk param
        if (passengerSdk != null) {
            // client version
            passengerSdk.setClientVersion(WsgSecInfo.getAppVersion(appContext.getApplicationContext()));
        }

        //主线程handler
        syncHandler = new SyncTripHandler(Looper.getMainLooper());

        // passenger sdk callback
        if (passengerSdk != null) {
            // Registers the three SDK callbacks. The route and pass-point ones return early when
            // stopped, then forward into this controller before notifying external callbacks.
            passengerSdk.setRoutePassPointInfoCallback(new MSctxRoutePassPointInfoCallback());// 顺路点变更回调
            passengerSdk.setRouteChangeCallback(new MSctxRouteChangeCallback());// 路线变化回调
            passengerSdk.setCarLocationCallback(new MSctxPsgCarLocationCallback());// 车辆当前位置回调

            // The route-name setting follows the language flag given at construction and is not
            // updated later.
            passengerSdk.showRouteName(initInfo.isChinese()); // 接客路线是否显示名称
            passengerSdk.setDebug(false);
        }

        /**
         * init NetUtils
         */
        if (!NetUtils.isInitialized()) {
            // Guarded by isInitialized, so a second controller reuses the existing NetUtils setup
            // instead of initialising it again.
            NetUtils.init(appContext);
        }

        // The passenger phone number is written into the trace log here.
        SyncTripTraceLog.log("TravelController init finish : SyncTripType=" + syncTripType + " | pn=" + initInfo.getPassengerPhoneNum());
    }

    @Override
    public final void updateRectPosition(RectPositionParam rectPositionParam) {
        // Only stored. updateResourcePosition reads it, and once a position has been computed a
        // new parameter has no effect until destroy() resets the flag.
        this.rectPositionParam = rectPositionParam;
    }

    @Override
    public final void setWalkLineVisible(boolean visible) {
        if (passengerSdk != null) {
            // The visible argument is passed straight to setEraseHistoryTrack as its flag.
            passengerSdk.setEraseHistoryTrack(visible);
            SyncTripTraceLog.log("setEraseHistoryTrack() is called : isEraseHistoryTrack=" + visible);
        }
    }

    /**
     * @param left   左边距
     * @param right  右边距
     * @param top    上边距
     * @param bottom 下边距
     */
    @Override
    public final void setMapPadding(int left, int right, int top, int bottom) {
        //padding
        mapPadding = new Padding(left, top, right, bottom);

        // psg sdk adjust camera according to margin
        if (passengerSdk != null) {
            //sdk settings
            passengerSdk.setNavigationLineMargin(left, right, top, bottom);

            // didi map padding
            if (map != null) {
                // The map gets the padding directly only for the one vendor tested here. For any
                // other vendor only the SDK margin and mapPadding carry it.
                MapVendor mapVendor = map.getMapVendor();
                if (mapVendor != null && mapVendor == MapVendor.DIDI) {
                    // Padding and map.setPadding take (left, top, right, bottom), while
                    // setNavigationLineMargin above takes (left, right, top, bottom). The order of
                    // arguments differs between the calls.
                    map.setPadding(left, top, right, bottom);
                }
            }
        }
        // mapPadding is also read by updateResourcePosition and by the station camera fit in
        // updateOrderProperty.
        SyncTripTraceLog.log("setNavigationLineMargin() is called:" + "left=" + left + ",right=" + right + ",top=" + top + ",bottom=" + bottom);
    }

    /**
     * 主动调整缩放层级
     */
    private void zoomToRouteView() {
        // New lists are built on each call, so the addAll calls never change the caller's
        // zoomPoints or zoomElements.
        List<LatLng> latLngs = new ArrayList<>();
        List<IMapElement> elements = new ArrayList<>();
        /**
         * 外部设置的缩放点
         */
        if (zoomPoints != null && zoomPoints.size() > 0) {
            latLngs.addAll(zoomPoints);
        }
        /**
         * 接驾阶段加入步行路线的点
         */
        if (orderStage == 3 && walkInfoProvider != null) {
            // Walking route points are added only in stage 3, so the camera covers the passenger's
            // walk to the pickup as well.
            List<LatLng> latLngs1 = walkInfoProvider.getRoutePoints();
            if (latLngs1 != null && latLngs1.size() > 0) {
                latLngs.addAll(latLngs1);
            }
        }
        /**
         * 外部设置的地图元素
         */
        if (zoomElements != null && zoomElements.size() > 0) {
            elements.addAll(zoomElements);
        }

        /**
         * handle all markers
         */
        if (mapElementsProcessor != null) {
            // Which marker elements are included depends on the current stage passed to the
            // processor.
            List<IMapElement> marks = mapElementsProcessor.getPageElements(orderStage);
            elements.addAll(marks);
        }

        /**
         * handle cheaper carpool route
         */
        if (syncTripType == SyncTripType.CHEAPER_CARPOOL_SYNC_TRIP) {
            // Only for the cheaper carpool type, the end marker name labels are also kept inside
            // the fitted view.
            if (mapElementsProcessor != null) {
                List<IMapElement> marks = mapElementsProcessor.getEndMarkerNames(orderStage);
                elements.addAll(marks);
            }
        }

        if (passengerSdk != null) {
            //change view
            if (passengerSdk.isShown()) {
                // The camera moves only while the SDK reports it is shown. Before show() or after
                // hide() the collected points and elements are thrown away.
                passengerSdk.zoomToNaviRoute(latLngs, elements);
            }
        }
    }

    /**
     * 调整到最佳视野
     */
    @Override
    public final void clear() {
        // Refits the camera to the route. While zoomLocked is set during the station change
        // animation it returns at once, leaving both the camera and the resource position
        // untouched.
        if (zoomLocked) {
            return;
        }
        if (passengerSdk != null) {
            // The fit uses zoomToRouteView's lists; auto zoom is then turned back on so the SDK
            // keeps following the route.
            zoomToRouteView();
            SyncTripTraceLog.log("modifyBestView() is called");

            // enableAutoZoom sets auto zoom to the navigation route to true on the SDK.
            enableAutoZoom(true);
        }

        /**
         * 需要重新计算
         */
        updateResourcePosition();
    }

    @Override
    public final void setRouteInfoChangedListener(IRouteInfoChangedListener listener) {
        this.routeInfoChangedListener = listener;
    }

    @Override
    public final void setPushAbilityProvider(IPushAbilityProvider provider) {
        this.pushAbilityProvider = provider;
    }

    /**
     * recover normal start view
     */
    private void resetRouteView() {
        // This is the last step of the station change animation. The stopped check drops it if
        // hide() ran while the animation was playing.
        if (stopped || map == null) {
            return;
        }
        // zoomLocked has to be cleared before clear() below, or clear() would return without
        // refitting the view.
        zoomLocked = false;
        passengerSdk.setAutoZoomToNaviRoute(true);
        passengerSdk.setAutoZoomToLeftRoute(true);

        // resetAnim
        map.removeElementGroup("sync_trip_walk_line_animate");

        // resetWalkLine
        if (walkInfoProvider != null) {
            // The walk provider gets the latest orderProperty so that it can redraw the walk line
            // after the animation.
            walkInfoProvider.updateOrderProperty(orderProperty);
        }

        // reset view
        clear();

        /**
         * 清除station 集合点信息
         */
        if (mapElementsProcessor != null) {
            // The old station markers are removed first. The start marker is then placed at
            // routeEndPoint, the destination from the latest onRouteChange.
            mapElementsProcessor.removeOldStationStartPoint();
            // 显示接客点
            mapElementsProcessor.addStartPoint(routeEndPoint, initInfo.getStartMarkerResId(), initInfo.getOrderStartAddressName());
        }

        if (routeInfoChangedListener != null) {
            // Listeners are told about the route only now, because SyncTripHandler held them back
            // while zoomLocked was set.
            routeInfoChangedListener.onRouteInfoChanged();
        }
    }

    @Override
    public final void updateOrderProperty(@NonNull SyncTripOrderProperty property) {
        // orderStage still holds the previous stage until the end of this method. The transition
        // checks below compare it against property.orderStage to detect entering stage 3 or 4.
        this.orderProperty = property;

        /**
         * 司机已到达时，告诉sdk做对应处理
         */
        if (orderProperty.orderStage == 3 && orderProperty.isDriverArrived) {
            // This runs on every update while the stage is 3 and the driver has arrived, not just
            // on the first one.
            if (passengerSdk != null) {
                passengerSdk.onDriverArrived();
            }
        }

        /**
         * 进入接驾阶段
         */
        if (orderStage != 3 && property.orderStage == 3) {

            //初始化地图元素绘制场景
            initDrawScene();

            /**
             * 是否显示起点：只有站点集合点顺路会不显示
             */
            boolean showStart = true;

            /**
             * 站点顺路过程中的逻辑处理
             */
            if ((syncTripType == SyncTripType.STATION_CARPOOL_SYNC_TRIP
                    || syncTripType == SyncTripType.CARPOOL_SYNC_TRIP)
                    && property.oldCarpoolStationPoint != null) {
                /**
                 * 锁定路线的自动缩放
                 */
                if (passengerSdk != null) {
                    // zoomLocked stays set until resetRouteView() or hide() clears it, and SDK
                    // auto zoom is turned off for the same period.
                    zoomLocked = true;
                    passengerSdk.setAutoZoomToLeftRoute(false);
                    passengerSdk.setAutoZoomToNaviRoute(false);
                }

                // The normal start marker is hidden while the old station marker animates toward
                // the new get-on position.
                showStart = false;

                /**
                 * 显示原站点集合点
                 */
                if (mapElementsProcessor != null) {
                    // The old station point is drawn with the same start icon, so the animation
                    // visibly moves one marker.
                    mapElementsProcessor.addOldStationStartPoint(property.oldCarpoolStationPoint.pointLatLng, initInfo.getStartMarkerResId(), property.oldCarpoolStationPoint.pointPoiName);
                }

                /**
                 * 延时执行动画
                 */
                syncHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The first delayed step runs 700 ms after entering stage 3, and the move
                        // animation a further 500 ms later, about 1200 ms in total.
                        if (stopped) {
                            return;
                        }
                        // Both markers come from the processor just after addOldStationStartPoint,
                        // and they drive the StationChangedAnimationTool.
                        if (mapElementsProcessor != null) {
                            Marker oldStartMarker = mapElementsProcessor.getOldStationStartMarker();
                            AddressNameMarkerWrapper oldStartAddressNameMarker = mapElementsProcessor.getOldStationStartAddressMarker();
                            StationChangedAnimationTool tool = new StationChangedAnimationTool(map, oldStartMarker, oldStartAddressNameMarker);

                            ArrayList<IMapElement> elements1 = map.getElementGroup("sync_trip_start_address_marker");
                            ArrayList<IMapElement> elements2 = map.getElementGroup("sync_trip_old_station_start_address_marker");
                            // The camera fit runs only when both the new and the old start address
                            // groups exist. Their elements are combined so that both points stay
                            // in view.
                            if (null != elements1 && null != elements2) {
                                elements1.addAll(elements2);
                                // Extra margins of 40 left, 20 top, 40 right and 20 bottom are
                                // used together with mapPadding for this fit.
                                Padding padding = new Padding(40, 20, 40, 20);
                                tool.moveCameraToFit(map, true, elements1, mapPadding, padding);
                            }

                            /**
                             * do move animation
                             */
                            syncHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The passenger location is read once, when the animation
                                    // starts, and is null if the location manager has no last fix.
                                    DIDILocation cLocation = DIDILocationManager.getInstance(appContext).getLastLocation();
                                    final LatLng currentLatLng = cLocation != null ? new LatLng(cLocation.getLatitude(), cLocation.getLongitude()) : null;

                                    // Moves the old station marker to orderGetOnPosition. When
                                    // this finishes, either a walk animation plays or the view is
                                    // reset straight away.
                                    tool.startAnimation(property.oldCarpoolStationPoint.pointLatLng,
                                            property.orderGetOnPosition,
                                            new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    if (stopped) {
                                                        return;
                                                    }
                                                    super.onAnimationEnd(animation);

                                                    // checkDistanceAllow decides whether the walk from
                                                    // the passenger's position to the get-on point is
                                                    // animated. Either way the sequence ends in
                                                    // resetRouteView(), which unlocks zoom.
                                                    if (CommonUtils.checkDistanceAllow(currentLatLng, property.orderGetOnPosition)) {
                                                        tool.startWalkAnimation(currentLatLng, property.orderGetOnPosition, new AnimatorListenerAdapter() {
                                                            @Override
                                                            public void onAnimationEnd(Animator animation) {
                                                                super.onAnimationEnd(animation);
                                                                resetRouteView();
                                                            }
                                                        });
                                                    } else {
                                                        resetRouteView();
                                                    }
                                                }
                                            });
                                }
                            }, 500);
                        }
                    }
                }, 700);
            }

            /**
             * 更新起点marker
             */
            if (mapElementsProcessor != null) {
                // showStart is false only in the station branch above, so the start marker stays
                // hidden until resetRouteView adds it.
                mapElementsProcessor.addStartPoint(initInfo, orderProperty, showStart);
            }

            /**
             * update timer flag
             */
            if (routeDataProcessor != null) {
                // The second argument is true only when the push loop switch is on and a push
                // provider reports it is available.
                routeDataProcessor.setOrderStage(3, canUsePushEta());
            }
        }

        /**
         * 进入行程中阶段
         */
        if (orderStage != 4 && property.orderStage == 4) {

            // The draw scene created on entering stage 3 is destroyed when the trip starts, and
            // its reference is kept.
            if (drawScene != null) {
                drawScene.destroy();
            }

            /**
             * 重置起点marker
             */
            if (mapElementsProcessor != null) {
                // In stage 4 the end marker replaces the pickup marker.
                mapElementsProcessor.addEndPoint(initInfo, orderProperty);
            }

            if (passengerSdk != null) {
                // enable auto
                passengerSdk.setAutoZoomToNaviRoute(true);
            }

            //update timer flag
            if (routeDataProcessor != null) {
                // Stage 4 is reapplied with the push flag worked out again at this moment, so the
                // push provider's current availability counts.
                routeDataProcessor.setOrderStage(4, canUsePushEta());
            }
        }

        /**
         * 更新share orderProperty
         */
        if (passengerSdk == null || orderProperty == null) {
            // The stage-specific marker work above has already run. Without an SDK the method
            // returns here, so orderStage is not advanced.
            return;
        }
        // These fields feed isRequiredParamAvailable2 (travelId, orderId) and onPassPointInfo
        // (passPointKey) later.
        travelId = orderProperty.travelId;
        orderId = orderProperty.orderId;
        passPointKey = orderProperty.lastOrderId;

        // 构建共享的订单信息实体
        String travelId = null;
        // The local travelId shadows the field. It stays null for normal and platform trips, so
        // only the other trip types send a travel id to the SDK.
        String lastOrderId = null;
        if (syncTripType != SyncTripType.NORMAL_SYNC_TRIP && syncTripType != SyncTripType.NET_CAR_PLATFORM_SYNC_TRIP) {
            travelId = orderProperty.travelId;
        }
        lastOrderId = orderProperty.lastOrderId;
        // In stage 4 no previous order id is sent, whatever lastOrderId holds.
        if (orderProperty.orderStage == 4) {
            lastOrderId = null;
        }
        // Only the cheaper carpool and platform types map to an SDK trip type. Every other type
        // sends null.
        PsgSyncTripType sctxType = null;
        if (syncTripType == SyncTripType.CHEAPER_CARPOOL_SYNC_TRIP) {
            sctxType = PsgSyncTripType.CHEAPER_CARPOOL_SYNC_TRIP;
        } else if (syncTripType == SyncTripType.NET_CAR_PLATFORM_SYNC_TRIP) {
            sctxType = PsgSyncTripType.NET_CAR_PLATFORM_SYNC_TRIP;
        }

        // Prices, positions, token and driver id are copied as they are. The optional points below
        // are added only when present.
        PsgOrderProperty.Builder builder = new PsgOrderProperty.Builder()
                .setOrderId(orderProperty.orderId)
                .setBizType(orderProperty.bizType)
                .setOrderStage(orderProperty.orderStage)
                .setOrderStartPosition(orderProperty.orderStartPosition)
                .setOrderGetonPosition(orderProperty.orderGetOnPosition)
                .setOrderDestPosition(orderProperty.orderDestPosition)
                .setToken(orderProperty.token)
                .setDriverId(orderProperty.driverId)
                .setTravelId(travelId)
                .setLastOrderId(lastOrderId)
                .setTripType(sctxType);

        // 起点
        if (orderProperty.orderStartPoint != null) {
            // The start, get-on and destination points are each copied field by field into the
            // SDK's point type, and a null point leaves the builder's value unset.
            SyncTripOdPoint point = orderProperty.orderStartPoint;
            PsgSyncTripOdPoint rpcPoint = new PsgSyncTripOdPoint();
            rpcPoint.pointLatLng = point.pointLatLng;
            rpcPoint.pointChooseFlag = point.pointChooseFlag;
            rpcPoint.pointPoiId = point.pointPoiId;
            rpcPoint.pointPoiName = point.pointPoiName;
            builder = builder.setOrderStartPoint(rpcPoint);
        }
        // 预估上车点
        if (orderProperty.orderGetOnPoint != null) {
            SyncTripOdPoint point = orderProperty.orderGetOnPoint;
            PsgSyncTripOdPoint rpcPoint = new PsgSyncTripOdPoint();
            rpcPoint.pointLatLng = point.pointLatLng;
            rpcPoint.pointChooseFlag = point.pointChooseFlag;
            rpcPoint.pointPoiId = point.pointPoiId;
            rpcPoint.pointPoiName = point.pointPoiName;
            builder = builder.setOrderGetOnPoint(rpcPoint);
        }
        // 终点
        if (orderProperty.orderDestPoint != null) {
            SyncTripOdPoint point = orderProperty.orderDestPoint;
            PsgSyncTripOdPoint rpcPoint = new PsgSyncTripOdPoint();
            rpcPoint.pointLatLng = point.pointLatLng;
            rpcPoint.pointChooseFlag = point.pointChooseFlag;
            rpcPoint.pointPoiId = point.pointPoiId;
            rpcPoint.pointPoiName = point.pointPoiName;
            builder = builder.setOrderDestPoint(rpcPoint);
        }
        // 途经点
        if (orderProperty.orderApproachPoints != null) {
            // Null entries are skipped, so an input of [a, null, b] sends [a, b]. An empty list
            // still sends an empty list.
            List<SyncTripOdPoint> approachPoints = orderProperty.orderApproachPoints;
            List<PsgSyncTripOdPoint> rpcPoints = new ArrayList<>();
            for (SyncTripOdPoint point : approachPoints) {
                if (point == null) {
                    continue;
                }
                PsgSyncTripOdPoint rpcPoint = new PsgSyncTripOdPoint();
                rpcPoint.pointPoiName = point.pointPoiName;
                rpcPoint.pointPoiId = point.pointPoiId;
                rpcPoint.pointChooseFlag = point.pointChooseFlag;
                rpcPoint.pointLatLng = point.pointLatLng;
                rpcPoints.add(rpcPoint);
            }
            builder = builder.setOrderApproachPoints(rpcPoints);
        }

        // 透传字段
        if (initInfo != null) {
            // The extra info from construction is passed through unchanged on every update.
            builder = builder.setExtraInfo(initInfo.getExtraInfo());
        }

        // 共享行程订单信息
        PsgOrderProperty sctxPsgOrderProperty = builder.build();
        // Replaces the SDK's order property on each call, including calls where the stage did not
        // change.
        passengerSdk.setOrderProperty(sctxPsgOrderProperty);

        /**
         * 接驾结束进入行程中时强制重新请求一次
         */
        if (orderStage == 3 && property.orderStage == 4) {
            // Records when pickup ended. Loop replies whose request started at or before this
            // moment are then dropped by SyncTripHandler. For example, a request started at t=1000
            // whose reply arrives after a finish at t=1200 is dropped because 1000 <= 1200.
            this.orderFinishTime = System.currentTimeMillis();
            // Forces a fresh route for stage 4. Its reply is tagged arg1=3 and so skips the
            // freshness check.
            startHttpRequestThread();
        }

        // Updated last, so every transition test in this method saw the old stage.
        orderStage = orderProperty.orderStage;

        // debug
        SyncTripTraceLog.log("setSyncTripOrderProperty() is called: " + "SyncTripOrderProperty =" + orderProperty.toString());
    }

    /**
     * Starts a new Thread on each call. Nothing is sent while the SDK is hidden or after stopped
     * is set.
     */
    private void startHttpRequestThread() {
        if (passengerSdk != null && passengerSdk.isShown()) {
            if (!stopped) {
                new Thread() {
                    @Override
                    public void run() {
                        // false tags the reply with arg1=3, marking it as a one-off fetch rather
                        // than a loop reply.
                        requestRouteByHttp(false);
                    }
                }.start();
            }
        }
    }

    private boolean canUsePushEta() {
        // Both conditions are read again on each call, so the answer can change between stage
        // transitions.
        return ApolloUtil.isPushLoopEnabled() && isPushAbilityAvailable();
    }

    /**
     * setCarMarkerBitmap
     *
     * @param bitmap bitmap
     */
    @Override
    public final void setMarkerIcon(BitmapDescriptor bitmap) {
        // Sets the car icon, then runs updateResourcePosition again, which only does work if no
        // position has been computed yet.
        if (passengerSdk != null) {
            passengerSdk.setCarMarkerBitmap(bitmap);
            SyncTripTraceLog.log("setCarMarkerBitmap() is called");
        }

        /**
         * 需要更新
         */
        updateResourcePosition();
    }

    /**
     * get car marker
     *
     * @return car marker
     */
    @Override
    public final Marker getStartMarker() {
        // Returns the SDK's car marker, or null without an SDK. It logs on every call, including
        // the several calls made by updateResourcePosition.
        if (passengerSdk != null) {
            SyncTripTraceLog.log("getCarMarker() is called");
            return passengerSdk.getCarMarker();
        }
        return null;
    }

    /**
     * get left eta
     *
     * @return eta
     */
    @Override
    public final int getStartMarkerResId() {
        // The value is passengerSdk.getLeftEta(), or 0 when there is no SDK.
        if (passengerSdk != null) {
            int resId = passengerSdk.getLeftEta();
            SyncTripTraceLog.log("getLeftEta() is called: eta = " + resId);
            return resId;
        }
        return 0;
    }

    /**
     * get left distance
     *
     * @return distance
     */
    @Override
    public final int getEndMarkerResId() {
        // The value is passengerSdk.getLeftDistance(), or 0 when there is no SDK.
        if (passengerSdk != null) {
            int resId = passengerSdk.getLeftDistance();
            SyncTripTraceLog.log("getLeftDistance() is called: distance = " + resId);
            return resId;
        }
        return 0;
    }

    /**
     * show
     */
    @Override
    public final void show() {
        // 在OrderProperty为空的场合，不允许启动同行
        if (passengerSdk == null || orderProperty == null) {
            // updateOrderProperty must have run first; until it has, show() does nothing at all.
            return;
        }

        SyncTripTraceLog.log("startSyncTrip() is called \uff0d> start");
        // The SDK is shown before stopped is cleared and before the loops start, so the first loop
        // run finds isShown() true.
        passengerSdk.show();

        //resume
        stopped = false;

        // doHttpTask
        routeDataProcessor.startHttpLoop();

        // startLoop
        if (routeDataProcessor.isPushAllowed()) {
            // The push loop starts only if the processor allows push for the stage last given to
            // setOrderStage.
            routeDataProcessor.startPushLoop();
        }

        /**
         * 注册eta&eda刷新控制广播
         */
        registerEtaReceiver();

        // addMapGesture
        if (map != null) {
            // Of the gesture callbacks, only onMapStable does any work in this class.
            map.addOnMapGestureListener(this);
        }

        SyncTripTraceLog.log("startSyncTrip() is called \uff0d> end");
    }

    /**
     * hide
     */
    @Override
    public final void hide() {
        // stopped is set first, so replies and delayed tasks already in flight see it and quit
        // before the SDK is destroyed.
        SyncTripTraceLog.log("stopSyncTrip() is called -> start");

        //stop
        stopped = true;


        /**
         * sdk destroy before others
         */
        if (passengerSdk != null) {
            // 释放视野锁定
            if (zoomLocked) {
                // The station animation's zoom lock is released before hide and destroy, so the
                // SDK is not left with auto zoom turned off.
                zoomLocked = false;
                passengerSdk.setAutoZoomToLeftRoute(true);
                passengerSdk.setAutoZoomToNaviRoute(true);
            }
            //hide
            passengerSdk.hide();

            //destroy
            passengerSdk.destroy();
        }

        /**
         * clear up before others
         */
        if (routeDataProcessor != null) {

            // The HTTP loop always stops; the push loop stops only if it is running.
            routeDataProcessor.stopHttpLoop();

            if (routeDataProcessor.isPushLoopRunning()) {
                routeDataProcessor.stopPushLoop();
            }
        }

        // The removal-pending flag passed here is stopped, which is true at this point, and all
        // pass points and start/end markers are then removed.
        if (mapElementsProcessor != null) {
            /**
             * mark stop
             */
            mapElementsProcessor.setRemovalPending(stopped);

            // remove passPoints
            mapElementsProcessor.removeAllPassPoints();

            // remove left
            mapElementsProcessor.removeStartEndPoints();
        }

        /**
         * 注销eta&eda刷新控制广播
         */
        unregisterEtaReceiver();

        /**
         * remove
         */
        if (map != null) {
            // The receiver and gesture listener registered in show() are removed here, mirroring
            // show().
            map.removeOnMapGestureListener(this);
        }

        SyncTripTraceLog.log("stopSyncTrip() is called -> end");
    }


    /**
     * 设置缩放时需要包含的点和地图元素
     */
    @Override
    public final void updateRoute(List<LatLng> latLngs, List<IMapElement> elements) {
        // Stored for zoomToRouteView and also given to the SDK for its own automatic zoom.
        this.zoomPoints = latLngs;
        this.zoomElements = elements;
        if (passengerSdk != null) {
            passengerSdk.setZoomPointsElements(latLngs, elements);
        }
    }

    /**
     * 同行是否在显示
     */
    @Override
    public final boolean isRunning() {
        // Reflects the SDK's shown state only, not whether the loops are running.
        if (passengerSdk != null) {
            return passengerSdk.isShown();
        }
        return false;
    }

    /**
     * adjust auto camera
     *
     * @param enable enable
     */
    private void enableAutoZoom(boolean enable) {
        if (passengerSdk != null) {
            // auto enable
            passengerSdk.setAutoZoomToNaviRoute(true);
        }
    }

    /**
     * walkProvider
     *
     * @param walkInfoProvider walkInfoProvider
     */
    @Override
    public final void setWalkInfoProvider(IWalkInfoProvider walkInfoProvider) {
        this.walkInfoProvider = walkInfoProvider;
    }

    /**
     * oldtypeProtobufData
     *
     * @param data 数据
     */
    @Override
    @Deprecated
    public final void handlePushData(byte[] data) {
        /**
         * http loop已释放或已停止同行时不处理
         */
        if (isRouteProcessorIdle() || stopped) {
            // Nothing is queued once the HTTP loop has been released or the trip is stopped.
            // Otherwise the bytes are queued with arg1=2.
            return;
        }
        //assemble msg
        Message msg = Message.obtain();
        msg.what = WHAT_HTTP_DO_HTTP;
        // arg1=2 makes SyncTripHandler accept the data only if lastPushTime is later than
        // orderFinishTime.
        msg.arg1 = 2;
        msg.obj = data;

        //handle this later
        if (syncHandler != null) {
            syncHandler.sendMessage(msg);
        }
    }

    /**
     * 处理推送消息
     *
     * @param pushMessage pushMessage
     */
    @Override
    public final void handlePushMessage(SyncTripPushMessage pushMessage) {
        // A message without a type is ignored, as is any message once stopped is set.
        if (pushMessage == null || pushMessage.getType() == null) {
            return;
        }
        if (stopped) {
            return;
        }
        // Only new route data and cheaper carpool confirmation do any work; new ETA and driver
        // location messages are accepted and ignored.
        switch (pushMessage.getType()) {
            case PUSH_MSG_TYPE_GET_NEW_ROUTE_DATA:
                handlePushRouteData2(pushMessage);
                break;
            case PUSH_MSG_TYPE_GET_NEW_ETA:
                break;
            case PUSH_MSG_TYPE_GET_NEW_DRIVER_LOCATION:
                break;
            case PUSH_MSG_TYPE_CHEAPER_CARPOOL_ROUTE_CONFIRM:
                handleCheaperCarpoolConfirm();
                break;
        }
    }

    /**
     * 逆向顺路路线确认
     */
    private void handleCheaperCarpoolConfirm() {
        //sctxType
        if (syncTripType == null || syncTripType != SyncTripType.CHEAPER_CARPOOL_SYNC_TRIP) {
            // Any other trip type returns without setting cheaperConfirmed.
            return;
        }


        //record
        cheaperConfirmed = true;

        //sdk change
        if (passengerSdk != null) {
            //confirm
            passengerSdk.handleBusinessMsg(PsgBusinessMsgType.MSG_TYPE_CHEAPER_CARPOOL_LINE_CONFIRM);
        }

        // Drawing needs both routeEndPoint and passPointInfo. If either is missing, only the flag
        // and the SDK message take effect, and onRouteChanged draws the set later in stage 4
        // because cheaperConfirmed is set.
        if (mapElementsProcessor != null && routeEndPoint != null && passPointInfo != null) {
            //步行线
            mapElementsProcessor.addWalkLine(routeEndPoint, passPointInfo.getLatLng());

            //下车点
            mapElementsProcessor.showRealEndMarker(routeEndPoint);

            //顺路点
            mapElementsProcessor.showCircleCenterMarker(passPointInfo.getLatLng());

            //删除起终点名称
            mapElementsProcessor.removeEndMarkerNames();

            // Runs after removeEndMarkerNames, so the single label it adds is the only end name
            // left.
            updatePassPointAddress();
        }
    }

    /**
     * 刷新带有附近字样的上车点地址
     */
    private void updatePassPointAddress() {
        // Picks a label: first the pass point's own address name, then the order's end address
        // name followed by a fixed suffix, and otherwise nothing is drawn.
        String dest = "";
        if (initInfo != null) {
            if (!TextUtils.isEmpty(initInfo.getOrderEndAddressName())) {
                dest = initInfo.getOrderEndAddressName();
            }
        }

        String pickAddress = "";
        if (passPointInfo != null && !TextUtils.isEmpty(passPointInfo.getPointAddressName())) {
            pickAddress = passPointInfo.getPointAddressName();
        } else if (!TextUtils.isEmpty(dest)) {
            pickAddress = dest + "\u9644\u8fd1";
        }
        if (!TextUtils.isEmpty(pickAddress)) {
            // The label is placed at routeEndPoint, not at the pass point, with the third argument
            // false.
            mapElementsProcessor.addEndMarkerName(routeEndPoint, pickAddress, false);
        }

    }

    /**
     * handle msg
     *
     * @param response 推送返回结果
     */
    private void handlePushRouteData2(SyncTripPushMessage response) {

        /**
         * request again:pushData not null
         */
        if (response != null) {
            byte[] pushData = response.getData();
            if (pushData != null && pushData.length > 0) {
                Wire wire = new Wire();
                try {
                    // A body that Wire cannot parse raises IOException and is only logged below.
                    MapPassengeOrderRouteNotifyReq req = wire.parseFrom(pushData, MapPassengeOrderRouteNotifyReq.class);
                    if (req != null) {
                        Integer notifyType = req.notifyType;
                        Long newRouteId = req.routeId;
                        // Only notifyType 1 is acted on. Other types, and a missing type, do
                        // nothing.
                        if (notifyType != null && notifyType == 1) {
                            // The current route id is read from the SDK to decide whether the
                            // pushed route is new.
                            long curRouteId = passengerSdk.getCurrentRouteId();
                            if (newRouteId != null) {
                                // curRouteId is a primitive long, so the Long is unboxed and
                                // compared as a number. For example, pushed 42 against current 41
                                // starts a fetch, while 42 against 42 does nothing.
                                if (newRouteId != curRouteId) {// 推送的routeid和当前的routeid不一样，去请求
                                    SyncTripTraceLog.log("handlePushRouteData()1--receive push msg, NewRouteId= " + newRouteId + " | CurrentRouteId=" + curRouteId
                                            + " get new route data by http request now");
                                    /**
                                     * 重新请求路线数据
                                     */
                                    startHttpRequestThread();
                                } else {
                                    SyncTripTraceLog.log("handlePushRouteData()2--receive push msg, NewRouteId= " + newRouteId + " | CurrentRouteId=" + curRouteId
                                            + " but routeId is same as current route ,do nothing");
                                }
                            } else {
                                // With no routeId in the notification, a fetch is started anyway,
                                // as the call below shows.
                                SyncTripTraceLog.log("handlePushRouteData()3--receive push msg, NewRouteId= " + newRouteId + " | CurrentRouteId=" + curRouteId
                                        + " but routeId is same as current route ,do nothing");
                                /**
                                 * 重新请求路线数据
                                 */
                                startHttpRequestThread();
                            }
                        }
                    }
                } catch (IOException e) {
                    // Only IOException is caught here. Parse failures end up in this branch, and
                    // no fetch is started.
                    e.printStackTrace();
                    SyncTripTraceLog.log("handlePushRouteData()3--exception !");
                }
            } else {
                SyncTripTraceLog.log("handlePushRouteData()4-- pushMessage.getData() is null !");
            }
        } else {
            SyncTripTraceLog.log("handlePushRouteData()5-- pushMessage is null !");
        }
    }

    /**
     * 路线processor为空或http loop已释放
     *
     * @return boolean value
     */
    private boolean isRouteProcessorIdle() {
        // True also when the processor was never created, for example after a failed construction.
        return routeDataProcessor == null || routeDataProcessor.isHttpLoopReleased();
    }

    /**
     * 判断是否有push请求能力；
     * 支持动态设置
     *
     * @return boolean值
     */
    private boolean isPushAbilityAvailable() {
        // A null provider counts as having no push ability, so retryTask counts a miss and
        // canUsePushEta returns false.
        if (pushAbilityProvider == null) {
            return false;
        }
        return pushAbilityProvider.isPushAvailable();
    }

    /**
     * 停止重试
     */
    private void stopRetryLoop() {
        if (routeDataProcessor != null) {
            // Ends the retry path by waking the HTTP loop, so HTTP polling takes over from push.
            routeDataProcessor.wakeUpHttpLoop();
        }
    }

    /**
     * push发送服务请求
     */
    private void requestRouteByPush() {
        // All three collaborators are required; stopped is checked separately after them.
        if (pushAbilityProvider == null || passengerSdk == null || routeDataProcessor == null) {
            return;
        }
        if (stopped) {
            return;
        }

        //record
        lastPushTime = System.currentTimeMillis();

        // reqParams
        SyncTripOmegaUtil.trackPassengerRequest(orderProperty, map);// omega log
        SyncTripOmegaUtil.trackPassengerRequestRoute(orderProperty, map);// omega log

        // lastPushTime is recorded before the bytes are built. SyncTripHandler then judges data
        // that arrives through push against this time, not the time the data arrived.
        byte[] reqParams = passengerSdk.getOrderRouteRequest();

        //提供参数给业务方
        pushAbilityProvider.sendOrderRouteRequest(appContext, reqParams);
    }


    /**
     * service
     */
    private void requestRouteByHttp(boolean isLoopTask) {
        // The start time is taken before any checks and carried in the message Bundle. The handler
        // then judges staleness by when the request began, not when it finished.
        long startTime = System.currentTimeMillis();// start time
        if (passengerSdk == null) {
            return;
        }
        // 必要的参数不满足时,不需要向服务端发送请求
        if (!isRequiredParamAvailable2()) {
            // Before updateOrderProperty has set the travel or order id, every request is refused
            // here.
            SyncTripTraceLog.log("TravelController-doHttp():isRequiredParamAvailable() return false, no need request server");
            return;
        }

        // doHttp
        try {
            // stopped is checked once before sending and again after the reply, because hide() can
            // run while the blocking request is in flight.
            if (stopped) {
                SyncTripTraceLog.log("******[ sync trip has stopped!!!!!! do not send this request, just return!!!!!! ] ******");
                return;
            }

            // reqParams
            byte[] reqParams = passengerSdk.getOrderRouteRequest();

            SyncTripOmegaUtil.trackPassengerRequest(orderProperty, map);// omega log
            SyncTripOmegaUtil.trackPassengerRequestRoute(orderProperty, map);// omega log

            // doHttp & doUpdate
            byte[] data = NetUtils.sendRequest(SyncTripUrls.getPassengerOrderRouteUrl(), reqParams);
            // A null body ends the run quietly; the next loop tick tries again.
            if (data == null || passengerSdk == null) {
                return;
            }

            if (stopped) {
                SyncTripTraceLog.log("******[ sync trip has stopped!!!!!! do not set route data, just return!!!!!! ] ******");
                return;
            }

            // handleMessage
            SyncTripTraceLog.log("TravelController-doHttp(): response ok, dataLength = " + data.length);

            //assemble msg
            Message msg = Message.obtain();
            msg.what = WHAT_HTTP_DO_HTTP;
            // arg1 1 marks a loop reply subject to the freshness check, and 3 marks a one-off
            // fetch that skips it.
            if (isLoopTask) {
                msg.arg1 = 1;
            } else {
                msg.arg1 = 3;
            }
            msg.obj = data;

            Bundle bundle = new Bundle();
            // The key written here is read back by SyncTripHandler. A reply without it would read
            // 0 and be dropped.
            bundle.putLong("http_req_start_time", startTime);
            msg.setData(bundle);

            //handle this later
            if (syncHandler != null) {
                syncHandler.sendMessage(msg);
            }

        } catch (Exception e) {
            // Any failure during the request is logged and swallowed, so a network error does not
            // stop the loop.
            e.printStackTrace();
            SyncTripTraceLog.log("TravelController-doHttp(): exception catch");
        }
    }

    /**
     * 判断必要的参数是否满足
     */
    private boolean isRequiredParamAvailable2() {

        //type check
        if (syncTripType == null) {
            // A null type refuses the request, as does any type not listed in the switch.
            return false;
        }

        //check goes on
        switch (syncTripType) {
            // Carpool and station carpool trips need a non-empty travelId, set from orderProperty
            // in updateOrderProperty.
            case CARPOOL_SYNC_TRIP:
            case STATION_CARPOOL_SYNC_TRIP:
                if (TextUtils.isEmpty(travelId)) {
                    SyncTripTraceLog.log("TravelController-isRequiredParamAvailable(): carpool sctx travelId is empty , error");
                    return false;
                }
                break;
            case CHEAPER_CARPOOL_SYNC_TRIP:
                if (TextUtils.isEmpty(travelId)) {
                    SyncTripTraceLog.log("TravelController-isRequiredParamAvailable(): cheaper carpool sctx travelId is empty , error");
                    return false;
                }
                break;
            // These order-based types need only a non-empty orderId.
            case NORMAL_SYNC_TRIP:
            case NET_CAR_PLATFORM_SYNC_TRIP:
            case WITH_PASS_POINT_SYNC_TRIP:
            case DO_NOT_HAVE_END_POINT_SYNC_TRIP:
                if (TextUtils.isEmpty(orderId)) {
                    SyncTripTraceLog.log("TravelController-isRequiredParamAvailable(): normal sctx orderId is empty , error");
                    return false;
                }
                break;
            default:
                // Any enum value not listed above refuses the request.
                SyncTripTraceLog.log("TravelController-isRequiredParamAvailable(): unknown sctx type , error");
                return false;
        }

        return true;
    }

    /**
     * 路线终点及顺路点变化处理
     */
    private void onRouteChanged(LatLng last, LatLng current, LatLng dest, DidiPassPointInfo pointInfo) {
        // Both values are stored before any early return, so handleCheaperCarpoolConfirm and
        // updatePassPointAddress see the latest destination even when no marker is drawn here.
        routeEndPoint = dest;
        passPointInfo = pointInfo;
        if (dest != null && mapElementsProcessor != null) {
            // orderProperty is read here, so this path expects updateOrderProperty to have run
            // before the SDK reports a route change.
            boolean isStationTrip = (syncTripType == SyncTripType.STATION_CARPOOL_SYNC_TRIP
                    || syncTripType == SyncTripType.CARPOOL_SYNC_TRIP)
                    && orderProperty.oldCarpoolStationPoint != null;
            // 站点集合点顺路接驾时不在此处刷新终点
            if (orderStage == 3 && isStationTrip) {
                // During the station pickup, resetRouteView places the start marker after the
                // animation; drawing it here would skip that animation.
                return;
            }
            // Draws the end marker for stage 4 or the pickup marker for stage 3, then notifies the
            // route listener.
            showRouteEndPoint(dest);
        }
        // For cheaper carpool in stage 4, once confirmed the walk line, real end marker, circle
        // marker and label are all drawn. Before confirmation only the circle marker at the pass
        // point is shown.
        if (orderStage == 4 && syncTripType == SyncTripType.CHEAPER_CARPOOL_SYNC_TRIP && mapElementsProcessor != null) {
            if (cheaperConfirmed && passPointInfo != null) {
                mapElementsProcessor.addWalkLine(dest, passPointInfo.getLatLng());
                mapElementsProcessor.showRealEndMarker(dest);
                mapElementsProcessor.showCircleCenterMarker(passPointInfo.getLatLng());
                mapElementsProcessor.removeEndMarkerNames();
                updatePassPointAddress();
                // Returns so that the circle marker is not drawn a second time below.
                return;
            }
            if (passPointInfo != null) {
                mapElementsProcessor.showCircleCenterMarker(passPointInfo.getLatLng());
            }
        }
    }

    /**
     * 按订单阶段显示路线终点marker
     */
    private void showRouteEndPoint(LatLng endPoint) {
        // Returns when stopped, with no end point or without the processor, so nothing is drawn
        // after hide().
        if (stopped || endPoint == null || mapElementsProcessor == null) {
            return;
        }
        int startResId = initInfo.getStartMarkerResId();
        // Stage 4 shows the destination icon and stage 3 the pickup icon. Any other stage draws
        // nothing, but the listener is still notified.
        if (orderStage == 4) {
            int endResId = initInfo.getEndMarkerResId();
            mapElementsProcessor.addEndPoint(endPoint, endResId);
        } else if (orderStage == 3) {
            mapElementsProcessor.addStartPoint(endPoint, startResId, initInfo.getOrderStartAddressName());
        }
        // The listener is notified after each redraw so that the host can update its layout.
        if (routeInfoChangedListener != null) {
            routeInfoChangedListener.onRouteInfoChanged();
        }
    }

    /**
     * inner class for onPassPointInfo
     */
    private class MSctxRoutePassPointInfoCallback implements SctxPsgPassPointInfoCallback {

        @Override
        public final void onPassPointInfo(List<DidiPassPointInfo> passPointInfoList) {
            // Returns early once stopped, so pass-point updates after hide() neither draw nor
            // reach external callbacks.
            if (stopped) {
                return;
            }

            /**
             * change pick point
             */
            TravelController.this.onPassPointInfo(passPointInfoList);

            /**
             * 广播给当前的listener
             */
            if (passengerSdk != null && passengerSdk.isShown()) {
                // External callbacks are notified only while the SDK is shown, and null entries in
                // the list are skipped.
                if (passPointCallbacks != null) {
                    for (ISyncTripRoutePassPointInfoCallback passedCallback : passPointCallbacks) {
                        if (passedCallback == null) {
                            continue;
                        }
                        passedCallback.onPassPointInfo(passPointInfoList);
                    }
                }
            }
        }
    }

    /**
     * 路线变化callback
     */
    private class MSctxRouteChangeCallback implements SctxPsgRouteChangeCallback {

        @Override
        public final void onRouteChange(LatLng last, LatLng current, LatLng dest, DidiPassPointInfo pointInfo) {
            // Returns early once stopped, so late route changes are ignored after hide().
            if (stopped) {
                return;
            }

            /**
             * 路线终点变化回调
             */
            TravelController.this.onRouteChanged(last, current, dest, pointInfo);

            /**
             * 广播给当前的listener
             */
            if (passengerSdk != null && passengerSdk.isShown()) {
                if (routeChangedCallbacks != null) {
                    for (ISyncTripRouteChangedCallback changedCallback : routeChangedCallbacks) {
                        if (changedCallback == null) {
                            continue;
                        }
                        // External listeners get last, current and dest, but not the pass-point
                        // info.
                        changedCallback.onRouteChanged(last, current, dest);
                    }
                }
            }
        }
    }

    /**
     * car location
     */
    private class MSctxPsgCarLocationCallback implements SctxPsgCarLocationCallback {

        @Override
        public final void onLocation(LatLng driverLatLng) {
            /**
             * 司机距离顺路点300以内时确认逆向顺路路线
             */
            if (driverLatLng != null && syncTripType != null) {
                // Only for cheaper carpool trips not yet confirmed. After confirmation the
                // cheaperConfirmed check stops any repeat calls.
                if (syncTripType == SyncTripType.CHEAPER_CARPOOL_SYNC_TRIP && !cheaperConfirmed) {
                    if (orderStage == 4 && passPointInfo != null && passPointInfo.getLatLng() != null) {
                        // Confirms when calculateDistance returns less than 300. For example 299
                        // confirms and 300 does not; the check runs only in stage 4 when a
                        // pass-point position is known.
                        if (CommonUtils.calculateDistance(driverLatLng, passPointInfo.getLatLng()) < 300) {
                            handleCheaperCarpoolConfirm();
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理顺路点信息，展示经停点
     *
     * @param passPointInfoList 顺路点list
     */
    private void onPassPointInfo(List<DidiPassPointInfo> passPointInfoList) {
        // Markers are drawn only while the SDK is shown; a null list leaves the existing markers
        // as they are.
        if (passengerSdk == null || !passengerSdk.isShown()) {
            return;
        }
        if (passPointInfoList == null) {
            return;
        }

        if (mapElementsProcessor == null) {
            return;
        }


        // passPointKey holds the previous order id. When it is set, only points of type 2 are
        // drawn; for example types [1, 2, 2] give two markers.
        if (!TextUtils.isEmpty(passPointKey)) {

            //只展示类型为2的经停点
            List<DidiPassPointInfo> println = new ArrayList<>();
            for (DidiPassPointInfo info : passPointInfoList) {
                if (info.getPointType() == 2) {
                    println.add(info);
                }
            }

            mapElementsProcessor.addPassPointMarkers(println, null);
        } else {

            // 单子为经停点订单
            if (syncTripType == SyncTripType.WITH_PASS_POINT_SYNC_TRIP) {
                // Only trips with pass points pass orderProperty to the processor; every other
                // type passes null.
                mapElementsProcessor.addPassPointMarkers(passPointInfoList, orderProperty);
            } else {
                mapElementsProcessor.addPassPointMarkers(passPointInfoList, null);
            }
        }
    }

    /**
     * onPause
     */
    @Override
    public final void start3() {
        // Tells the SDK it is paused and pauses the HTTP loop. The push loop is paused only if it
        // is running.
        if (passengerSdk != null) {
            passengerSdk.onPause();
        }

        /**
         * 暂停http loop
         */
        if (routeDataProcessor != null) {
            routeDataProcessor.setPauseHttpLoop(true);

            SyncTripTraceLog.log("TravelController-onPause() is called, pause http loop");

            // Checked so that a push loop that was never started is not marked as paused.
            if (routeDataProcessor.isPushLoopRunning()) {
                routeDataProcessor.setPausePushLoop(true);
            }
        }
    }

    /**
     * onResume
     */
    @Override
    public final void pause() {
        // Tells the SDK it has resumed. Platform trips also refit the camera, a one-off HTTP fetch
        // is started, and the loops are unpaused.
        if (passengerSdk != null) {
            passengerSdk.onResume();
        }

        /**
         * 网约车平台同行,重新调整视野
         */
        if (syncTripType == SyncTripType.NET_CAR_PLATFORM_SYNC_TRIP) {
            // clear() here still returns early if zoomLocked is set by a station animation.
            clear();
        }

        //request
        this.startHttpRequestThread();

        /**
         * 恢复http loop
         */
        if (routeDataProcessor != null) {
            // The HTTP loop is always unpaused; the push loop only if it is running.
            routeDataProcessor.setPauseHttpLoop(false);

            if (routeDataProcessor.isPushLoopRunning()) {
                routeDataProcessor.setPausePushLoop(false);
            }

            SyncTripTraceLog.log("TravelController-onResume() is called, reStart http loop");
        }
    }

    @Override
    public final void destroy() {

        //draw scene
        if (drawScene != null) {
            // The draw scene is destroyed here too, for the case where destroy() comes during
            // pickup without a stage 4 transition.
            drawScene.destroy();
        }

        /**
         * stop loops
         */
        if (routeDataProcessor != null) {

            // Both the main loops and the multi-route loop are stopped, and the multi-route loop
            // is dropped so that a later code 1 broadcast creates a new one.
            routeDataProcessor.stopHttpLoop();

            if (routeDataProcessor.isPushLoopRunning()) {
                routeDataProcessor.stopPushLoop();
            }
        }

        if (routeDataMultiRoute != null) {
            routeDataMultiRoute.stopHttpLoop();
            routeDataMultiRoute = null;
        }

        // Safe to repeat after hide(), because unregisterEtaReceiver skips the call when the
        // receiver reference is already null.
        unregisterEtaReceiver();
        if (map != null) {
            map.removeOnMapGestureListener(this);
        }

        //clear
        if (syncHandler != null) {
            // Only queued route-data messages are removed. Queued ETA broadcast messages are not
            // removed here.
            syncHandler.removeMessages(WHAT_HTTP_DO_HTTP);
        }

        /**
         * 清除地图元素
         */
        if (mapElementsProcessor != null) {
            // The cheaper carpool elements are removed here too, which hide() does not do.
            mapElementsProcessor.removeAllPassPoints();

            // remove cheaperCarpool
            mapElementsProcessor.clearCheaperCarpoolElements();

            mapElementsProcessor.removeStartEndPoints();
        }

        /**
         * release
         */
        if (routeChangedCallbacks != null) {
            // Both external callback lists are emptied, so later SDK callbacks reach only this
            // controller.
            routeChangedCallbacks.clear();
        }

        if (passPointCallbacks != null) {
            passPointCallbacks.clear();
        }

        /**
         * restore
         */
        resourcePositionGot = false;

        // With both flags reset, a later onMapStable can compute the resource position again.
        mapStable = false;


        /**
         * trace lifecycle
         */
        SyncTripTraceLog.log("TravelController-onDestory() is called");
    }

    /**
     * 注册
     */
    private void registerEtaReceiver() {
        // Without an application context, as after a failed construction, nothing is registered.
        if (appContext != null) {
            // The receiver object is reused if one already exists, so repeated show() calls
            // register the same instance.
            if (refreshReceiver == null) {
                refreshReceiver = new MEtaEdaRefreshControlReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("intent_sync_trip_control_refresh_eta_eda");
            // From Android 13 (TIRAMISU), a receiver registered at runtime for app broadcasts must
            // state whether it is exported. RECEIVER_NOT_EXPORTED accepts only broadcasts from
            // this app itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(refreshReceiver, filter);
            }
        }
    }

    private void unregisterEtaReceiver() {
        if (appContext != null && refreshReceiver != null) {
            // unregisterReceiver throws when the receiver is not registered, and that is caught
            // here. refreshReceiver is set to null only when unregistering succeeds.
            try {
                appContext.unregisterReceiver(refreshReceiver);
                refreshReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * init scene
     */
    private void initDrawScene() {
        // Called on each entry to stage 3; every call builds a new config from the current
        // orderProperty.
        MapElementDrawInputConfig inputConfig = new MapElementDrawInputConfig();
        inputConfig.mContext = appContext;
        inputConfig.parkLineParam = buildParkLineParam();
        if (orderProperty != null) {
            inputConfig.orderId = orderProperty.orderId;
        }
        // Both results are ignored; the scene draws its own elements on the map.
        inputConfig.callback = new MapElementDrawCallback() {
            @Override
            public final void onSuccess(List<IMapElement> elementList) {
                // nothing
            }

            @Override
            public final void onFail() {
                // nothing
            }
        };

        //init
        if (drawScene == null) {
            // The scene is created once under a fixed page name and reused. Only its input config
            // changes between calls.
            drawScene = new MapElementDrawScene(map, "passenger_share_track_page");
        }
        drawScene.setInputConfig(inputConfig);
    }

    /**
     * build param
     */
    private ParkLineParam buildParkLineParam() {
        // Without orderProperty an empty ParkLineParam is returned, with no product, token or
        // address set.
        ParkLineParam parkLineParam = new ParkLineParam();
        if (orderProperty != null) {
            parkLineParam.productid = orderProperty.bizType;
            // A blank accKey is derived from bizType through SidConverter; otherwise the order's
            // own value is used.
            if (TextUtils.isEmpty(orderProperty.accKey)) {
                parkLineParam.accKey = SidConverter.toAccKey(orderProperty.bizType);
            } else {
                parkLineParam.accKey = orderProperty.accKey;
            }
            parkLineParam.token = orderProperty.token;
            parkLineParam.phoneNum = orderProperty.passengerPhone;
            // The address stays empty when there is no start point. Latitude and longitude are
            // copied only when the start point has a position.
            RpcPoiBaseInfo addr = new RpcPoiBaseInfo();
            if (orderProperty.orderStartPoint != null) {
                SyncTripOdPoint startPoint = orderProperty.orderStartPoint;

                addr.displayname = startPoint.pointPoiName;
                addr.poi_id = startPoint.pointPoiId;
                if (startPoint.pointLatLng != null) {
                    LatLng latLng = startPoint.pointLatLng;
                    addr.lat = latLng.latitude;
                    addr.lng = latLng.longitude;
                }
            }
            parkLineParam.address = addr;
        }
        return parkLineParam;
    }

    @Override
    public final void setOrderId(String orderId) {
    }

    @Override
    public final void setTravelId(String travelId) {
    }

    @Override
    public final void onMapStable() {
        //handle only once
        if (!mapStable) {
            // Only the first stable event counts. After that, only destroy() resets mapStable.
            mapStable = true;

            /**
             * 计算资源位位置
             */
            updateResourcePosition();
        }
    }

    /**
     * Every gesture callback below returns false and does nothing; this class uses only
     * onMapStable from the listener.
     */
    @Override
    public final boolean onDown(float v, float v1) {
        return false;
    }

    @Override
    public final boolean onUp(float v, float v1) {
        return false;
    }

    @Override
    public final boolean onScroll(float v, float v1) {
        return false;
    }

    @Override
    public final boolean onFling(float v, float v1) {
        return false;
    }

    @Override
    public final boolean onSingleTap(float v, float v1) {
        return false;
    }

    @Override
    public final boolean onDoubleTap(float v, float v1) {
        return false;
    }

    @Override
    public final boolean onLongPress(float v, float v1) {
        return false;
    }

    /**
     * receiver
     */
    private class MEtaEdaRefreshControlReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Other actions are ignored even though the filter already limits what arrives.
            if ("intent_sync_trip_control_refresh_eta_eda".equals(intent.getAction())) {
                // A missing extra reads as -1, which matches no case and does nothing.
                int controlCode = intent.getIntExtra("sync_trip_refresh_control_code_name", -1);
                SyncTripTraceLog.log("TravelController-MEtaEdaRefreshControlReceiver-onReceive()-controlCode=" + controlCode);
                switch (controlCode) {
                    // Code 1 creates the multi-route loop if needed and starts it. Code 2 pauses
                    // it, code 3 resumes it, and code 4 stops it and drops it.
                    case 1:
                        // Repeating code 1 reuses the existing loop and calls startHttpLoop on it
                        // again.
                        if (routeDataMultiRoute == null) {
                            routeDataMultiRoute = new RouteDataForPsgMultiRoute(pushRequestTask);
                        }
                        routeDataMultiRoute.startHttpLoop();
                        break;
                    case 2:
                        if (routeDataMultiRoute != null) {
                            routeDataMultiRoute.setPauseHttpLoop(true);
                        }
                        break;
                    case 3:
                        if (routeDataMultiRoute != null) {
                            routeDataMultiRoute.setPauseHttpLoop(false);
                        }
                        break;
                    case 4:
                        if (routeDataMultiRoute != null) {
                            routeDataMultiRoute.stopHttpLoop();
                            routeDataMultiRoute = null;
                        }
                        break;
                }
            }
        }
    }

    /**
     * inner class
     */
    private class SyncTripHandler extends Handler {

        SyncTripHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            //check
            if (msg == null || stopped) {
                // Once stopped is set, both kinds of message are dropped, including data already
                // queued before hide().
                return;
            }

            /**
             * 发布eta&eda广播
             */
            if (msg.what == WHAT_HTTP_SWITCH_PLATFORM) {
                // setPackage limits the ETA broadcast to this app's own receivers.
                Intent intent = new Intent();
                intent.setAction("intent_sync_trip_publish_eta_eda_data");
                if (appContext != null) {
                    intent.setPackage(appContext.getPackageName());
                }
                // arg1 and arg2 carry the ETA and distance set by pushRequestTask, already clamped
                // to 0 or more.
                intent.putExtra("sync_trip_publish_eta_name", msg.arg1);
                intent.putExtra("sync_trip_publish_distance_name", msg.arg2);
                if (appContext != null) {
                    appContext.sendBroadcast(intent);
                }
            }

            /**
             * 处理路线数据
             */
            if (msg.what == WHAT_HTTP_DO_HTTP) {
                // arg1 1 means an HTTP loop reply, 2 means push data from handlePushData, and 3
                // means a one-off fetch; only 1 and 2 are checked for staleness.
                if (msg.arg1 == 1) {
                    SyncTripTraceLog.log("SyncTripHandler : data loop from http -> loop task");
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        long startTime = bundle.getLong("http_req_start_time");
                        // Before any 3-to-4 switch orderFinishTime is 0, so every real start time
                        // passes. After the switch, a request started at or before it is dropped.
                        if (startTime <= orderFinishTime) {
                            SyncTripTraceLog.log("SyncTripHandler : \u8fc7\u671f\u7684http\u8bf7\u6c42,\u4e22\u5f03");
                            return;
                        }
                    }
                } else if (msg.arg1 == 2) {
                    SyncTripTraceLog.log("SyncTripHandler : data loop from push");
                    // Freshness here is judged by lastPushTime, not by when the data arrived. If
                    // no push request was ever sent, 0 <= 0 holds and the data is dropped.
                    if (lastPushTime <= orderFinishTime) {
                        SyncTripTraceLog.log("SyncTripHandler : \u8fc7\u671f\u7684push\u8bf7\u6c42,\u4e22\u5f03");
                        return;
                    }
                } else if (msg.arg1 == 3) {
                    SyncTripTraceLog.log("SyncTripHandler : data loop from http -> getRouteDataByHttpInNewThread()");
                }
                // The bytes are handed to the SDK unchanged; the SDK parses them itself.
                byte[] data = (byte[]) msg.obj;

                /**
                 * 不合理的数据处理
                 */
                if (passengerSdk == null || data == null) {
                    return;
                }
                // stopped is checked again next to the SDK call, mirroring the other stopped
                // checks in this class.
                if (stopped) {
                    return;
                }

                // sdk set data
                passengerSdk.setOrderRouteResponse(data);

                /**
                 * 解析结果为30051时回调订单阶段延迟
                 */
                if (passengerSdk.getOrderRouteParseRet() == 30051) {
                    if (stageDelayedCallback != null) {
                        stageDelayedCallback.onStageDelayed();
                    }
                }

                // The sub-bubble text is refreshed from each accepted response.
                subBubbleInfo = passengerSdk.getSubBubbleInfo();// 根据返回数据，获取subBubbleInfo
                if (carInfoWindowViewProvider != null) {
                    // The card is built from the SDK's values after the response above has been
                    // applied, so ETA and distance are current.
                    int eta = passengerSdk.getLeftEta();// sdk获取剩余的时间
                    int distance = passengerSdk.getLeftDistance();// sdk获取剩余的路程
                    View infoView = carInfoWindowViewProvider.getCarInfoWindowView(eta, distance);// 拼装卡片布局
                    if (infoView != null) {
                        // A new adapter is built for each accepted response and captures that
                        // response's view.
                        Map.InfoWindowAdapter infoWindowAdapter = new Map.InfoWindowAdapter() {

                            @Override
                            public final View[] getInfoWindow(Marker marker, Position tag) {
                                // The single host-built view is the whole info window.
                                return new View[]{infoView};
                            }

                            @Override
                            public final View getInfoContents(Marker marker, Position tag) {
                                // Window contents are not used, because getInfoWindow already
                                // supplies the view.
                                return null;
                            }
                        };
                        Marker driverMarker = passengerSdk.getCarMarker();// sdk取司机Marker
                        // stopped is checked again before touching the marker, in case the SDK was
                        // hidden meanwhile.
                        if (driverMarker != null && !stopped) {
                            driverMarker.setInfoWindowAdapter(infoWindowAdapter, map);
                            driverMarker.showInfoWindow();
                        }
                    }
                }

                /**
                 * 顺路判断锁定处理,其他业务直接更新routerInfo
                 */
                boolean combLogicPassed = false;
                // The listener is held back only when all three hold: a carpool type, an old
                // station point, and zoomLocked. A station pickup during its animation is skipped,
                // and resetRouteView notifies when the animation is done.
                boolean isCarpoolSctx = (syncTripType == SyncTripType.STATION_CARPOOL_SYNC_TRIP || syncTripType == SyncTripType.CARPOOL_SYNC_TRIP);
                boolean isStationTrip = (orderProperty.oldCarpoolStationPoint != null);
                if (!isCarpoolSctx || !isStationTrip || !zoomLocked) {
                    combLogicPassed = true;
                }
                if (combLogicPassed) {

                    // listener
                    if (routeInfoChangedListener != null) {
                        routeInfoChangedListener.onRouteInfoChanged();//接客路线就绪

                        // Reached only when a listener is set, so without a listener the delayed
                        // first refit never runs.
                        markRouteProcess();
                    }
                }
            }

        }
    }

    /**
     * 首次路线就绪后延迟调整视野
     */
    private void markRouteProcess() {
        // One-shot: the flag is cleared before the stopped and handler checks. If the controller
        // is stopped at that moment, the first refit is lost for good.
        if (!etaRefreshEnabled) {
            return;
        }
        etaRefreshEnabled = false;// 只执行一次

        //延迟
        if (uiHandler == null) {
            return;
        }
        if (stopped) {
            return;
        }

        // Refits the view 800 ms after the first route data is ready, unless stopped has been set
        // in the meantime.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                clear();
            }
        }, 800);
    }
}
