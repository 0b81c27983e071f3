/*
 * Wraps a DriverControllerBridge so that a driver-side route can be calculated and followed in a
 * light navigation mode, and so that control can move to and from a full NavigationWrapper. The
 * constructor registers the forwarding adapters held in the instance fields with the bridge; each
 * adapter relays bridge events to whichever external listener is set at that moment. Start point,
 * destination, way points, order info, config and trace id are kept in fields, and routeDownloader
 * packs them into the route request. Call start() first, which sets sctxStarted and asks for a
 * route; a successful search then starts light navigation, and stop() or destory() tears it down.
 * pause4Navigation and resumeAfterNavigation flip sctxStarted and hand the route between the
 * bridge and the wrapper; location and status updates reach the bridge only while sctxStarted is
 * true.
 */
package com.didi.map.sdk.sharetrack.soso.inner.driver;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.didi.common.map.model.Line;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.UiSettings;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.sdk.maprouter.global.PlatInfo;
import com.didi.map.sdk.proto.driver.DriverConfig;
import com.didi.map.sdk.proto.driver.DriverOrderRouteRes;
import com.didi.map.sdk.proto.driver.OdPoint;
import com.didi.map.sdk.sharetrack.common.NetUtils;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.OrderPoint;
import com.didi.map.sdk.sharetrack.logger.DLog;
import com.didi.map.sdk.sharetrack.soso.inner.DDConvertor;
import com.didi.map.sdk.sharetrack.soso.inner.NavUserDataManager;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public setter overwrites state with no locking, except the ones marked synchronized; those
 * share this instance's monitor with onLocationChanged and onStatusUpdate.
 */
public class DriverControllerBridgeEx {

    /**
     * DriverControllerBridge
     */
    public DriverControllerBridge bridge = null;

    /**
     * SoSo 算路回调接口
     */
    public SearchRouteCallback searchRouteListener = null;

    /**
     * SoSo Offroute 算路回调接口
     */
    public SearchOffRouteCallback searchOffRouteListener = null;

    /**
     * SoSo 导航相关回调接口
     */
    public NavigationCallback navigationListener = null;

    /**
     * SoSo 语音回调接口
     */
    public OnNavigationTtsListener ttsListener = null;

    /**
     * Order points placed into every route request built by routeDownloader; set by setOrderPoints
     * or setWayPoints and reset to null by stop().
     */
    public List<DriverRouteParamReq.OrderPoint> wayPoints;

    /**
     * 经过点
     */
    public ArrayList passPoints;

    /**
     * 目的地
     */
    public LatLng destination;

    /**
     * 起点
     */
    public NavigationGpsDescriptor startPosition;

    /**
     * 司机算路配置
     */
    public DriverConfig driverConfig = null;

    /**
     * 是否正常导航中
     */
    public boolean passNavi = false;

    /**
     * 是否计算成功开始SCTX
     */
    public boolean sctxStarted = false;

    /**
     * 日志输出节流计数
     */
    public int locationLogCounter = 0;
    /**
     * Separate from locationLogCounter, so status logs and location logs are throttled
     * independently of each other.
     */
    public int statusLogCounter = 0;

    /**
     * May be null; setTiltGesture and setFlatView check both it and its map before touching the
     * camera.
     */
    public MapView mapView = null;

    /**
     * start() refuses to run without an order that has a non-empty id; the route request falls
     * back to an empty id and stage 0 when this is null.
     */
    public OrderInfo orderInfo;

    /**
     * Sent as multiRouteTraceId in the route request; null is passed through unchanged.
     */
    public String passengerTraceId;

