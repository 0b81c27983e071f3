/*
 * Bridges a driver-side shared-trip controller onto a navigation wrapper and keeps the trip state
 * that the wrapper's callbacks and the public methods share. The constructor creates and
 * configures the wrapper and registers four listeners built here: a plan listener, an off-route
 * listener, a route-parameter downloader and a navigation event listener, plus a TTS proxy. The
 * expected order is setOrderInfo and setStartDestinationPosition, then start(). start() either
 * replays cached routes for the order through the plan listener or asks the wrapper to calculate a
 * route. Route requests are built by routeDownloader from the stored endpoints, waypoints, config
 * and order, and its responses fill passPoints. pause4Navigation and resumeAfterNavigation switch
 * between the two map presentations, using the sctxStarted, arrived and lastPlan fields to decide
 * whether to restart guidance, and stop() tears it all down.
 */
package com.didi.map.sdk.sharetrack.soso.inner.driver;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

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
import com.didi.map.sdk.sharetrack.external.INaviRouteProvider;
import com.didi.map.sdk.sharetrack.external.NaviFactory;
import com.didi.map.sdk.sharetrack.logger.DLog;
import com.didi.map.sdk.sharetrack.soso.DDNaviRouteProviderImpl;
import com.didi.map.sdk.sharetrack.soso.inner.DDConvertor;
import com.didi.map.sdk.sharetrack.soso.inner.NavUserDataManager;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.INaviWrapper;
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
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is in public fields that the anonymous listeners below read and write. The
 * synchronized methods lock this instance, but the listener callbacks and the plain setters are
 * not declared synchronized.
 */
public class DriverControllerBridgeExNewApi {
    /**
     * Kept for the route-provider lookup in start(); the constructor also hands it to NetUtils and
     * stores its application context globally.
     */
    public final Context context;
    /**
     * May be null. Every map-touching method checks it, and the constructor records the null case
     * through NavUserDataManager.
     */
    public MapView mapView = null;
    /**
     * Created once in the constructor and never reassigned, yet most public methods still check it
     * for null before delegating.
     */
    public INaviWrapper naviWrapper = null;

    /**
     * The three callbacks are supplied from outside. The listeners further down forward to them
     * only when they are non-null; otherwise the event is dropped.
     */
    public SearchRouteCallback searchRouteCallback = null;
    public SearchOffRouteCallback searchOffRouteCallback = null;
    public NavigationCallback naviCallback = null;

    /**
     * Stored by setStartDestinationPosition and modifyStartDestination, then pushed to the wrapper
     * again by pause4Navigation and resumeAfterNavigation and read by routeDownloader.doParamGet
     * on each route request.
     */
    public LatLng destination;
    public NavigationGpsDescriptor startPosition;

    /**
     * Written only by setDriverConfig. doParamGet falls back to autoNav false and an empty engine
     * string while it is null.
     */
    public DriverConfig driverConfig = null;
    /**
     * These two flags choose the source value in getDriverRouteSourceReq. sctxStarted is set to
     * true by start and resumeAfterNavigation and set to false by pause4Navigation and stop.
     */
    public boolean isPassNavi = false;
    public boolean sctxStarted = false;
    /**
     * start() refuses to run without an order that has a non-empty id. resumeAfterNavigation also
     * reads it directly when it has to request a fresh route.
     */
    public OrderInfo orderInfo;
    /**
     * Request-form waypoints sent with every route request. They are replaced by setOrderPoints or
     * setWayPoints and set to null by stop.
     */
    public List<DriverRouteParamReq.OrderPoint> wayPoints;
    public String passengerTraceId;
    /**
     * These counters throttle logging to one message per ten calls. Starting from 0, the first
     * call logs and sets the counter to 1. Calls two to ten raise it to 10, and the eleventh call
     * sees 10 % 10 == 0, logs, and resets it to 1.
     */
    public int locationLogCounter = 0;
    public int statusLogCounter = 0;

    /**
     * Set to true by naviListener.onArriveDestination and to false only when the plan listener
     * starts a new route. stop() leaves it unchanged.
     */
    public boolean arrived = false;
    /**
     * Null until a route response carries od points. updatePassPoints rebuilds it in place, or
     * sets it back to null when it gets no points.
     */
    public ArrayList<OrderPoint> passPoints;

    /**
     * The first route of the last successful search. resumeAfterNavigation restarts it instead of
     * requesting a new route, and stop clears it.
     */
    public NavigationPlanDescriptor lastPlan = null;

    /**
     * NetUtils.init and the global context are set before the wrapper is created. The option block
     * then fixes the wrapper's behaviour for this controller, such as a single route chosen
     * automatically and the vehicle type "car".
     */
    public DriverControllerBridgeExNewApi(Context context, MapView mapView) {
        this.context = context;
        NetUtils.init(context);
        this.mapView = mapView;
        NavigationGlobal.context = context.getApplicationContext();
        // Must exist before bindNaviCallbacks runs, because that call dereferences it. The
        // listener fields it registers are instance initializers, so they are already assigned by
        // the time the constructor body reaches this point.
        naviWrapper = NavCreater.getNaviWrapper(context);

        //绑定导航自定义数据下发回调
        bindNaviCallbacks();
        //设置导航SDK内部的配置
        INaviWrapper.Option option = new INaviWrapper.Option();
        option.setCrossingEnlargeEnable(false);
        option.setElectriEyesEnable(false);
        option.setUseDefaultRes(true);
        option.setMultiRouteEnable(false);
        option.setAutoChooseNaviRoute(true);
        option.setNavigationLineWidth(10);
        option.setDynamicRouteEnable(true);
        option.setVehicle("car");
        // The option object is applied once here. setRetryCount and setUseDefaultRes later edit
        // the wrapper's current option and call setOption again.
        naviWrapper.setOption(option);

        // A null map view does not stop construction. The case is only recorded, and the
        // map-related methods later skip their map work.
        if(null == mapView){
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.init, "driver init mapview = null");
        }
    }


    /**
     * Delegates to the wrapper and reports false when there is none.
     */
    public boolean IsMandatoryLocalNav() {
        if (naviWrapper != null) {
            return naviWrapper.IsMandatoryLocalNav();
        }
        return false;
    }


    /**
     * Rotation gestures are always turned on; only tilt follows the flag. Nothing happens when
     * there is no map or no UiSettings.
     */
    public final void setTiltEnabled(boolean en) {
        if (mapView != null && mapView.getMap() != null) {
            UiSettings uiSettings = mapView.getMap().getUiSettings();
            if (uiSettings != null) {
                uiSettings.setRotateGesturesEnabled(true);
                uiSettings.setTiltGesturesEnabled(en);
            }
        }
    }

    /**
     * With a map, the flag is ignored and the camera keeps its target and zoom while tilt and
     * bearing go to 0. Without a map, only reset == true acts, by asking the wrapper to leave 3D.
     * start passes false and resumeAfterNavigation passes true.
     */
    public final void reset2DCamera(boolean reset) {
        if (mapView != null && mapView.getMap() != null) {
            DidiMap didiMap = mapView.getMap();
            CameraPosition curCmPos = didiMap.getCameraPosition();
            // 保留zoom和中心点，清除3D角度
            didiMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(curCmPos.target, curCmPos.zoom, 0, 0)));
        } else {
            if (reset) {
                naviWrapper.set3D(false);
            }
        }
    }

    /**
     * Called from the constructor and again from both branches of resumeAfterNavigation, so the
     * wrapper is pointed back at this instance's map view and listeners. The dynamic-route
     * listener is always cleared.
     */
    public final void bindNaviCallbacks() {
        //设置navi内部的一些回调
        final MapView mapView = this.mapView;
        final INaviWrapper naviWrapper = this.naviWrapper;
        naviWrapper.setMapView(mapView);
        naviWrapper.setRouteDownloader(routeDownloader);
        naviWrapper.setNaviCallback(naviListener);
        naviWrapper.setSearchOffRouteCallback(offRouteListener);
        naviWrapper.setSearchRouteCallbck(searchRouteListener);
        naviWrapper.setTtsListener(ttsProxy);
        naviWrapper.setDynamicRouteListener(null);
    }

    /**
     * Converts server od points into OrderPoint entries. A null orderId or odType becomes 0, a
     * null point stays null, and coordinates pass through floatValue before LatLng is built. An
     * existing list is cleared and refilled, so a reference returned earlier by getPassPoints sees
     * the new entries.
     */
    public final void updatePassPoints(List<OdPoint> points) {
        if (null != points && points.size() > 0) {
            if (null == passPoints) {
                passPoints = new ArrayList<OrderPoint>();
            }
            passPoints.clear();
            for (OdPoint pp : points) {
                OrderPoint rp = new OrderPoint();
                rp.orderId = pp.orderId == null ? 0 : pp.orderId;
                rp.orderType = pp.odType == null ? 0 : pp.odType;
                rp.point = null == pp.point ? null
                        : new com.didi.common.map.model.LatLng(pp.point.lat.floatValue(), pp.point.lng.floatValue());
                passPoints.add(rp);
            }
        } else {
            // A null or empty input drops the list completely, so getPassPoints returns null
            // rather than an empty list.
            if (null != passPoints) {
                passPoints.clear();
                passPoints = null;
            }
        }
    }

    /*************************** public 共有接口 ****************************/
    public void destory() {
        stop();
    }

    public void forcePassNext() {
        if (naviWrapper != null) {
            naviWrapper.forcePassNext();
        }
    }

    /**
     * Always returns null; the route line is not exposed through this bridge.
     */
    public Line getLine() {
        return null;
    }

    public Marker getCarMarker() {
        if (naviWrapper != null) {
            return naviWrapper.getCarMarker();
        }
        return null;
    }

    public LatLng getCarPosition() {
        if (naviWrapper == null) {
            return null;
        }
        return naviWrapper.getCarPosition();
    }

    /**
     * doParamGet calls this for every request, so the value reflects the flags at the moment the
     * wrapper asks for parameters. For example, a pass-navi order before start() sends 3.
     */
    public int getDriverRouteSourceReq() {
        // 3/4 for pass navi, 1/2 otherwise; the higher value once sctx has started
        if (isPassNavi) {
            if (sctxStarted) {
                return 4;
            } else {
                return 3;
            }
        }

        return sctxStarted ? 2 : 1;
    }

    /**
     * Returns the live list or null, not a copy.
     */
    public List<OrderPoint> getPassPoints() {
        return passPoints;
    }

    /**
     * 获取当前导航经过的路线点序号
     */
    public int getRecentlyPassedIndex() {
        if (naviWrapper != null) {
            return naviWrapper.getRecentlyPassedIndex();
        }
        return 0;
    }

    /**
     * Passes the link id straight to the wrapper and returns 0 when there is no wrapper.
     */
    public int getRemainDistance(int linkId) {
        if (naviWrapper != null) {
            return naviWrapper.getRemainingDistance(linkId);
        }
        return 0;
    }

    /**
     * 获取导航剩余时间
     */
    public int getRemainTime() {
        // Asks the wrapper for the remaining time using -1 as the link id.
        if (naviWrapper != null) {
            return naviWrapper.getRemainingTime(-1);
        }
        return 0;
    }

    public int getRemainTime(int linkId) {
        if (naviWrapper != null) {
            return naviWrapper.getRemainingTime(linkId);
        }
        return 0;
    }

    /**
     * Reports the arrived flag only while a wrapper exists; otherwise it returns false.
     */
    public boolean isArriveDest() {
        if (naviWrapper != null) {
            return arrived;
        }
        return false;
    }

    public boolean isSctxStarted() {
        return sctxStarted;
    }

    /**
     * Silently ignored when either argument is null, when any of the four coordinates is exactly
     * 0, or when navigation has not started. For example, a destination of (0, 116.3) changes
     * nothing and logs nothing. setStartDestinationPosition behaves differently: it logs zero
     * coordinates but still applies them.
     */
    public synchronized void modifyStartDestination(NavigationGpsDescriptor start, LatLng dest) {
        if (dest == null || start == null) {
            return;
        }
        if (dest.latitude != 0 && dest.longitude != 0
                && start.latitude != 0 && start.longitude != 0) {
            if (sctxStarted && naviWrapper != null) {
                DLog.d("driver modifyDestination:" + start.latitude + "," + start.longitude
                        + "dest:" + dest.latitude + "," + dest.longitude);
                // Both endpoints are stored, so pause4Navigation and later route requests from
                // routeDownloader use the new start and destination.
                startPosition = start;
                destination = dest;
                naviWrapper.setStartPosition(start);
                naviWrapper.setDestinationPosition(dest);
                // Current guidance is stopped before a new calculation starts with the updated
                // endpoints.
                naviWrapper.stopNavi();
                naviWrapper.calculateRoute(2);
            }
        }
    }

    /**
     * The fix must be non-null, because it is dereferenced for the log text before any check. Its
     * only effect on navigation is after arrival while started, when the wrapper gets the new
     * position and bearing through updateDefaultPosition.
     */
    public synchronized void onLocationChanged(NavigationGpsDescriptor navigationGpsDescriptor, int i, String s) {
        String paramsInfo = "driver onLocationChanged mIsSctxed: true"
                + " lat:" + navigationGpsDescriptor.getLatitude()
                + " lon:" + navigationGpsDescriptor.getLongitude()
                + " " + navigationGpsDescriptor.getProvider();

        if (locationLogCounter % 10 == 0) {
            DLog.d(paramsInfo, true);
            locationLogCounter = 1;
        } else {
            locationLogCounter++;
        }

        if (sctxStarted) {
            if (arrived) {
                naviWrapper.updateDefaultPosition(new LatLng(navigationGpsDescriptor.getLatitude(), navigationGpsDescriptor.getLongitude()), navigationGpsDescriptor.getBearing());
            }
        }
    }

    /**
     * Only logs, throttled by its own counter in the same one-in-ten way as the location log.
     */
    public synchronized void onStatusUpdate(String s, int i, String s1) {
        String paramsInfo = "driver onStatusUpdate"
                + " mIsSctxed:" + sctxStarted
                + " provider:" + s
                + " status:" + i
                + "description" + s1;

        if (statusLogCounter % 10 == 0) {
            DLog.d(paramsInfo, true);
            statusLogCounter = 1;
        } else {
            statusLogCounter++;
        }
    }

    /**
     * Asks the wrapper for a calculation with plan type 3 and does nothing without a wrapper.
     */
    public synchronized void passengerMultiRoutes() {
        if (naviWrapper != null) {
            naviWrapper.calculateRoute(3);
        }
    }

    /**
     * Switches out of the light mode that start() sets up. It re-enables gestures, clears
     * sctxStarted, changes the map mode, reapplies the stored endpoints and finally calls
     * fullScreen2D(1). Calling it when not started only logs.
     */
    public synchronized void pause4Navigation() {
        DLog.d("driver pause4Navigation");

        if (!sctxStarted) {
            DLog.d("driver pause4Navigation return when mIsSctxed=false !!!");
            return;
        }

        //打开地图手势
        setTiltEnabled(true);

        sctxStarted = false;
        // Mode 1 is the only value setNaviMapMode treats as 3D. It moves the screen centre to
        // (0.5, 0.75) and sets the wrapper to 3D.
        setNaviMapMode(1);

        naviWrapper.setStartPosition(startPosition);
        naviWrapper.setDestinationPosition(destination);
        // The downloader is registered again only before arrival, so later route requests still
        // come back to doParamGet and onRouteGet.
        if (!arrived) {
            naviWrapper.setRouteDownloader(routeDownloader);
            DLog.d("driver pause4Navigation-4: set mDownloader to manager");
        }
        naviWrapper.fullScreen2D(1);
    }

    /**
     * When already started, it acts only if the trip has arrived and the global map mode is 5. In
     * that case it ends the arrival state, removes the wrapper from the map, rebinds the listeners
     * and returns to fullScreen2D(5). Otherwise it goes back to the light presentation and
     * restarts guidance if needed.
     */
    public synchronized void resumeAfterNavigation() {
        DLog.d("driver resumeAfterNavigation");
        if (sctxStarted) {
            DLog.d("driver resumeAfterNavigation return when mIsSctxed is true");
            if (arrived) {
                // curNaviMapMODE is a static field. This class writes it only in setNaviMapMode
                // and start, so other code may also change the value checked here.
                if (NavigationConfiguration.curNaviMapMODE == 5) {
                    naviWrapper.arriveDestination();
                    naviWrapper.removeFromMap();
                    bindNaviCallbacks();
                    naviWrapper.fullScreen2D(5);
                }
            }
            return;
        }

        //禁止手势并设置为2D视角
        setTiltEnabled(false);
        reset2DCamera(true);

        //set listeners for nav
        bindNaviCallbacks();

        // Guidance is restarted only before arrival and only when the wrapper holds no route. A
        // route that is still loaded is left running.
        if (!arrived && naviWrapper.getCurrentRoute() == null) {
            // Reusing lastPlan avoids a new route request. Only when no plan has been kept does it
            // set the order globals as start() does and request a calculation from the stored
            // endpoints, which requires orderInfo to be non-null.
            if (null != lastPlan) {
                naviWrapper.startNavi(lastPlan);
            } else {
                NavigationGlobal.setOrderId(orderInfo.getOrderId());
                NavigationWrapperUtil.DidiOrder = new NavigationExtendInfo(orderInfo.getOrderId(), Integer
                        .toString(PlatInfo.getInstance().getBizType()), orderInfo.getOrderStage());
                NavigationGlobal.setIsSctx(true);
                naviWrapper.setStartPosition(startPosition);
                naviWrapper.setDestinationPosition(destination);
                naviWrapper.calculateRoute(0);
            }
        }
        naviWrapper.fullScreen2D(5);
        // The flag is set only after guidance has been handled. Because the method is
        // synchronized, other synchronized callers never see the half-switched state.
        sctxStarted = true;
        // This is the navigation library's global arrival flag, separate from the arrived field,
        // and it is checked after guidance has been restarted.
        if (NavigationGlobal.isNavArrivedDest()) {
            naviWrapper.arriveDestination();
            DLog.d("driver resumeAfterNavigation-2: NavigationGlobal.isNavArrivedDest() is true");
        }
    }

    /**
     * Forwards the bitmap with null as the second argument.
     */
    public void setCarMarkerBitmap(BitmapDescriptor bd) {
        if (naviWrapper != null) {
            naviWrapper.setCarMarkerBitmap(bd, null);
        }
    }

    /**
     * Builds a new config each call. The null assignment before it is overwritten immediately. A
     * null type gives an empty engine string, so setDriverConfig(true, null) yields autoStartNavi
     * true and engine "". doParamGet is the only reader, so a new config takes effect on the next
     * route request.
     */
    public void setDriverConfig(boolean atStart, DriverNavType type) {
        DriverConfig oldDriverConfig = driverConfig;
        if (oldDriverConfig != null) {
            driverConfig = null;
        }

        String str = null;
        if (type != null) {
            str = type.toString();
        }

        driverConfig = new DriverConfig.Builder()
                .autoStartNavi(atStart)
                .defaultNaviEngine(str == null ? "" : str)
                .build();
    }

    /**
     * Changes the source value that getDriverRouteSourceReq reports for later route requests.
     */
    public void setIsPassNavi(boolean isPassNavi) {
        DLog.d("setIsPassNavi = " + isPassNavi);
        this.isPassNavi = isPassNavi;
    }

    /**
     * Only logs; no overlay visibility is changed here.
     */
    public void setMarkerOvelayVisible(boolean visible) {
        DLog.d("driver setMarkerOvelayVisible visible:" + visible);
    }

    public void setNaviCallback(NavigationCallback callback) {
        this.naviCallback = callback;
    }

    /**
     * Stores the mode in the static NavigationConfiguration field and treats only mode 1 as 3D.
     * Any other value, for example 5, centres the map at (0.5, 0.5) and animates a rotateTo(0, 0).
     * set3D is applied to the wrapper even when there is no map.
     */
    public void setNaviMapMode(int mapMode) {
        NavigationConfiguration.curNaviMapMODE = mapMode;

        boolean is3D = (mapMode == 1);
        if (mapView != null && mapView.getMap() != null) {
            if (is3D) {
                // 设置导航3D模式显示参数
                mapView.getMap().setMapScreenCenterProportion(0.5f, 0.75f);
            } else {
                // 设置导航2D模式显示参数
                mapView.getMap().setMapScreenCenterProportion(0.5f, 0.5f);
                mapView.getMap().animateCamera(CameraUpdateFactory.rotateTo(0, 0));
            }
        }

        if (naviWrapper != null) {
            naviWrapper.set3D(is3D);
        }
    }

    public void setNavigationLineMargin(int left, int right, int top, int bom) {
        DLog.d("driver setNavigationLineMargin"
                + " left:" + left
                + " right:" + right
                + " top:" + top
                + " bom:" + bom);
        if (naviWrapper != null) {
            naviWrapper.setNavigationLineMargin(left, right, top, bom);
        }
    }

    /**
     * Must be set, with a non-empty order id, before start() will do anything.
     */
    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Keeps the request-form list for doParamGet and hands the converted coordinates to the
     * wrapper. Without a wrapper the list is only stored.
     */
    public void setOrderPoints(List<DriverRouteParamReq.OrderPoint> orderPoints) {
        wayPoints = orderPoints;
        if (naviWrapper != null) {
            naviWrapper.setWayPoints(DDConvertor.convertToDidiLatLngs(orderPoints));
        }
    }

    // 设置扎点导航模式
    public boolean setPassPointNavMode(int mode) {
        if (naviWrapper != null) {
            return naviWrapper.setPassPointNavMode(mode);
        }
        return false;
    }

    public void setPassengerTraceId(String id) {
        passengerTraceId = id;
    }


    /**
     * Edits the wrapper's current option and passes it back through setOption so the wrapper
     * applies the change.
     */
    public void setRetryCount(int count) {
        if (naviWrapper != null) {
            naviWrapper.getOption().setRetryCount(count);
            naviWrapper.setOption(naviWrapper.getOption());
        }
    }

    public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
        this.searchOffRouteCallback = callback;
    }

    public void setSearchRouteCallbck(SearchRouteCallback callback) {
        this.searchRouteCallback = callback;
    }

    /**
     * Null endpoints are recorded and rejected, and a missing wrapper makes it return without
     * storing anything. A zero coordinate, for example a start of (0, 116.4), is only recorded and
     * is still applied. Unlike modifyStartDestination, this method does not trigger a route
     * calculation.
     */
    public synchronized void setStartDestinationPosition(NavigationGpsDescriptor startP, LatLng destP) {
        if (null == startP || null == destP) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd, "driver setStartDestinationPosition start or end = null");
            return;
        }

        if (naviWrapper == null) {
            return;
        }

        if (startP.getLatitude() == 0 || startP.getLongitude() == 0) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd, "driver setStartDestinationPosition start getLatitude=" + startP.getLatitude() + ",getLongitude=" + startP.getLongitude());
        }
        if (destP.latitude == 0 || destP.longitude == 0) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd, "driver setStartDestinationPosition start latitude=" + destP.latitude + ",longitude=" + destP.longitude);
        }

        DLog.d("driver setStartDestinationPosition start:" + startP.latitude + "," + startP.longitude
                + "dest:" + destP.latitude + "," + destP.longitude);
        startPosition = startP;
        destination = destP;
        naviWrapper.setStartPosition(startP);
        naviWrapper.setDestinationPosition(destP);
    }

    /**
     * The external TTS target. ttsProxy reads this field on every call, so setTtsListener can swap
     * it without rebinding the wrapper.
     */
    public OnNavigationTtsListener ttsListener = null;

    /**
     * tts通道转发
     */
    public final OnNavigationTtsListener ttsProxy = new OnNavigationTtsListener() {
        @Override
        public void initTts() {
            if (null != ttsListener) {
                ttsListener.initTts();
            }
        }

        @Override
        public void postTtsStrToAiServer(String voiceId) {
        }

        @Override
        public void textToSpeech(NavigationTtsTextInfo ttsInfo) {
            // Because of the short-circuit check, ttsInfo is dereferenced only when a listener is
            // set.
            if (null != ttsListener && ttsInfo.voiceType == 1) {
                ttsListener.textToSpeech(ttsInfo);
            }
        }
    };

    public void setTtsListener(OnNavigationTtsListener ttsListener) {
        this.ttsListener = ttsListener;
    }

    public void setUseDefaultRes(boolean isUseDefaultRes) {
        DLog.d("driver setUseDefaultRes isUseDefaultRes:" + isUseDefaultRes);
        if (naviWrapper != null) {
            naviWrapper.getOption().setUseDefaultRes(isUseDefaultRes);
            naviWrapper.setOption(naviWrapper.getOption());
        }
    }

    /**
     * Keeps both the converted request-form list and the raw coordinates. Unlike setOrderPoints it
     * does not check for a wrapper, so it needs one to exist.
     */
    public synchronized void setWayPoints(List<LatLng> latLngs) {
        wayPoints = DDConvertor.convertToDidiOrderPointsFromLatLng(latLngs);
        naviWrapper.setWayPoints(latLngs);
    }

    /**
     * Requires an order with a non-empty id and does nothing if already started or without a
     * wrapper. It sets the map mode to 4 directly rather than through setNaviMapMode, so the 3D
     * flag and screen centre are not touched.
     */
    public synchronized void start() {
        if (null == orderInfo || TextUtils.isEmpty(orderInfo.getOrderId())) {
            DLog.d("driver start orderId is empty");
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.start, "driver start orderid = null");
            return;
        }

        if (sctxStarted) {
            return;
        }

        if (naviWrapper == null) {
            return;
        }

        reset2DCamera(false);

        //禁止手势并设置为2D视角
        setTiltEnabled(false);
        NavigationConfiguration.curNaviMapMODE = 4;

        NavigationGlobal.setOrderId(orderInfo.getOrderId());
        NavigationWrapperUtil.DidiOrder = new NavigationExtendInfo(orderInfo.getOrderId(), Integer
                .toString(PlatInfo.getInstance().getBizType()), orderInfo.getOrderStage());
        // The flag is set before any route exists, so a second start() returns early even while
        // the first route is still being requested.
        sctxStarted = true;
        NavigationGlobal.setIsSctx(true);

        // The provider returned by NaviFactory must be a DDNaviRouteProviderImpl, because it is
        // cast to that type without a check.
        INaviRouteProvider iNaviRouteProvider = NaviFactory.getNaviRouteProvider(context);

        if (iNaviRouteProvider != null) {
            ArrayList<NavigationPlanDescriptor> navigationPlanDescriptors = ((DDNaviRouteProviderImpl) iNaviRouteProvider).getCurrentRoutes(orderInfo.getOrderId());
            // When cached routes exist for this order, they are fed into
            // searchRouteListener.onFinishToSearch as if a search had finished. That notifies
            // searchRouteCallback and starts guidance on the first route, without a new
            // calculation.
            if (navigationPlanDescriptors != null && navigationPlanDescriptors.size() > 0) {
                SearchRouteResultWrapper searchRouteResultWrapper = new SearchRouteResultWrapper.Builder()
                        .setRoutes(navigationPlanDescriptors)
                        .build();
                searchRouteListener.onFinishToSearch(searchRouteResultWrapper);
                return;
            }
        }
        naviWrapper.calculateRoute(0);
    }

    /**
     * 触发轻量化导航转正式导航
     */
    public synchronized ArrayList<NavigationPlanDescriptor> startSctxNavi() {
        // Switches only when started, not arrived, and the wrapper holds a route whose id is not
        // "0". In that case pause4Navigation runs and a one-element list with the current route is
        // returned. For example, a route id of "0" returns null and leaves the state unchanged.
        DLog.d("driver startSctxNavi-1: light navi to normal navi");
        //轻量化模式，切换到正式导航模式
        if (sctxStarted && naviWrapper.getCurrentRoute() != null && !"0".equals(naviWrapper.getCurrentRoute().getRouteId()) && !arrived) {

            //resume to normal nav mode
            pause4Navigation();

            ArrayList<NavigationPlanDescriptor> plans = new ArrayList<>();
            plans.add(naviWrapper.getCurrentRoute());
            return plans;
        }
        return null;
    }

    /**
     * Destroys the wrapper's navigation, re-enables gestures, clears the global sctx flag and
     * drops waypoints, pass points and lastPlan. The wrapper reference and the arrived flag are
     * kept.
     */
    public synchronized void stop() {
        if (naviWrapper != null) {
            DLog.d("driver stop");
            naviWrapper.onDestroy();
        }
        sctxStarted = false;
        setTiltEnabled(true);
        NavigationGlobal.setIsSctx(false);
        wayPoints = null;
        updatePassPoints(null);
        lastPlan = null;
    }

    /**
     * The overloads default to no extra elements and an edge padding of -1.
     */
    public void zoomToLeftRoute(List<LatLng> line) {
        if (naviWrapper != null) {
            naviWrapper.zoomToLeftRoute(line, null, -1);
        }
    }

    public void zoomToLeftRoute(List<LatLng> line, List<IMapElement> elements) {
        if (naviWrapper != null) {
            naviWrapper.zoomToLeftRoute(line, elements, -1);
        }
    }

    public void zoomToLeftRoute(List<LatLng> line, List<IMapElement> elements, int edgePadding) {
        if (naviWrapper != null) {
            naviWrapper.zoomToLeftRoute(line, elements, edgePadding);
        }
    }

    /**
     * Asks the wrapper for fullScreen2D with mode 2.
     */
    public void zoomToNaviRoute() {
        if (naviWrapper != null) {
            naviWrapper.fullScreen2D(2);
        }
    }

    /**
     * The callback is accepted and ignored.
     */
    public void setAutoChooseRouteCallback(DriverController.AutoChooseRouteCallback callback) {
    }

    /**
     * The listener is accepted and ignored.
     */
    public void setGetLatestLocationListener(OnLastLocationGetter listener) {
    }


    /*----------------------- Navi Callbacks -----------------------*/
    public final INaviWrapper.OnNavigationPlanListener searchRouteListener = new INaviWrapper.OnNavigationPlanListener() {

        @Override
        public void onBeginToSearch() {
            DLog.d("searchRoute onBeginToSearch out");
            if (searchRouteCallback != null) {
                DLog.d("searchRoute onBeginToSearch in");
                searchRouteCallback.onBeginToSearch();
            }
        }

        @Override
        public void onFinishToSearch(final SearchRouteResultWrapper result) {
            // A null result is ignored. Otherwise the external callback always hears the routes
            // and error message first, even when the list is empty.
            if (null != result) {
                final ArrayList<NavigationPlanDescriptor> routes = result.getRoutes();
                String errmsg = result.getErrMessage();
                if (searchRouteCallback != null) {
                    searchRouteCallback.onFinishToSearch(routes, errmsg);
                }

                if (null != routes && routes.size() > 0) {
                    // Guidance starts only when at least one route came back. Current guidance is
                    // stopped before the new plan starts.
                    naviWrapper.stopNavi();

                    // Only the first route is used. It becomes the plan that resumeAfterNavigation
                    // can restart later.
                    lastPlan = routes.get(0);

                    if (null != naviWrapper) {
                        DLog.d("driver searchRoute onFinishToSearch start light navi");
                        // Clearing arrived lets pause4Navigation register the downloader again and
                        // resumeAfterNavigation restart guidance.
                        arrived = false;
                        naviWrapper.startNavi(lastPlan);

                        // 设置轻量化导航下地图模式
                        naviWrapper.fullScreen2D(5);
                    }
                } else {
                    DLog.d("driver searchRoute onFinishToSearch error");
                }
            }
        }

        // Retry failures are not forwarded to searchRouteCallback.
        @Override
        public void onRetryFail() {

        }

    };

    /**
     * Forwards off-route events to searchOffRouteCallback when it is set. The two parallel-road
     * results are only logged.
     */
    public final INaviWrapper.OnNavigationLostListener offRouteListener = new INaviWrapper.OnNavigationLostListener() {

        @Override
        public void onBeginToSearch(int planType) {
            DLog.d("searchOffRoute onBeginToSearch out");
            if (searchOffRouteCallback != null) {
                DLog.d("searchOffRoute onBeginToSearch in");
                searchOffRouteCallback.onBeginToSearch(planType);
            }
        }

        @Override
        public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> result, String errMsg, boolean isMatch) {
            DLog.d("searchOffRoute onFinishToSearch out");
            if (searchOffRouteCallback != null) {
                DLog.d("searchOffRoute onFinishToSearch in");
                searchOffRouteCallback.onFinishToSearch(result, errMsg, isMatch);
            }
        }

        @Override
        public void onParallelRoadFail() {
            DLog.d("searchOffRoute onFinishPassengerSyncRoud");
        }

        @Override
        public void onFinishParallelRoad(ArrayList<NavigationPlanDescriptor> result, String errMsg) {
            DLog.d("searchOffRoute onFinishParallelRoad");
        }

        @Override
        public void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> result, String errMsg) {
            DLog.d("searchOffRoute onFinishPassengerSyncRoud");
            if (searchOffRouteCallback != null) {
                searchOffRouteCallback.onFinishPassengerSyncRoud(result, errMsg);
            }
        }

        @Override
        public void onOffRouteRequestTimeOut() {
            DLog.d("searchOffRoute onOffRouteRequestTimeOut out");
            if (searchOffRouteCallback != null) {
                DLog.d("searchOffRoute onOffRouteRequestTimeOut in");
                searchOffRouteCallback.onOffRouteRequestTimeOut();
            }
        }

        @Override
        public void onOffRouteRetryFail() {
            DLog.d("searchOffRoute onOffRouteRetryFail out");
            if (searchOffRouteCallback != null) {
                DLog.d("searchOffRoute onOffRouteRetryFail in");
                searchOffRouteCallback.onOffRouteRetryFail();
            }
        }

        @Override
        public void onNavigationFence() {
            DLog.d("searchOffRoute onNavigationFence");
            if (searchOffRouteCallback != null) {
                searchOffRouteCallback.onNavigationFence();
            }
        }

    };

    /**
     * The wrapper calls doParamGet to build each route request and onRouteGet with the raw
     * response bytes.
     */
    public final OnNavigationDataDownloaderJson routeDownloader = new OnNavigationDataDownloaderJson() {
        @Override
        public DriverRouteParamReq doParamGet() {
            DLog.d("Downloader-doParamGet");
            NavigationGpsDescriptor dGps = null;

            LatLng endPoint = destination;
            if (endPoint != null) {
                dGps = new NavigationGpsDescriptor();
                dGps.latitude = endPoint.latitude;
                dGps.longitude = endPoint.longitude;
            }

            return new DriverRouteParamReq.Builder()
                    .autoNav(driverConfig == null ? false : driverConfig.autoStartNavi)
                    .naviEngine(driverConfig == null ? "" : driverConfig.defaultNaviEngine)
                    .bizType(PlatInfo.getInstance().getBizType())
                    .clientVersion(PlatInfo.getInstance().getClientVersion())
                    .driverId(String.valueOf(PlatInfo.getInstance().getDriverId()))
                    .from(startPosition)
                    .to(dGps)
                    .orderId(orderInfo != null ? orderInfo.getOrderId() : "")
                    .orderStage(orderInfo != null ? orderInfo.getOrderStage() : 0)
                    .phoneNum(PlatInfo.getInstance().getDriverPhoneNumber())
                    .ticket(PlatInfo.getInstance().getDriverTicket())
                    .traverId(PlatInfo.getInstance().getTraverId())
                    .wayPoints(wayPoints)
                    .multiRouteTraceId(passengerTraceId)
                    .source(getDriverRouteSourceReq())
                    .build();
        }

        @Override
        public void onRouteGet(byte[] routeData) throws Exception {
            DLog.d("Downloader-doRouteGet");
            updatePassPoints(null);
            DriverOrderRouteRes res = null;

            try {
                res = new Wire().parseFrom(routeData, DriverOrderRouteRes.class);
            } catch (Exception e) {
                DLog.d("driver-mDownloader-doRouteGet-Exception2, ", e.toString());
                return;
            }

            if (null == res) {
                DLog.d("driver-mDownloader-doRouteGet- null == res");
                return;
            }

            updatePassPoints(res.odPoints);
        }
    };

    /**
     * Forwards most navigation events to naviCallback when it is set. The handlers with empty
     * bodies drop their events, and isMJOReady always reports false.
     */
    public final INaviWrapper.OnNavigationListener naviListener = new INaviWrapper.OnNavigationListener() {
        @Override
        public void onUpdateDrivingRoadName(String s) {
            if (naviCallback != null) {
                naviCallback.onUpdateDrivingRoadName(s);
            }
        }

        @Override
        public void onRoute(boolean gps) {
            if (naviCallback != null) {
                naviCallback.onRoute(gps);
            }
        }

        @Override
        public void onOffRoute(int offType) {
            if (naviCallback != null) {
                naviCallback.onOffRoute(offType);
            }
        }

        @Override
        public void onNearRoad(boolean near) {
            if (naviCallback != null) {
                naviCallback.onNearRoad(near);
            }
        }

        @Override
        public void onRecomputeRouteStarted() {
            if (naviCallback != null) {
                naviCallback.onRecomputeRouteStarted();
            }
        }

        @Override
        public void onRecomputeRouteFinished(boolean success) {
            if (naviCallback != null) {
                naviCallback.onRecomputeRouteFinished(success);
            }
        }

        @Override
        public void onArriveDestination(NavArrivedEventBackInfo info) {
            // arrived is set before forwarding, so the callback already sees isArriveDest() as
            // true. The screen centre is reset only in map mode 3, and then the wrapper is removed
            // from the map.
            arrived = true;
            if (naviCallback != null) {
                naviCallback.onArriveDestination(info);
            }

            setMapScreenCenterProportion2D();
            naviWrapper.removeFromMap();
            // 结束导航，状态恢复idl,防止地图被锁定，无法进行操作
            naviWrapper.arriveDestination();
        }

        @Override
        public void onArrivingFreeWay() {
            if (naviCallback != null) {
                naviCallback.onArrivingFreeWay();
            }
        }

        @Override
        public void onEnterMountainRoad() {
            if (naviCallback != null) {
                naviCallback.onEnterMountainRoad();
            }
        }

        @Override
        public void onExitMountainRoad() {
            if (naviCallback != null) {
                naviCallback.onExitMountainRoad();
            }
        }

        @Override
        public void onHighWayEntry(String s) {
            if (naviCallback != null) {
                naviCallback.onHighWayEntry(s);
            }
        }

        @Override
        public void onHighWayExit(String s) {
            if (naviCallback != null) {
                naviCallback.onHighWayExit(s);
            }
        }

        @Override
        public void onSatelliteValidCountChanged(int count) {
            if (naviCallback != null) {
                naviCallback.onSatelliteValidCountChanged(count);
            }
        }

        @Override
        public void onTrafficGetFinish(NavigationTrafficResult result) {
            if (naviCallback != null) {
                naviCallback.onTrafficGetFinish(result);
            }
        }

        @Override
        public void onSelectRoute(String s, List<LatLng> list) {
            if (naviCallback != null) {
                naviCallback.onSelectRoute(s, list);
            }
        }

        @Override
        public void onHideServiceInfo() {
            if (naviCallback != null) {
                naviCallback.onHideServiceInfo();
            }
        }

        @Override
        public void onShowServiceInfo(NavigationServiceDescriptor navigationServiceDescriptor) {
            if (naviCallback != null) {
                naviCallback.onShowServiceInfo(navigationServiceDescriptor);
            }
        }

        @Override
        public void onShowCameraEnlargement(String s, Drawable drawable) {
            if (naviCallback != null) {
                naviCallback.onShowCameraEnlargement(s, drawable);
            }
        }

        @Override
        public void onHideCameraEnlargement() {
            if (naviCallback != null) {
                naviCallback.onHideCameraEnlargement();
            }
        }

        @Override
        public void onShowCrossingEnlargement(String s, Drawable drawable, int i) {
            if (naviCallback != null) {
                naviCallback.onShowCrossingEnlargement(s, drawable, i);
            }
        }

        @Override
        public void onHideCrossingEnlargement() {
            if (naviCallback != null) {
                naviCallback.onHideCrossingEnlargement();
            }
        }

        @Override
        public void onShowLanePicture(String s, NavigationLaneDescriptor navigationLaneDescriptor) {
            if (naviCallback != null) {
                naviCallback.onShowLanePicture(s, navigationLaneDescriptor);
            }
        }

        @Override
        public void onHideLanePicture(int i, int i1, long l) {
            if (naviCallback != null) {
                naviCallback.onHideLanePicture(i, i1, l);
            }
        }

        @Override
        public void onShowCamera(String s, ArrayList<NavigationCameraDescriptor> arrayList) {
            if (naviCallback != null) {
                naviCallback.onShowCamera(s, arrayList);
            }
        }

        @Override
        public void onHideCamera() {
            if (naviCallback != null) {
                naviCallback.onHideCamera();
            }
        }

        @Override
        public void onChangeVehicleGray(boolean gray) {
            if (naviCallback != null) {
                naviCallback.onChangeVehicleGray(gray);
            }
        }

        @Override
        public void onUpdateMapView(String s, NavigationAttachResult result, NavigationEventDescriptor descriptor) {
            if (naviCallback != null) {
                naviCallback.onUpdateMapView(s, result, descriptor);
            }
        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> arrayList, ArrayList<LatLng> arrayList1) {
            if (naviCallback != null) {
                naviCallback.onUpdateTraffc(arrayList, arrayList1);
            }
        }

        @Override
        public void onSetTrafficEvent(List<Long> trafficEventItemIds) {
            if (naviCallback != null) {
                naviCallback.onSetTrafficEvent(trafficEventItemIds);
            }
        }

        @Override
        public void onSetNextRoadName(String nextRoadName) {
            if (naviCallback != null) {
                naviCallback.onSetNextRoadName(nextRoadName);
            }
        }

        @Override
        public void onSetDistanceToNextEvent(int distance) {
            if (naviCallback != null) {
                naviCallback.onSetDistanceToNextEvent(distance);
            }
        }

        @Override
        public void onSetDistanceTotalLeft(int distance) {
            if (naviCallback != null) {
                naviCallback.onSetDistanceTotalLeft(distance);
            }
        }

        @Override
        public void onShowWarningSchool(LatLng latLng) {
            if (null != naviCallback) {
                naviCallback.onShowWarningSchool(latLng);
            }
        }

        // The position is cast from double to int before forwarding, which truncates it; for
        // example, 12.9 becomes 12.
        @Override
        public void onCarPositionChange(int linkId, double pos, float dir) {
            if (naviCallback != null) {
                naviCallback.onCarPositionChange(linkId, (int) pos, dir);
            }
        }

        @Override
        public final void notifyDayNight(final boolean isNight) {
        }

        @Override
        public void onParallelRoad(ParallelRoadInfo parallelRoadInfo) {
        }

        @Override
        public void onParallelRoadYaw(int count, int index) {

        }

        @Override
        public void onRouteChangeNaviInner(NavigationPlanDescriptor descriptor) {

        }

        @Override
        public void onHideWarningSchool() {
            if (null != naviCallback) {
                naviCallback.onHideWarningSchool();
            }
        }

        @Override
        public void onShowNoParkHint(String title, String subTitle) {

        }

        @Override
        public void onHideNoParkHint() {

        }

        @Override
        public void onShowPassPointVerify() {

        }

        @Override
        public void onHidePassPointVerify() {

        }

        @Override
        public void onShowMJO() {

        }

        @Override
        public void onHideMJO() {

        }

        @Override
        public boolean isMJOReady() {
            return false;
        }

        @Override
        public void onShowHighwayFacility(ArrayList<NavHighwayFacility> list) {

        }

        @Override
        public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> list) {

        }

        @Override
        public void onHideHighwayFacility() {

        }

        @Override
        public void onFullScreen() {

        }

        @Override
        public void showTrafficEvent() {
            if (naviCallback != null) {
                naviCallback.showTrafficEvent();
            }
        }

        @Override
        public void onTurnStart() {
            if (naviCallback != null) {
                naviCallback.onTurnStart();
            }
        }

        @Override
        public void onTurnDirection(int i, long[] ints) {
            if (naviCallback != null) {
                naviCallback.onTurnDirection(i, ints);
            }
        }

        @Override
        public void onTurnCompleted() {
            if (naviCallback != null) {
                naviCallback.onTurnCompleted();
            }
        }

        @Override
        public void onShowQRPayIcon(String url) {
        }

        @Override
        public void onHideQRPayIcon() {

        }

        @Override
        public void onGpsStatusChanged(boolean z) {
            if (naviCallback != null) {
                naviCallback.onGpsStatusChanged(z);
            }
        }

        @Override
        public void onGpsSignalLow(boolean z) {
            if (naviCallback != null) {
                naviCallback.onGpsSignalLow(z);
            }
        }

        @Override
        public void onGpsSwitched(boolean z) {
            if (naviCallback != null) {
                naviCallback.onGpsSwitched(z);
            }
        }

        @Override
        public void onAccidentBubbleShow(long uid, int type, int direction) {

        }

        @Override
        public void onArriveBasicRouteDest() {
        }

        @Override
        public void onExploreCameraEvent(ArrayList<NavigationCameraDescriptor> arrayList) {
        }

        @Override
        public void onSetLightLeftCnt(int cnt) {
        }

        @Override
        public void onVoiceBroadcast(String broadcast) {
            if (null != naviCallback) {
                naviCallback.onVoiceBroadcast(broadcast);
            }
        }

        @Override
        public void onShowStreetViewOfBoardingPoint(@Nullable String url, @Nullable Drawable drawable) {

        }

        @Override
        public void onHideStreetViewOfBoardingPoint() {

        }

        @Override
        public void onTrafficBtnIconShow(boolean isEvent) {

        }

        @Override
        public void onPassPassed(String str, NavArrivedEventBackInfo backInfo) {
            if (naviCallback != null) {
                naviCallback.onPassPassed(str, backInfo);
            }
        }

        @Override
        public void onPostLostVoicesInfo(NavLostVoicesInfo pInfo) {

        }

        @Override
        public void onShowToastText(int errtype, String s) {
            if (naviCallback != null) {
                naviCallback.onShowToastText(errtype, s);
            }
        }

        @Override
        public void onOperationStatus(boolean b) {

        }

        @Override
        public void onResetState() {

        }

        @Override
        public void onHideSpeedIcon() {

        }

        @Override
        public void onShowSpeedIcon(NavSpeedInfo info) {

        }
    };

    /**
     * Recentres the map to (0.5, 0.5) only when the global map mode is 3. In any other mode, or
     * without a map, nothing changes.
     */
    private void setMapScreenCenterProportion2D() {
        if (null != mapView && mapView.getMap() != null && NavigationConfiguration.curNaviMapMODE == 3) {
            DLog.d("navigationer onArriveDestination setMapScreenCenterProportion 2d");
            mapView.getMap().setMapScreenCenterProportion(0.5f, 0.5f);
        }
    }
}