    /**
     * The adapter fields below are instance initializers, so they are already built when this body
     * runs and registers them with the bridge.
     */
    public DriverControllerBridgeEx(Context context, MapView map) {
        NetUtils.init(context);
        mapView = map;
        // The application context is stored globally rather than the passed one, so an Activity
        // context is not held by the global.
        NavigationGlobal.context = context.getApplicationContext();
        bridge = new DriverControllerBridge(context);
        bridge.setMapView(map);
        bridge.setRouteDownloader(routeDownloader);
        bridge.setTtsListener(ttsCallback);
        bridge.setSearchRouteCallbck(routeSearchCallback);
        bridge.setSearchOffRouteCallback(offRouteSearchCallback);
        bridge.setNaviCallback(navigationCallback);
        bridge.setNavigationLineWidth(10);

        //设置司机手机号
        bridge.setDidiDriverPhoneNumber(PlatInfo.getInstance().getDriverPhoneNumber());

        // Marker overlays start hidden; setMarkerOvelayVisible can turn them back on later.
        bridge.setMarkerOvelayVisible(false);

        // A null map does not stop construction; it is only recorded, and map-dependent helpers
        // then skip their camera work.
        if (map == null) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.init,
                "driver init mapview = null");
        }
    }

    /**
     * Returns false when there is no bridge instead of failing.
     */
    public boolean IsMandatoryLocalNav() {
        return null != bridge ? bridge.IsMandatoryLocalNav() : false;
    }

    /**
     * 设置是否倾斜
     *
     * @param tiltGesturesEnabled 是否允许倾斜手势
     */
    public final void setTiltGesture(boolean tiltGesturesEnabled) {
        // No-op unless both the view and its map exist and the map returns UI settings.
        if (mapView != null && mapView.getMap() != null) {
            DidiMap map = mapView.getMap();
            UiSettings ui = map.getUiSettings();
            if (ui != null) {
                // Rotation is switched on for every call; only tilt follows the argument.
                ui.setRotateGesturesEnabled(true);
                ui.setTiltGesturesEnabled(tiltGesturesEnabled);
            }
        }
    }

    /**
     * 设置底图平面图
     */
    public final void setFlatView(NavigationWrapper manager) {
        // The map camera is preferred; the manager is asked to drop 3D only when no map is
        // available, and nothing happens when both are absent.
        if (mapView != null && mapView.getMap() != null) {
            DidiMap map = mapView.getMap();
            CameraPosition position = map.getCameraPosition();
            // Keeps the current target and zoom but forces tilt 0 and bearing 0, giving a flat,
            // north-up view.
            map.moveCamera(CameraUpdateFactory
                .newCameraPosition(new CameraPosition(position.target, position.zoom, 0, 0)));
        } else if (manager != null) {
            manager.set3D(false);
        }
    }

    /**
     * 传入经过点
     *
     * @param passedPoints 服务端返回的经过点
     */
    public final void updatePassPoints(final List<OdPoint> passedPoints) {
        // A null or empty list clears passPoints and sets it to null, so callers of getPassPoints
        // must expect null rather than an empty list.
        if (passedPoints != null && passedPoints.size() > 0) {
            if (passPoints == null) {
                passPoints = new ArrayList();
            }
            passPoints.clear();
            OrderPoint pt;
            for (OdPoint odpt : passedPoints) {
                pt = new OrderPoint();
                // Missing proto fields become 0 for order id and type; a missing point stays null
                // in the OrderPoint.
                pt.orderId = odpt.orderId == null ? 0 : odpt.orderId;
                pt.orderType = odpt.odType == null ? 0 : odpt.odType;
                // Coordinates are taken through floatValue() before building the common LatLng.
                pt.point = odpt.point == null ? null
                    : new com.didi.common.map.model.LatLng(odpt.point.lat.floatValue(), odpt.point.lng.floatValue());
                passPoints.add(pt);
            }
        } else if (passPoints != null) {
            // Cleared before being dropped, so anyone still holding the old list sees it empty.
            passPoints.clear();
            passPoints = null;
        }
    }

    /**
     * Encodes the two flags as 1 to 4 for the request's source field; for example, passNavi true
     * and sctxStarted false gives 3, and both false gives 1.
     */
    public int getDriverRouteSourceReq() {
        if (passNavi) {
            return sctxStarted ? 4 : 3;
        } else {
            return sctxStarted ? 2 : 1;
        }
    }

    /**
     * Relays TTS events to ttsListener; events are dropped while that listener is null.
     */
    public OnNavigationTtsListener ttsCallback = new OnNavigationTtsListener() {

        @Override
        public void initTts() {
            if (ttsListener != null) {
                ttsListener.initTts();
            }
        }

        @Override
        public void textToSpeech(NavigationTtsTextInfo info) {
            if (ttsListener != null) {
                // Only texts with voiceType 1 are spoken; every other type is filtered out here.
                if (info.voiceType == 1) {
                    ttsListener.textToSpeech(info);
                }
            }
        }

        // Left empty, so these strings go nowhere.
        @Override
        public void postTtsStrToAiServer(String s) {
        }
    };

    /**
     * Relays route search events, then, on success, starts light navigation on the bridge itself.
     */
    public SearchRouteCallback routeSearchCallback = new SearchRouteCallback() {

        @Override
        public void onBeginToSearch() {
            if (searchRouteListener != null) {
                searchRouteListener.onBeginToSearch();
            }
            DLog.d("driver " + "searchRoute onBeginToSearch");
        }

        @Override
        public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> navigationPlanDescriptors, String desc) {
            if (searchRouteListener != null) {
                // The listener is told first, so it sees the result before light navigation
                // begins.
                searchRouteListener.onFinishToSearch(navigationPlanDescriptors, desc);
            }
            // A null list marks failure; a non-null list, even an empty one, is treated as
            // success.
            if (null == navigationPlanDescriptors) {
                DLog.d("driver " + "searchRoute onFinishToSearch error");
            } else {
                // 算路成功后开始轻导航
                if (null != bridge) {
                    DLog.d("driver " + "searchRoute onFinishToSearch start light navi");
                    // This is the step that follows start(): start() only asks for a route, and
                    // navigation begins here once the route arrives.
                    bridge.startNavi();
                }
            }
        }
    };

    /**
     * Pure relay of off-route search events with logging; no state of this class changes.
     */
    public SearchOffRouteCallback offRouteSearchCallback = new SearchOffRouteCallback() {

        @Override
        public void onBeginToSearch(int source) {
            // The "out" log always fires, and the "in" log fires only when a listener receives the
            // event, which helps tell missing listeners apart from missing events.
            DLog.d("searchOffRoute onBeginToSearch out");
            if (searchOffRouteListener != null) {
                DLog.d("searchOffRoute onBeginToSearch in");

                searchOffRouteListener.onBeginToSearch(source);
            }
        }

        @Override
        public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> navigationPlanDescriptors, String desc,
                                     boolean isAuto) {
            DLog.d("searchOffRoute onFinishToSearch out");
            if (searchOffRouteListener != null) {
                DLog.d("searchOffRoute onFinishToSearch in");
                searchOffRouteListener.onFinishToSearch(navigationPlanDescriptors, desc, isAuto);
            }
        }

        @Override
        public void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> navigationPlanDescriptors,
                                              String desc) {
            DLog.d("searchOffRoute onFinishPassengerSyncRoud");
            if (searchOffRouteListener != null) {
                searchOffRouteListener.onFinishPassengerSyncRoud(navigationPlanDescriptors, desc);
            }

        }

        @Override
        public void onNavigationFence() {
            DLog.d("searchOffRoute onNavigationFence");
            if (searchOffRouteListener != null) {
                searchOffRouteListener.onNavigationFence();
            }

        }
        @Override
        public void onOffRouteRequestTimeOut() {
            DLog.d("searchOffRoute onOffRouteRequestTimeOut");
            if (searchOffRouteListener != null) {
                searchOffRouteListener.onOffRouteRequestTimeOut();
            }
        }

        @Override
        public void onOffRouteRetryFail() {
            DLog.d("searchOffRoute onOffRouteRetryFail");
            if (searchOffRouteListener != null) {
                searchOffRouteListener.onOffRouteRetryFail();
            }
        }

    };

    /**
     * Relays most navigation events to navigationListener when it is set; a few handlers further
     * down are empty, so those events stop here.
     */
    public NavigationCallback navigationCallback = new NavigationCallback() {
        @Override
        public void onVoiceBroadcast(String s) {
            if (null != navigationListener) {
                navigationListener.onVoiceBroadcast(s);
            }
        }

        @Override
        public void onTurnCompleted() {
            if (null != navigationListener) {
                navigationListener.onTurnCompleted();
            }
        }

        @Override
        public void onSetNextRoadName(String s) {
            if (null != navigationListener) {
                navigationListener.onSetNextRoadName(s);
            }
        }

        @Override
        public void onSetDistanceToNextEvent(int i) {
            if (null != navigationListener) {
                navigationListener.onSetDistanceToNextEvent(i);
            }
        }

        @Override
        public void onSetDistanceTotalLeft(int i) {
            if (null != navigationListener) {
                navigationListener.onSetDistanceTotalLeft(i);
            }
        }

        @Override
        public void onShowCameraEnlargement(String s, Drawable drawable) {
            if (null != navigationListener) {
                navigationListener.onShowCameraEnlargement(s, drawable);
            }
        }

        @Override
        public void onHideCameraEnlargement() {
            if (null != navigationListener) {
                navigationListener.onHideCameraEnlargement();
            }
        }

        @Override
        public void onHideCamera() {
            if (null != navigationListener) {
                navigationListener.onHideCamera();
            }
        }

        @Override
        public void onShowCamera(String s, ArrayList<NavigationCameraDescriptor> navigationCameraDescriptors) {
            if (null != navigationListener) {
                navigationListener.onShowCamera(s, navigationCameraDescriptors);
            }
        }

        @Override
        public void onShowCrossingEnlargement(String s, Drawable drawable, int i) {
            if (null != navigationListener) {
                navigationListener.onShowCrossingEnlargement(s, drawable, i);
            }
        }

        @Override
        public void onHideCrossingEnlargement() {
            if (null != navigationListener) {
                navigationListener.onHideCrossingEnlargement();
            }

        }

        @Override
        public void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo) {
            if (null != navigationListener) {
                navigationListener.onArriveDestination(navArrivedEventBackInfo);
            }
        }

        @Override
        public void onEnterMountainRoad() {
            if (null != navigationListener) {
                navigationListener.onEnterMountainRoad();
            }
        }

        @Override
        public void onExitMountainRoad() {
            if (null != navigationListener) {
                navigationListener.onExitMountainRoad();
            }
        }

        @Override
        public void onOffRoute(int i) {
            if (null != navigationListener) {
                navigationListener.onOffRoute(i);
            }
        }

        @Override
        public void onRoute(boolean b) {
            if (null != navigationListener) {
                navigationListener.onRoute(b);
            }
        }

        @Override
        public void onShowWarningSchool(LatLng latLng) {
            if (null != navigationListener) {
                navigationListener.onShowWarningSchool(latLng);
            }

        }

        @Override
        public void onHideWarningSchool() {
            if (null != navigationListener) {
                navigationListener.onHideWarningSchool();
            }
        }

        @Override
        public void onShowServiceInfo(NavigationServiceDescriptor navigationServiceDescriptor) {
            if (null != navigationListener) {
                navigationListener.onShowServiceInfo(navigationServiceDescriptor);
            }
        }

        @Override
        public void onHideServiceInfo() {
            if (null != navigationListener) {
                navigationListener.onHideServiceInfo();
            }
        }

        @Override
        public void onHighWayExit(String s) {
            if (null != navigationListener) {
                navigationListener.onHighWayExit(s);
            }
        }

        @Override
        public void onNearRoad(boolean b) {
            if (null != navigationListener) {
                navigationListener.onNearRoad(b);
            }
        }

        @Override
        public void onGpsSwitched(boolean b) {
            if (null != navigationListener) {
                navigationListener.onGpsSwitched(b);
            }
        }

        @Override
        public void onRecomputeRouteStarted() {
            if (null != navigationListener) {
                navigationListener.onRecomputeRouteStarted();
            }
        }

        @Override
        public void onRecomputeRouteFinished(boolean b) {
            if (null != navigationListener) {
                navigationListener.onRecomputeRouteFinished(b);
            }
        }

        @Override
        public void onArrivingFreeWay() {
            if (null != navigationListener) {
                navigationListener.onArrivingFreeWay();
            }
        }

        @Override
        public void onPassPassed(String s, NavArrivedEventBackInfo navArrivedEventBackInfo) {
            if (null != navigationListener) {
                navigationListener.onPassPassed(s, navArrivedEventBackInfo);
            }

        }

        @Override
        public void onUpdateMapView(String s, NavigationAttachResult navigationAttachResult, NavigationEventDescriptor navigationEventDescriptor) {
            if (null != navigationListener) {
                navigationListener.onUpdateMapView(s, navigationAttachResult, navigationEventDescriptor);
            }
        }

        @Override
        public void onHideLanePicture(int i, int i1, long l) {
            if (null != navigationListener) {
                navigationListener.onHideLanePicture(i, i1, l);
            }
        }

        @Override
        public void onShowLanePicture(String s, NavigationLaneDescriptor navigationLaneDescriptor) {
            if (null != navigationListener) {
                navigationListener.onShowLanePicture(s, navigationLaneDescriptor);
            }
        }

        // Route selection, vehicle gray state and toast events are not forwarded to
        // navigationListener.
        @Override
        public void onSelectRoute(String s, List<LatLng> list) {
        }

        @Override
        public void onChangeVehicleGray(boolean b) {
        }

        @Override
        public void onShowToastText(int i, String s) {
        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> arrayList, ArrayList<LatLng> list) {
            if (null != navigationListener) {
                navigationListener.onUpdateTraffc(arrayList, list);
            }

        }

        @Override
        public void onUpdateDrivingRoadName(String s) {
            if (null != navigationListener) {
                navigationListener.onUpdateDrivingRoadName(s);
            }
        }

        @Override
        public void onTurnStart() {
            if (null != navigationListener) {
                navigationListener.onTurnStart();
            }
        }

        @Override
        public void onTurnDirection(int i, long[] longs) {
            if (null != navigationListener) {
                navigationListener.onTurnDirection(i, longs);
            }
        }

        @Override
        public void onGpsStatusChanged(boolean b) {
            if (null != navigationListener) {
                navigationListener.onGpsStatusChanged(b);
            }
        }

        @Override
        public void showTrafficEvent() {
            if (null != navigationListener) {
                navigationListener.showTrafficEvent();
            }
        }

        // Traffic results and traffic event lists are dropped, although onUpdateTraffc and
        // showTrafficEvent are forwarded.
        @Override
        public void onTrafficGetFinish(NavigationTrafficResult trafficResult) {}

        @Override
        public void onSetTrafficEvent(List<Long> eventList) {}

        // Low-signal and car screen-position events are not forwarded; the valid satellite count
        // is.
        @Override
        public void onGpsSignalLow(boolean low) {
        }

        @Override
        public void onSatelliteValidCountChanged(int count) {
            if (null != navigationListener) {
                navigationListener.onSatelliteValidCountChanged(count);
            }
        }

        @Override
        public void onCarPositionChange(int x, int y, float angle) {
        }

        @Override
        public void onHighWayEntry(String s) {
            if (null != navigationListener) {
                navigationListener.onHighWayEntry(s);
            }
        }
    };


    /**
     * Supplies route request parameters and takes the server reply; it is given to the bridge in
     * the constructor and to the wrapper in pause4Navigation and resumeAfterNavigation.
     */
    public final OnNavigationDataDownloaderJson routeDownloader = new OnNavigationDataDownloaderJson() {

        @Override
        public DriverRouteParamReq doParamGet() {

            DLog.d("Downloader-doParamGet");
            // Only latitude and longitude are copied into the descriptor; with no destination the
            // request's to field is null.
            NavigationGpsDescriptor des = null;
            if (destination != null) {
                des = new NavigationGpsDescriptor();
                des.latitude = destination.latitude;
                des.longitude = destination.longitude;
            }
            // Without a config the request has autoNav false and an empty engine name; without an
            // order it has an empty order id and stage 0. The source value reflects passNavi and
            // sctxStarted at the moment of the call.
            DriverRouteParamReq.Builder builder = new DriverRouteParamReq.Builder()
                .autoNav(null == driverConfig ? false : driverConfig.autoStartNavi)
                .naviEngine(null == driverConfig ? "" : driverConfig.defaultNaviEngine)
                .bizType(PlatInfo.getInstance().getBizType())
                .clientVersion(PlatInfo.getInstance().getClientVersion())
                .driverId(String.valueOf(PlatInfo.getInstance().getDriverId()))
                .from(startPosition).to(des)
                .orderId(null == orderInfo ? "" : orderInfo.getOrderId())
                .orderStage(null == orderInfo ? 0 : orderInfo.getOrderStage())
                .phoneNum(PlatInfo.getInstance().getDriverPhoneNumber())
                .ticket(PlatInfo.getInstance().getDriverTicket())
                .traverId(PlatInfo.getInstance().getTraverId())
                .wayPoints(wayPoints).multiRouteTraceId(passengerTraceId)
                .source(getDriverRouteSourceReq());
            return builder.build();

        }


        /**
         * 该函数用于发起导航的App服务器在获取路径规划关键参数后回调回来的路径规划关键参数字节流。
         * byte[] 类型路径规划关键参数。
         */
        @Override
        public void onRouteGet(byte[] bytes) {
            DLog.d("Downloader-doRouteGet");
            // Pass points are cleared before parsing, so a parse error or a null result leaves
            // passPoints null instead of keeping stale points.
            updatePassPoints(null);
            DriverOrderRouteRes driverOrderRouteRes;
            try {
                // Any exception from decoding is logged and swallowed, and the method returns
                // without further changes.
                driverOrderRouteRes = new Wire().parseFrom(bytes, DriverOrderRouteRes.class);
            } catch (Exception e) {
                DLog.d("driver-mDownloader-doRouteGet-Exception2, ", e.toString());
                return;
            }
            if (driverOrderRouteRes == null) {
                DLog.d("driver-mDownloader-doRouteGet- null == res");
                return;
            }
            // A response without odPoints leaves passPoints null through the empty-input path of
            // updatePassPoints.
            updatePassPoints(driverOrderRouteRes.odPoints);
        }
    };

    /**
     * 设置经过点
     *
     * @param pointList 经过点列表
     */
    public void setOrderPoints(List<DriverRouteParamReq.OrderPoint> pointList) {
        // The raw order points go into later requests, while the bridge receives them converted to
        // coordinates; setWayPoints does the reverse conversion.
        this.wayPoints = pointList;
        if (bridge != null) {
            bridge.setWayPoints(DDConvertor.convertToDidiLatLngs(pointList));
        }
    }

    /**
     * 获取途径点
     *
     * @return 途径点列表
     */
    public List<OrderPoint> getPassPoints() {
        // Holds OrderPoint objects even though the field is a raw ArrayList; the value is null
        // when no pass points are known.
        return passPoints;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPassengerTraceId(String traceId) {
        this.passengerTraceId = traceId;
    }

    public void setTtsListener(OnNavigationTtsListener listener) {
        ttsListener = listener;
    }

    public void setSearchRouteCallbck(SearchRouteCallback callback) {
        searchRouteListener = callback;
    }

    public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
        searchOffRouteListener = callback;
    }

    public void setNaviCallback(NavigationCallback callback) {
        navigationListener = callback;
    }

    /**
     * 是否正常导航中
     *
     * @param passNavi 是否正常导航中
     */
    public void setIsPassNavi(boolean passNavi) {
        this.passNavi = passNavi;
    }

    /**
     * Replaces any previous config. A null engine type gives an empty engine name, otherwise its
     * toString() value is used.
     */
    public void setDriverConfig(boolean autoNav, DriverNavType naviEngine) {
        if (driverConfig != null) {
            driverConfig = null;
        }
        if (naviEngine != null) {
            driverConfig = new DriverConfig.Builder().autoStartNavi(autoNav).defaultNaviEngine(naviEngine.toString())
                .build();
        } else {
            driverConfig = new DriverConfig.Builder().autoStartNavi(autoNav).defaultNaviEngine("").build();
        }
    }

    /**
     * 销毁
     */
    public void destory() {
        // Only delegates to stop(); the bridge is destroyed there.
        stop();
    }


    /**
     * location must not be null, because it is read for the log line before any check.
     */
    public synchronized void onLocationChanged(NavigationGpsDescriptor location, int statusCode,
                                  String description) {
        String strLog = "driver " + "onLocationChanged mIsSctxed: true" + " lat:" + location.getLatitude() + " lon:"
            + location.getLongitude() + " " + location.getProvider();
        // Logs on the 1st, 11th, 21st and later calls: the counter starts at 0, logs and resets to
        // 1, then counts 2 through 10 before 10 % 10 triggers the next log.
        if (locationLogCounter % 10 == 0) {
            DLog.d(strLog, true);
            locationLogCounter = 1;
        } else {
            locationLogCounter++;
        }

        // Fixes are dropped, not queued, while light navigation is not running.
        if (sctxStarted) {
            bridge.onLocationChanged(location, statusCode, description);
        }

    }

    /**
     * Uses the same one-in-ten throttling as onLocationChanged, with its own counter.
     */
    public synchronized void onStatusUpdate(String provider, int status, String msg) {
        String strLog = "driver " + "onStatusUpdate mIsSctxed:" + sctxStarted + " provider:" + provider + " status:"
                + status + "description" + msg;
        if (statusLogCounter % 10 == 0) {
            DLog.d(strLog, true);
            statusLogCounter = 1;
        } else {
            statusLogCounter++;
        }

        if (sctxStarted) {
            bridge.onStatusUpdate(provider, status, msg);
        }
    }

    /**
     * 设置起点终点
     *
     * @param start 起点
     * @param end   终点
     */
    public synchronized void setStartDestinationPosition(NavigationGpsDescriptor start, LatLng end) {
        // A null endpoint is recorded and nothing is stored, so the previous start and destination
        // stay in effect.
        if (null == start || null == end) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd,
                "driver setStartDestinationPosition start or end = null");
            return;
        }

        // Without a bridge it returns silently and stores nothing, unlike the null-endpoint case
        // above.
        if (bridge == null) {
            return;
        }

        // A zero coordinate is only recorded; the point is still stored and passed on below.
        if (start.getLatitude() == 0 || start.getLongitude() == 0) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd,
                "driver setStartDestinationPosition start getLatitude=" + start.getLatitude() + ",getLongitude=" + start.getLongitude());
        }
        if (end.latitude == 0 || end.longitude == 0) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd,
                "driver setStartDestinationPosition start latitude=" + end.latitude + ",longitude=" + end.longitude);
        }
        DLog.d("driver " + "setStartDestinationPosition start:" + start.latitude + "," + start.longitude + "dest:"
                + end.latitude + "," + end.longitude);

        // The fields are updated together with the bridge so that routeDownloader builds later
        // requests from the same endpoints.
        startPosition = start;
        bridge.setStartPosition(start);
        destination = end;
        bridge.setDestinationPosition(end);
    }

    /**
     * 修改终点
     *
     * @param start 起点
     * @param end   终点
     */
    public synchronized void modifyStartDestination(NavigationGpsDescriptor start, LatLng end) {
        // Every check here fails silently: null endpoints, any zero coordinate, light navigation
        // not running, or no bridge all leave state unchanged.
        if (end != null && start != null && end.latitude != 0 && end.longitude != 0 && start.latitude != 0
                && start.longitude != 0) {
            if (sctxStarted) {
                if (bridge != null) {
                    DLog.d("driver " + "modifyDestination:" + start.latitude + "," + start.longitude
                            + "dest:" + end.latitude + "," + end.longitude);

                    startPosition = start;
                    destination = end;
                    bridge.setStartPosition(start);
                    bridge.setDestinationPosition(end);
                    // The running calculation and navigation are stopped before recalculating, so
                    // results for the old endpoints do not arrive after the new request.
                    bridge.stopCalcuteRouteTask();
                    bridge.stopNavi();
                    bridge.calculateRoute();
                }
            }
        }
    }

    /**
     * 多方案规划
     */
    public synchronized void passengerMultiRoutes() {
        // Asks the bridge for a calculation with argument 3, without checking sctxStarted and
        // without stopping the current navigation.
        if (bridge != null) {
            bridge.calculateRoute(3);
        }
    }

    /**
     * 暂停Sctx导航,切换到正常导航
     */
    public synchronized void pause4Navigation(NavigationWrapper manager) {
        DLog.d("driver " + "pause4Navigation");

        // Only valid while light navigation is running; otherwise the call has no effect.
        if (!sctxStarted) {
            DLog.d("driver " + "pause4Navigation return when mIsSctxed=false !!!");
            return;
        }
        // Tilt is re-enabled before the manager check, so it changes even when the handover is
        // then abandoned.
        setTiltGesture(true);

        // With no manager, sctxStarted stays true and the bridge keeps navigating.
        if (manager == null) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.pause4Navi,
                "driver pause4Navigation TencentNavigationManager = null");
            DLog.d("driver " + "pause4Navigation: manager is null , return");
            return;
        }

        // Cleared first, so location updates stop reaching the bridge during and after the
        // handover.
        sctxStarted = false;
        bridge.stopCalcuteRouteTask();
        bridge.stopNavi();
        // The bridge is put in map mode 1 and its overlay is removed, leaving the map to the
        // wrapper, which is switched to 3D.
        bridge.setNaviMapMode(1);
        bridge.removeNavigationOverlay();
        manager.set3D(true);
        manager.setStartPosition(startPosition);
        manager.setDestinationPosition(destination);

        // The wrapper gets the downloader only while the destination has not been passed, so it
        // does not request a route after arrival.
        if (!bridge.isDestinationPassed()) {
            manager.setRouteDownloader(routeDownloader);
            DLog.d("driver " + "pause4Navigation-4: set mDownloader to manager");
        }
    }



    /**
     * 恢复Sctx导航
     */
    public synchronized void resumeAfterNavigation(NavigationWrapper manager) {
        DLog.d("driver " + "resumeAfterNavigation");

        // The mirror check of pause4Navigation: it returns if light navigation is already running.
        if (sctxStarted) {
            DLog.d("driver " + "resumeAfterNavigation return when mIsSctxed is true");
            return;
        }
        setTiltGesture(false);

        // A missing manager is only recorded; the resume still goes ahead without a route from it.
        if (manager == null) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.resume4Sctx,
                "driver resumeAfterNavigation TencentNavigationManager = null");
        }

        if (manager != null) {
            setFlatView(manager);

            manager.setRouteDownloader(routeDownloader);
        }
        // Sets the global map mode to 2 here, while start() uses 4.
        NavigationConfiguration.curNaviMapMODE = 2;
        // Set before the route work below, so location updates reach the bridge again from this
        // point on.
        sctxStarted = true;
        // The bridge is told about arrival first, so isDestinationPassed below can already see it
        // and take the clearing branch.
        if (NavigationGlobal.isNavArrivedDest()) {
            bridge.arriveDestination();
            DLog.d("driver " + "resumeAfterNavigation-2: NavigationGlobal.isNavArrivedDest() is true");
        }
        // The wrapper's current route is adopted only before arrival; after arrival the route is
        // cleared.
        if (!bridge.isDestinationPassed()) {
            if (manager != null) {
                NavigationPlanDescriptor ptn = manager.getCurrentRoute();
                bridge.setRoute(ptn);
                bridge.setNaviRoute4Sctx(ptn);
                DLog.d("driver " + "resumeAfterNavigation-3 : set route form manager");
            }
        } else {
            bridge.setNaviRoute4Sctx(null);
            DLog.d("driver " + "resumeAfterNavigation-4 : setNaviRoute4Sctx(null)");

        }
        // Light navigation restarts only when a route id is present and the destination is still
        // ahead; a route id of 0 means no route here.
        if (bridge.getCurrentRouteId() != 0 && !bridge.isDestinationPassed()) {
            bridge.startNavi();
            DLog.d("driver " + "resumeAfterNavigation-5 : start light navi");
        }
    }

    /**
     * 开始导航,计算Sctx导航
     */
    public synchronized void start() {
        // An order with a non-empty id is required; a missing one is recorded and nothing starts.
        if (orderInfo == null || TextUtils.isEmpty(orderInfo.getOrderId())) {
            DLog.d("driver " + "start orderId is empty");
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.start,
                "driver start orderid = null");
            return;
        }
        // Repeated calls while running are ignored, so the route is not recalculated.
        if (sctxStarted) {
            return;
        }
        if (bridge == null) {
            return;
        }
        // With a null manager only the map path applies, so if there is no map the view is left as
        // it is.
        setFlatView(null);
        setTiltGesture(false);
        // Light mode: a single auto-chosen route, no crossing or camera pictures, an overlay
        // enabled but hidden, off-route detection on, car as vehicle.
        bridge.setMultipleRoutes(false);
        bridge.setAutoChooseNaviRoute(true);
        bridge.setCrossingEnlargePictureEnable(false);
        bridge.setElectriEyesPictureEnable(false);
        bridge.setNavigationOverlayEnable(true);
        bridge.setNavOverlayVisible(false);
        bridge.setOffRouteEnable(true);
        bridge.setVehicle("car");
        bridge.setNavigationLineWidth(10);

        NavigationConfiguration.curNaviMapMODE = 4;
        // The business type is sent as a string and the stage is taken from the same order that
        // passed the check above.
        bridge.setDidiOrder(new NavigationExtendInfo(orderInfo.getOrderId(),
                Integer.toString(PlatInfo.getInstance().getBizType()), orderInfo.getOrderStage()));

        // Set before calculateRoute so that routeDownloader computes source as 2 (or 4 while
        // passNavi is true) instead of 1 or 3.
        sctxStarted = true;
        NavigationGlobal.setIsSctx(sctxStarted);
        // The result arrives in routeSearchCallback, which starts light navigation.
        bridge.calculateRoute();
    }

    /**
     * 由轻导航切换为正常导航
     **/
    public synchronized ArrayList<NavigationPlanDescriptor> startSctxNavi(NavigationWrapper manager) {

        DLog.d("driver " + "startSctxNavi-1: light navi to normal navi");

        // Needs running light navigation, a current route with a non-zero id and a destination not
        // yet passed; otherwise it returns null.
        if (sctxStarted && bridge.getCurrentRoute() != null && bridge.getCurrentRouteId() != 0
                && !bridge.isDestinationPassed()) {
            if (manager == null) {
                NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.startSctxNavi,
                    "driver startSctxNavi TencentNavigationManager = null");
                DLog.d("driver " + "startSctxNavi-2: manager == null ,return!!!");

                return null;
            }
            // Uses pause4Navigation for the handover; the lock is reentrant, so calling this
            // synchronized method from here does not block.
            pause4Navigation(manager);
            // Route tasks are resumed on the wrapper before it starts navigating the route handed
            // over by pause4Navigation.
            manager.resumeCalcuteRouteTaskStatus();
            manager.startNavi();

            // Returns a one-element list holding the bridge's current route, read after the
            // handover.
            ArrayList<NavigationPlanDescriptor> p路径关键信息Desc = new ArrayList<>();

            p路径关键信息Desc.add(bridge.getCurrentRoute());
            return p路径关键信息Desc;

        }
        return null;

    }

    /**
     * 停止导航
     */
    public synchronized void stop() {
        // The bridge reference is kept after onDestroy, so the later delegating methods still
        // reach the same object.
        if (null != bridge) {
            DLog.d("driver " + "stop");
            bridge.onDestroy();
        }
        // Cleared together with the global flag, so start() can run again and location updates
        // stop.
        sctxStarted = false;
        setTiltGesture(true);
        NavigationGlobal.setIsSctx(sctxStarted);

        // Way points and pass points are both cleared, so a later start does not reuse the
        // previous order's points.
        wayPoints = null;
        updatePassPoints(null);
    }

    /**
     * 允许使用自带资源
     *
     * @param is 使用 true;不使用 false
     */
    public void setUseDefaultRes(boolean is) {
        DLog.d("driver " + "setUseDefaultRes isUseDefaultRes:" + is);
        // This and the following view helpers do nothing when there is no bridge.
        if (null != bridge)
            bridge.setUseDefaultRes(is);
    }

    /**
     * 设置路线适宜的margin值
     *
     * @param left   左边距
     * @param right  右边距
     * @param top    上边距
     * @param bottom 下边距
     */
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        DLog.d("driver " + "setNavigationLineMargin left:" + left + " right:" + right + " top:" + top
                + " bom:" + bottom);
        if (null != bridge)
            bridge.setNavigationLineMargin(left, right, top, bottom);

    }

    /**
     * 缩放到剩余路线
     *
     * @param points 路线点集合
     */
    public void zoomToLeftRoute(List<LatLng> points) {
        if (null != bridge)
            bridge.zoomToLeftRoute(points);
    }

    /**
     * 缩放到剩余路线
     *
     * @param points 路线点集合
     * @param icons  需要避开的目标集合
     */
    public void zoomToLeftRoute(List<LatLng> points, List<IMapElement> icons) {
        if (null != bridge)
            bridge.zoomToLeftRoute(points, icons);
    }

    /**
     * 缩放到剩余路线
     *
     * @param points       路线点集合
     * @param icons        需要避开的目标集合
     * @param bottomMargin 底部边距
     */
    public void zoomToLeftRoute(List<LatLng> points, List<IMapElement> icons, int bottomMargin) {
        if (null != bridge)
            bridge.zoomToLeftRoute(points, icons, bottomMargin);
    }

    /**
     * 缩放到导航路线
     */
    public void zoomToNaviRoute() {
        if (null != bridge)
            bridge.zoomToNaviRoute();
    }

    /**
     * 设置是否显示路线
     *
     * @param visible 是否显示
     */
    public void setRouteLineVisible(boolean visible) {
        if (null != bridge)
            bridge.setRouteLineVisible(visible);
    }

    /**
     * 设置overlayMaker是否显示
     *
     * @param visible 是否显示
     */
    public void setMarkerOvelayVisible(boolean visible) {
        DLog.d("driver " + "setMarkerOvelayVisible visible:" + visible);
        if (null != bridge) {
            bridge.setMarkerOvelayVisible(visible);
        }
    }

    /**
     * 设置重试次数
     */
    public void setRetryCount(int visible) {
        if (null != bridge) {
            bridge.setRetryCount(visible);
        }
    }

    /**
     * 根据当前路线的起点终点,测试最佳缩放等级
     */
    public float getDeltaZoomLevelCurTarget(List<LatLng> points, List<IMapElement> icons, int bottomMargin) {
        if (null != bridge)
            return bridge.getDeltaZoomLevelCurTarget(points, icons, bottomMargin);
        // Returns 1 when there is no bridge.
        return 1;
    }

    /**
     * 根据当前路线的起点终点,测试最佳缩放等级
     */
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> points, List<IMapElement> icons, DriverController.CalculateDeltaZoomLevelCallback callback) {
        if (null != bridge) {
            bridge.getDeltaZoomLevelCurTargetAsyns(points, icons, callback);
        }
    }
    /**
     * 根据当前路线的起点终点,测试最佳缩放等级
     */
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> points, List<IMapElement> icons, int bottomPading, DriverController.CalculateDeltaZoomLevelCallback callback) {
        if (null != bridge) {
            bridge.getDeltaZoomLevelCurTargetAsyns(points, icons, bottomPading, callback);
        }
    }

    public void setGetLatestLocationListener(OnLastLocationGetter getLatestLocation) {
        // Unlike most delegates, this one does not check bridge for null.
        bridge.setGetLatestLocationListener(getLatestLocation);
    }

    public void setTrafficDataForPush(byte[] data) {
    }


    /**
     * Reports false without a bridge, and the bridge's passed-destination state otherwise.
     */
    public boolean isArriveDest() {
        if (null != bridge) {
            return bridge.isDestinationPassed();
        }
        return false;
    }

    public boolean isSctxStarted() {
        return sctxStarted;
    }

    public synchronized void setWayPoints(List<LatLng> points) {
        // Stores the points converted to order points for later requests and hands the original
        // coordinates to the bridge.
        this.wayPoints = DDConvertor.convertToDidiOrderPointsFromLatLng(points);
        bridge.setWayPoints(points);
    }

    public int getRemainDistance(int pathType) {
        if (null != bridge) {
            return bridge.getRemainDistance(pathType);
        }
        // Remaining distance and time report 0 when no bridge exists, so a 0 result does not
        // always mean arrival.
        return 0;
    }

    public int getRemainTime(int pathType) {
        if (null != bridge) {
            return bridge.getRemainTime(pathType);
        }
        return 0;
    }

    public int getRemainTime() {
        if (null != bridge) {
            return bridge.getRemainTime();
        }
        return 0;
    }

    public int getRecentlyPassedIndex() {
        if (null != bridge) {
            return bridge.getRecentlyPassedIndex();
        }
        return 0;
    }

    /**
     * Returns null without a bridge; callers must handle a missing car position.
     */
    public LatLng getCarPosition() {
        if (null == bridge) {
            return null;
        }
        return bridge.getCarPosition();
    }

    public void forcePassNext() {
        if (null != bridge) {
            bridge.forcePassNext();
        }
    }

    /**
     * 设置途经点导航模式
     */
    public boolean setPassPointNavMode(int isImageShowEnabled) {
        // Returns false when there is no bridge, the same value the bridge may return itself.
        if (null != bridge) {
            return bridge.setPassPointNavMode(isImageShowEnabled);
        }
        return false;
    }

    public void setAutoChooseRouteCallback(DriverController.AutoChooseRouteCallback callback) {
        if (null != bridge) {
            bridge.setAutoChooseRouteCallback(callback);
        }
    }

    public void setCarMarkerBitmap(BitmapDescriptor carMarker) {
        if (null != bridge) {
            bridge.setCarMarkerBitmap(carMarker);
        }
    }

    public void setCarMarkerZindex(float zIndex) {
        if (null != bridge) {
            bridge.setCarMarkerZindex(zIndex);
        }
    }

    public Marker getCarMarker() {
        // Returns null when there is no bridge.
        return null != bridge ? bridge.getCarMarker() : null;
    }

    public Line getLine() {
        return null;
    }

}
