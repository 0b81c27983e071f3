/*
 * Wraps a navigation DriverController and lets a host drive turn-by-turn navigation and draw it on
 * a MapView. The constructor gets the controller from NavCreater and registers two callbacks.
 * internalNaviCallback handles engine events and forwards most of them to an optional host
 * naviCallback. defaultAutoChooseRouteCallback draws the route the engine picks. Display settings
 * are kept in public fields and pushed to the controller at once when possible. initOverlay pushes
 * them again when it creates the overlay, which it does lazily the first time a location or route
 * is shown. Location fixes go to the engine only while navigating and only when they come from
 * GPS; other fixes just move the car marker. Most methods depend on a non-null context at
 * construction and on setMapView before anything can be drawn.
 */
package com.didi.map.sdk.sharetrack.soso.inner.driver;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.sdk.sharetrack.common.NetUtils;
import com.didi.map.sdk.sharetrack.logger.DLog;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.DynamicChangedCallback;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.NavCreater;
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
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Its state lives in public fields that both the host and the callbacks read and write, so the
 * flags below also describe where navigation is in its lifecycle.
 */
public class DriverControllerBridge {

    // 地图
    public MapView mapView = null;
    // 导航
    public DriverController driverController = null;

    // 中心点位置系数
    public float centerProportionY = 0.75f;
    // 默认0.5f,即地图中间
    public float centerProportionX = 0.5f;

    /**
     * Set to true by startNavi and to false by stopNavi and by arrival. onLocationChanged reads it
     * to decide whether a fix is fed to the engine or only moves the car marker.
     */
    public boolean navigating = false; // 是否正在导航
    /**
     * Set on arrival and cleared by startNavi. zoomToLeftRoute checks it and, after arrival, moves
     * the camera to the car instead of fitting the remaining route.
     */
    public boolean destinationPassed = false; // 是否到达终点

    /**
     * Kept even when it can't be drawn yet. showNaviOverlay with a null plan places the car marker
     * here in preference to lastGpsDescriptor.
     */
    public LatLng orderStartPosition;

    // 是否显示导航图层
    public boolean navigationOverlayEnabled = true;

    // 导航底栏显示
    public boolean naviBarShown = false;

    // 导航回调信息
    public NavigationCallback naviCallback = null;
    //自动路线选择回调
    public DriverController.AutoChooseRouteCallback autoChooseRouteCallback = null;

    /**
     * Read through getIsEraseLine. On arrival, when this is true and an overlay exists, the route
     * line is removed and the route set to null. It is also passed to the controller each time a
     * route is shown.
     */
    public boolean eraseLine = true;

    /**
     * Pushed immediately by setUseDefaultRes, and pushed again by initOverlay when the overlay is
     * created.
     */
    public boolean useDefaultRes = true;
    // 下方挡板高度
    public int naviBarHigh = 0;
    /**
     * Paired with naviBarHigh. Both reach the controller only through setNaviBarHighAndBom or
     * through initOverlay.
     */
    public int naviBarBom = 0;
    /**
     * Becomes true only in setNaviBarHighAndBom. Until then initOverlay leaves the controller's
     * navigation bar height unchanged instead of pushing the zero defaults.
     */
    public boolean naviBarHighSet = false;

    /**
     * Read only by initOverlay, as setDrawPolyline. A change made through setRouteLineVisible
     * after the overlay exists does not reach the controller from this class.
     */
    public boolean routeLineVisible = true;
    // 全览路线四边距
    public int marginLeft = 0;
    /**
     * Together with marginLeft, marginRight and marginBottom, this is replayed by initOverlay only
     * once navigationLineMarginSet is true.
     */
    public int marginTop = 0;
    public int marginRight = 0;
    public int marginBottom = 0;

    /**
     * Starts false through Java's default value. setMarkerOvelayVisible stores it and pushes it,
     * and initOverlay pushes it again.
     */
    public boolean markerOverlayVisible;
    // 设置运动adapter的持续时间
    public int carAnimateDuration;
    // 设置2D 3D 模式
    public boolean is3D;
    /**
     * Set only by setNavigationLineMargin. It keeps initOverlay from sending four zero margins
     * that nobody asked for.
     */
    public boolean navigationLineMarginSet;

    /**
     * Last fix used only to draw the car marker. It is set to null once a GPS fix is handed to the
     * engine during navigation. From then on, showNaviOverlay with a null plan can fall back only
     * to orderStartPosition.
     */
    public NavigationGpsDescriptor lastGpsDescriptor;

    /**
     * When context is null the constructor returns at once and driverController stays null.
     * Null-guarded methods then do nothing or return their defaults, and the unguarded ones need a
     * controller.
     */
    public DriverControllerBridge(Context context) {
        if (context == null) {
            return;
        }
        // The application context, not the one passed in, is kept in the shared global.
        NavigationGlobal.context = context.getApplicationContext();

        NetUtils.init(context);

        // The controller comes from NavCreater with the caller's context. The two callbacks below
        // are registered on it straight away.
        driverController = NavCreater.getDriverController(context);
        // Field initializers run before the constructor body, whatever their order in the file, so
        // internalNaviCallback and defaultAutoChooseRouteCallback are already built here.
        driverController.setNaviCallback(internalNaviCallback);
        driverController.setAutoChooseRouteCallback(defaultAutoChooseRouteCallback);
    }

    /**
     * Draws the route first through showNaviOverlay, passing the engine's converted flag as
     * overlay visibility. Only after that does it notify the host callback, so the host sees the
     * route already on the map.
     */
    public DriverController.AutoChooseRouteCallback defaultAutoChooseRouteCallback = new DriverController.AutoChooseRouteCallback() {
        @Override
        public void onGetNaviRoute(boolean converted, NavigationPlanDescriptor descriptor) {
            showNaviOverlay(descriptor, converted);

            if (autoChooseRouteCallback != null) {
                autoChooseRouteCallback.onGetNaviRoute(converted, descriptor);
            }
        }
    };

    /**
     * Registered by startNavDynamicUpdate. Each dynamically changed route is redrawn with overlay
     * visibility false.
     */
    public final DynamicChangedCallback dynamicChangedCallback = new DynamicChangedCallback() {

        @Override
        public void onDynamicRouteChanged(NavigationPlanDescriptor descriptor) {
            showNaviOverlay(descriptor, false);
        }
    };

    /**
     * 开启动态更新
     */
    public void startNavDynamicUpdate() {
        // Requires a controller. startNavi calls this after starting the engine.
        driverController.startNavDynamicUpdate(dynamicChangedCallback);
    }

    /**
     * 设置TTS播报监听
     */
    public void setTtsListener(OnNavigationTtsListener ttsListener) {
        if (driverController != null)
            driverController.setTtsListener(ttsListener);
    }

    /**
     * 获取上次定位点
     */
    public void setGetLatestLocationListener(OnLastLocationGetter listener) {
        if (driverController != null)
            driverController.setOnLocationChangedListener(listener);
    }

    public boolean IsMandatoryLocalNav() {
        // Returns false when there is no controller.
        return driverController != null ? driverController.IsMandatoryLocalNav() : false;
    }

    public void setKeDaXunFei(boolean isCanceled) {
        if (driverController != null)
            driverController.setKeDaXunFei(isCanceled);
    }

    /**
     * 设置路况数据
     */
    public void setTrafficData(NavigationData navigationData) {
        if (driverController != null)
            driverController.setTrafficData(navigationData);
    }

    /**
     * 设置导航重试次数
     */
    public void setRetryCount(int retryCount) {
        if (driverController != null) driverController.setRetryCount(retryCount);
    }

    public void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {
        if (driverController != null) {
            driverController.setRouteDownloader(downloader);
        }
    }

    /**
     * 发送服务端状态码
     */
    public void setServiceErrorCode(int errorCode) {
        if (driverController != null)
            driverController.setServiceErrorCode(errorCode);
    }

    /**
     * 设置途经点导航模式
     */
    public boolean setPassPointNavMode(int mode) {
        // Stays false when there is no controller. Otherwise it is whatever the controller reports
        // for the mode.
        boolean res = false;
        if (driverController != null)
            res = driverController.setPassPointNavMode(mode);
        return res;
    }

    /**
     * 强制通过下一个途经点
     */
    public void forcePassNext() {
        // Not null-guarded, so it requires a controller.
        driverController.forcePassNext();
    }

    /**
     * 设置自动切换路线
     */
    public void setAutoChooseNaviRoute(boolean enabled) {
        // Not null-guarded, so it requires a controller.
        driverController.setAutoChooseNaviRoute(enabled);
    }

    /**
     * 重新规划路线
     *
     * @return 启动计算路线功能成功与否
     */
    public boolean calculateRoute() {
        DLog.d("navigationer calculateRoute");

        // False both when there is no controller and when the controller fails to start the
        // calculation.
        boolean result = false;
        if (driverController != null) {
            result = driverController.calculateRoute();
        }

        return result;
    }

    /**
     * 重新规划路线
     *
     * @return 启动计算路线功能成功与否
     */
    public boolean calculateRoute(int noRoutePlan) {
        DLog.d("navigationer calculateRoute");
        // Same as calculateRoute(), but passes noRoutePlan through to the controller unchanged.
        boolean result = false;
        if (driverController != null) {
            result = driverController.calculateRoute(noRoutePlan);
        }
        return result;
    }


    /**
     * 停止重新规划路线
     */
    public void stopCalcuteRouteTask() {
        if (driverController != null)
            driverController.stopCalcuteRouteTask();
    }

    /**
     * 设置自定义的车标图片
     */
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        DLog.d("navigationer setCarMarkerBitmap");
        if (driverController != null)
            driverController.setCarMarkerBitmap(bitmapDescriptor);
    }

    public void setCarMarkerZindex(float index) {
        if (driverController != null)
            driverController.setCarMarkerZIndex(index);
    }

    /**
     * 设置车辆移动是否平滑
     */
    public void setCarSmoothEnable(boolean res) {
        if (driverController != null)
            driverController.setCarAnimateEnable(res);
    }

    /**
     * 设置切换多路线
     */
    public void setMultipleRoutes(boolean enabled) {
        if (driverController != null) {
            driverController.setMultipleRoutes(enabled);
        }
    }

    /**
     * 设置电子眼图片是否启用
     */
    public void setElectriEyesPictureEnable(boolean enabled) {
        if (this.driverController != null) {
            this.driverController.setElectriEyesPictureEnable(enabled);
        }
    }

    /**
     * 设置路口放大图是否启用
     */
    public void setCrossingEnlargePictureEnable(boolean enabled) {
        if (this.driverController != null) {
            this.driverController.setCrossingEnlargePictureEnable(enabled);
        }
    }

    /**
     * 是否触发偏航
     */
    public void setOffRouteEnable(boolean enabled) {
        if (this.driverController != null) {
            this.driverController.setOffRouteEnable(enabled);
        }
    }

    /**
     * 设置司机电话号码
     */
    public void setDidiDriverPhoneNumber(String driverPhone) {
        if (driverController != null)
            driverController.setDriverPhoneNumber(driverPhone);
        // Logging is initialized with the phone number even when there is no controller.
        DLog.init(driverPhone, "_track_hawaii_");
    }

    /**
     * 设置相关order
     */
    public void setDidiOrder(NavigationExtendInfo orderInfo) {
        if (driverController != null)
            driverController.setOrder(orderInfo);
    }

    /**
     * 获取SDK版本
     *
     * @return sdk version
     */
    public String getVersion() {
        // Not null-guarded, so it requires a controller.
        return driverController.getVersion();
    }

    /**
     * 设置交通方式
     */
    public void setVehicle(String vehicle) {
        // Requires a controller.
        driverController.setVehicle(vehicle);
    }

    /**
     * 设置途经点（坐标）
     */
    public void setWayPoints(List<LatLng> wayPoints) {
        // Requires a controller. The list is passed through as given.
        driverController.setWayPoints(wayPoints);
    }

    /**
     * 设置导航起点
     */
    public void setStartPosition(NavigationGpsDescriptor startPosition) {
        if (driverController != null)
            driverController.setStartPosition(startPosition);
    }
    /**
     * 设置导航终点
     */
    public void setDestinationPosition(LatLng destinationPosition) {
        if (driverController != null)
            driverController.setDestinationPosition(destinationPosition);
    }

    /**
     * 设置订单起点，无路线时在该点显示车标
     *
     * @param startPosition 起始点
     */
    public void setOrderStartPosition(LatLng startPosition) {
        DLog.d("navigationer setOrderStartPosition");
        // Without a controller the position is not stored either.
        if (driverController == null) {
            return;
        }
        // Stored first, so a later showNaviOverlay(null, …) can place the marker here even if it
        // can't be drawn now.
        orderStartPosition = startPosition;
        // The marker is drawn now only when an overlay exists, no route is set and a map view is
        // attached. Otherwise the position waits for showNaviOverlay. The direction is fixed at 0.
        if (driverController.hasOverlay() && driverController.getCurrentRoute() == null) {
            if (this.mapView != null) {
                if (startPosition != null) {
                    this.showDefaultPosition(startPosition, 0);
                }
            }
        }
    }

    /**
     * Creates the overlay once and replays the stored settings into it; it does nothing if an
     * overlay already exists. Some values are fixed here: line width 10, car animation off and
     * compass mode on. The optional settings are sent only when their flag or a non-zero value
     * shows the host set them. Requires a controller.
     */
    public final void initOverlay() {
        if (!driverController.hasOverlay()) {
            driverController.createOverlay();
            // 设置显示导航底栏
            driverController.setShowNaviBar(naviBarShown);

            // 设置导航线路宽度，其实就是polyline的宽度
            driverController.setNavigationLineWidth(10);
            // 设置导航过程中是否让car马克位移动做平滑
            driverController.setCarAnimateEnable(false);

            driverController.setUseDefaultRes(useDefaultRes);

            driverController.setMarkerOvelayVisible(markerOverlayVisible);
            driverController.setCompassMode(true);
            driverController.setDrawPolyline(routeLineVisible);
            // A zero duration means none was set, so the controller's own duration is kept.
            if (carAnimateDuration != 0) {
                driverController.setCarAnimateDuration(carAnimateDuration);
            }
            if (naviBarHighSet) {
                driverController.setNaviBarHigh(naviBarHigh, naviBarBom);
            }

            // is3D is always pushed, so the default false gives 2D until setNaviMapMode(1) has
            // run.
            driverController.set3D(is3D);

            if (navigationLineMarginSet) {
                driverController.setNavigationLineMargin(marginLeft, marginTop, marginRight, marginBottom);
            }
        }
    }

    /**
     * Forwards each engine event to naviCallback when one is set. Seven events are not forwarded:
     * onGpsSignalLow, onSelectRoute, onShowToastText, onChangeVehicleGray, onTrafficGetFinish,
     * onSetTrafficEvent and onCarPositionChange. onArriveDestination also updates this object's
     * state and the map.
     */
    public final NavigationCallback internalNaviCallback = new NavigationCallback() {

        @Override
        public void onSatelliteValidCountChanged(int usedSatelliteCount) {
            if (naviCallback != null) {
                naviCallback.onSatelliteValidCountChanged(usedSatelliteCount);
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
        public void onNearRoad(boolean nearRoad) {
            if (naviCallback != null) {
                naviCallback.onNearRoad(nearRoad);
            }
        }

        @Override
        public void onGpsStatusChanged(boolean status) {
            if (naviCallback != null) {
                naviCallback.onGpsStatusChanged(status);
            }
        }

        @Override
        public void onGpsSwitched(boolean switched) {
            if (naviCallback != null) {
                naviCallback.onGpsSwitched(switched);
            }
        }

        @Override
        public void onGpsSignalLow(boolean signalLow) {

        }

        @Override
        public void onExitMountainRoad() {
            if (naviCallback != null) {
                naviCallback.onExitMountainRoad();
            }
        }

        @Override
        public void onEnterMountainRoad() {
            if (naviCallback != null) {
                naviCallback.onEnterMountainRoad();
            }
        }

        @Override
        public void onArrivingFreeWay() {
            if (naviCallback != null) {
                naviCallback.onArrivingFreeWay();
            }
        }

        @Override
        public void onArriveDestination(NavArrivedEventBackInfo arrivedInfo) {
            DLog.d("navigationer onArriveDestination");
            // Set before the host is notified, so isDestinationPassed() is already true inside the
            // host callback. navigating is still true at that point, because it is cleared only
            // after the callback returns.
            destinationPassed = true;

            if (naviCallback != null) {
                naviCallback.onArriveDestination(arrivedInfo);
            }

            if (mapView != null && mapView.getMap() != null) {
                // The map centre is reset to the middle only when the global mode is 3.
                // setNaviMapMode stores any value in that global, including 3.
                if (NavigationConfiguration.curNaviMapMODE == 3) {
                    DLog.d("navigationer onArriveDestination setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(0.5f, 0.5f);
                }
            }

            // The flag is cleared before the engine is told, so location fixes that arrive
            // afterwards only move the car marker.
            navigating = false;
            // Not null-guarded, so arrival handling, including a manual arriveDestination(),
            // requires a controller.
            driverController.arriveDestination();
            if (driverController.hasOverlay()) {
                if (getIsEraseLine()) {
                    driverController.removeLineFromMap();
                    // After the line is erased the current route is null. getNaviTime then returns
                    // -1, and setOrderStartPosition can draw the marker again.
                    driverController.setRoute(null, false);
                }
            }

        }

        @Override
        public void onOffRoute(int searchOffRouteResult) {
            if (naviCallback != null) {
                naviCallback.onOffRoute(searchOffRouteResult);
            }
        }

        @Override
        public void onShowCamera(String exitname, ArrayList<NavigationCameraDescriptor> cameraList) {
            if (naviCallback != null) {
                naviCallback.onShowCamera(exitname, cameraList);
            }
        }

        @Override
        public void onHideCamera() {
            if (naviCallback != null) {
                naviCallback.onHideCamera();
            }
        }

        @Override
        public void onShowServiceInfo(NavigationServiceDescriptor info) {
            if (naviCallback != null) {
                naviCallback.onShowServiceInfo(info);
            }
        }

        @Override
        public void onHideServiceInfo() {
            if (naviCallback != null) {
                naviCallback.onHideServiceInfo();
            }
        }

        @Override
        public void onTurnCompleted() {
            if (naviCallback != null) {
                naviCallback.onTurnCompleted();
            }
        }

        @Override
        public void onTurnStart() {
            if (naviCallback != null) {
                naviCallback.onTurnStart();
            }
        }

        @Override
        public void onTurnDirection(int turnDirection, long[] nextTurnDistance) {
            if (naviCallback != null) {
                naviCallback.onTurnDirection(turnDirection, nextTurnDistance);
            }
        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> traffic, ArrayList<LatLng> traffic_statusLatLngs) {
            if (naviCallback != null) {
                naviCallback.onUpdateTraffc(traffic, traffic_statusLatLngs);
            }
        }

        @Override
        public void showTrafficEvent() {
            if (naviCallback != null) {
                naviCallback.showTrafficEvent();
            }

        }

        @Override
        public void onSelectRoute(String routeId, List<LatLng> latLngList) {

        }

        @Override
        public void onShowLanePicture(String exitname, NavigationLaneDescriptor laneMap) {
            if (naviCallback != null) {
                naviCallback.onShowLanePicture(exitname, laneMap);
            }
        }

        @Override
        public void onHideLanePicture(int type, int index, long id) {
            if (naviCallback != null) {
                naviCallback.onHideLanePicture(type, index, id);
            }
        }

        @Override
        public void onShowCrossingEnlargement(String name, Drawable drawable, int remain) {
            if (naviCallback != null) {
                naviCallback.onShowCrossingEnlargement(name, drawable, remain);
            }
        }

        @Override
        public void onHideCrossingEnlargement() {
            if (naviCallback != null) {
                naviCallback.onHideCrossingEnlargement();
            }
        }

        @Override
        public void onVoiceBroadcast(String message) {
            if (naviCallback != null) {
                naviCallback.onVoiceBroadcast(message);
            }

        }

        @Override
        public void onUpdateMapView(String name, NavigationAttachResult result, NavigationEventDescriptor eventDescriptor) {
            if (naviCallback != null) {
                naviCallback.onUpdateMapView(name, result, eventDescriptor);
            }
        }

        @Override
        public void onSetNextRoadName(String nextRoadName) {
            if (naviCallback != null) {
                naviCallback.onSetNextRoadName(nextRoadName);
            }

        }

        /**
         * 设置距离下一个路口或电子眼的距离
         */
        @Override
        public void onSetDistanceToNextEvent(int distanceToNextEvent) {
            if (naviCallback != null) {
                naviCallback.onSetDistanceToNextEvent(distanceToNextEvent);
            }
        }

        @Override
        public void onSetDistanceTotalLeft(int distanceTotalleft) {
            if (naviCallback != null) {
                naviCallback.onSetDistanceTotalLeft(distanceTotalleft);
            }
        }

        @Override
        public void onShowToastText(int severity, String tips) {

        }

        @Override
        public void onUpdateDrivingRoadName(String roadName) {
            if (naviCallback != null) {
                naviCallback.onUpdateDrivingRoadName(roadName);
            }
        }

        @Override
        public void onPassPassed(String str, NavArrivedEventBackInfo arrivedInfo) {
            if (naviCallback != null) {
                naviCallback.onPassPassed(str, arrivedInfo);
            }
        }

        @Override
        public void onHighWayEntry(String entryName) {
            if (naviCallback != null) {
                naviCallback.onHighWayEntry(entryName);
            }
        }

        @Override
        public void onHighWayExit(String exitName) {
            if (naviCallback != null) {
                naviCallback.onHighWayExit(exitName);
            }
        }

        @Override
        public void onChangeVehicleGray(boolean isGray) {

        }

        @Override
        public void onHideWarningSchool() {
            if (naviCallback != null)
                naviCallback.onHideWarningSchool();
        }

        @Override
        public void onTrafficGetFinish(NavigationTrafficResult trafficResult) {

        }

        @Override
        public void onShowCameraEnlargement(String name, Drawable drawable) {

            if (naviCallback != null) {
                naviCallback.onShowCameraEnlargement(name, drawable);
            }
        }

        @Override
        public void onHideCameraEnlargement() {

            if (naviCallback != null) {
                naviCallback.onHideCameraEnlargement();
            }
        }

        @Override
        public void onShowWarningSchool(LatLng latLng) {
            if (naviCallback != null) {
                naviCallback.onShowWarningSchool(latLng);
            }
        }

        @Override
        public void onSetTrafficEvent(List<Long> events) {

        }
        @Override
        public void onCarPositionChange(int curRouteIndex, int index, float progress) {

        }

    };

    /**
     * 获取导航终点id
     */
    public long getNaviDestinationId() {
        // -1 when there is no controller.
        if (driverController == null) {
            return -1;
        }
        return driverController.getNaviDestinationId();
    }

    /**
     * 获取当前导航路线
     */
    public NavigationPlanDescriptor getCurrentRoute() {
        if (driverController == null) {
            return null;
        }
        return driverController.getCurrentRoute();
    }

    /**
     * 获取当前导航路线的 routeID
     *
     * @return long routeID
     */
    public long getCurrentRouteId() {
        // -1 when there is no controller.
        long currentRouteId = -1;
        if (driverController != null) {
            currentRouteId = driverController.getCurrentRouteId();
        }
        return currentRouteId;
    }

    /**
     * 获取当前的车在路线点中的下标
     *
     * @return 车的下标
     */
    public int getRecentlyPassedIndex() {
        // 0 when there is no controller, which looks the same as the first route point.
        int recentlyPassedIndex = 0;
        if (driverController != null) {
            recentlyPassedIndex = driverController.getRecentlyPassedIndex();
        }
        return recentlyPassedIndex;
    }

    /**
     * 获取导航线车的位置
     *
     * @return 车的位置
     */
    public LatLng getCarPosition() {
        if (driverController == null) {
            return null;
        }
        return driverController.getCarPosition();
    }

    /**
     * 是否开始过导航
     *
     * @return true 表示开始过，false 表示没有开始
     */
    public boolean isNavigating() {
        // True only between startNavi and either stopNavi or arrival. It reflects this object's
        // flag, not the engine's state.
        return navigating;
    }

    /**
     * 是否到达终点
     *
     * @return true 表示到达，false 表示没有到达
     */
    public boolean isDestinationPassed() {
        return destinationPassed;
    }

    /**
     * 获取剩余的时间 <br>
     *
     * @return 时间
     */
    public int getRemainTime() {
        int time = 0;
        if (driverController != null) {
            // The controller's value is cast to int, and 0 is returned without a controller.
            time = (int) driverController.getRemainTime();
        }
        return time;
    }

    public int getRemainTime(int index) {
        int time = 0;
        if (driverController != null) {
            // Uses the indexed getRemainingTime on the controller, not getRemainTime. Without a
            // controller it returns 0.
            time = driverController.getRemainingTime(index);
        }
        return time;
    }

    public int getRemainDistance(int index) {
        int distance = 0;
        if (driverController != null) {
            // 0 when there is no controller, which looks the same as having arrived.
            distance = driverController.getRemainingDistance(index);
        }
        return distance;
    }

    /**
     * 只返回当前设置的路线规划的总时间，无路线时返回-1
     */
    public int getNaviTime() {
        // Not null-guarded. With no current route it returns -1, and otherwise the plan's total
        // time, not the time left.
        if (driverController.getCurrentRoute() == null) return -1;
        return driverController.getCurrentRoute().getTime();
    }

    /**
     * 清除路线
     */
    public void clearRoute() {
        if (driverController != null) {
            driverController.clearRoute();
        }
    }

    /**
     * 手动触发到达终点的处理
     */
    public void arriveDestination() {
        // Runs the same handling as an engine arrival event. The host callback gets a
        // default-constructed NavArrivedEventBackInfo.
        if (internalNaviCallback != null) {
            NavArrivedEventBackInfo arrivedInfo = new NavArrivedEventBackInfo();
            internalNaviCallback.onArriveDestination(arrivedInfo);
        }
    }

    /**
     * 释放导航资源
     */
    public void onDestroy() {
        // The route task is stopped and the overlay removed first. stopNavi then also clears
        // navigating and stops dynamic updates. The route is cleared last. The overlay removal is
        // not null-guarded.
        stopCalcuteRouteTask();
        removeNavigationOverlay();
        stopNavi();
        clearRoute();
    }

    /**
     * 设置导航状态改变监听器
     */
    public void setNaviCallback(NavigationCallback naviCallback) {
        // Replaces any earlier callback. Passing null stops forwarding, but arrival still updates
        // the flags and the map.
        this.naviCallback = naviCallback;
    }

    /**
     * 设置自动路线选择回调
     */
    public void setAutoChooseRouteCallback(DriverController.AutoChooseRouteCallback autoChooseRouteCallback) {
        // Called by defaultAutoChooseRouteCallback after the route has been drawn. Null means
        // drawing only.
        this.autoChooseRouteCallback = autoChooseRouteCallback;
    }

    /**
     * 设置是否显示导航图层，关闭时只设置路线
     *
     * @param naviOverlayEnabled 开关状态
     */
    public void setNavigationOverlayEnable(boolean naviOverlayEnabled) {
        // When false, showNaviOverlay only hands the plan to the controller. It creates no overlay
        // and places no marker.
        this.navigationOverlayEnabled = naviOverlayEnabled;
    }

    /**
     * 设置导航路径
     */
    public void setRoute(NavigationPlanDescriptor navigationPlan) {
        if (driverController != null) {
            // The route is set with visibility false and nothing is added to the map here, unlike
            // showNaviOverlay.
            driverController.setRoute(navigationPlan, false);
        }
    }

    /**
     * 停止导航
     */
    public void stopNavi() {
        if (driverController != null) {
            DLog.d("navigationer stopNavi");
            driverController.stopNavi();
            // The flag is cleared only when a controller exists.
            navigating = false;
            stopNavDynamicUpdate();
        }
    }

    /**
     * 强制停止dynamic的更新
     */
    public void stopNavDynamicUpdate() {
        if (driverController != null) {
            driverController.stopNavDynamicUpdate();
        }
    }

    /**
     * 开始导航, 结束路线请手动调用 stopNavi()
     */
    public boolean startNavi() {
        boolean res = false;
        if (driverController != null) {
            DLog.d("navigationer startNavi");
            // The flags change only after the engine has started, and the method returns true only
            // when a controller was present.
            driverController.startNavi();
            navigating = true;
            // Cleared so that zoomToLeftRoute fits the route again during the new navigation.
            destinationPassed = false;

            // 开启动态更新
            startNavDynamicUpdate();
            res = true;
        }
        return res;
    }

    /**
     * 删除导航线路
     */

    public void removeLineFromMap() {
        if (this.driverController != null) {
            driverController.removeLineFromMap();
        }
    }

    /**
     * 设置地图视图
     */
    public void setMapView(MapView mapView) {
        // The map view is stored only when a controller exists. Without one, mapView stays null
        // and nothing is drawn.
        if (driverController != null) {
            driverController.setMapView(mapView);
            this.mapView = mapView;
        }
    }

    /**
     * 从地图移除导航图层
     */
    public void removeNavigationOverlay() {
        // Not null-guarded, so it requires a controller. onDestroy calls it.
        driverController.removeFromMap();
    }

    /*
    * 在2d模式下设置中心点偏移，
    * */
    public void set2DMapScreenCenterProportion(float proportionX, float proportionY) {
        // Each value is clamped to 0..1, so (-0.2, 1.3) becomes (0, 1). Nothing is applied to the
        // map here. The same fields are used by the next setNaviMapMode(1), and the 3D setter
        // writes those same two fields.
        if (proportionX < 0)
            proportionX = 0;
        else if (proportionX > 1)
            proportionX = 1;
        if (proportionY < 0)
            proportionY = 0;
        else if (proportionY > 1)
            proportionY = 1;

        this.centerProportionX = proportionX;
        this.centerProportionY = proportionY;
    }

    /**
     * 3d模式下设置中心点的偏移
     */
    public void set3DMapScreenCenterProportion(float proportionX, float proportionY) {
        // Clamps exactly as the 2D setter does and overwrites the same fields. The last call to
        // either setter wins.
        if (proportionX < 0)
            proportionX = 0;
        else if (proportionX > 1)
            proportionX = 1;
        if (proportionY < 0)
            proportionY = 0;
        else if (proportionY > 1)
            proportionY = 1;

        this.centerProportionX = proportionX;
        this.centerProportionY = proportionY;
    }

    /**
     * The first call creates the car marker on mapView's map, so mapView must be set. Later calls
     * only move it, because getCarMarker() is no longer null.
     */
    public final void showDefaultPosition(LatLng pos, float direction) {
        DLog.d("navigationer showDefaultPosition");

        if (driverController.getCarMarker() == null) {
            DLog.d("navigationer showDefaultPosition1");
            driverController.showDefaultPosition(mapView.getMap(), pos, direction);
        } else {
            DLog.d("navigationer showDefaultPosition2");
            driverController.updateDefaultPosition(pos, direction);
        }
    }

    /**
     * A null fix is ignored and lastGpsDescriptor keeps its old value.
     */
    public void onLocationChanged(NavigationGpsDescriptor loc, int reqId, String error) {
        if (loc == null) {
            return;
        }

        if (!navigating) {
            // The overlay is created before the first marker is drawn, even while navigation is
            // off.
            initOverlay();
            if (mapView != null) {
                DLog.d("navigationer onLocationChanged boIsNavigation = false");

                // Kept only when a map view exists, so a later showNaviOverlay(null, …) can place
                // the car there again.
                lastGpsDescriptor = loc;
                showDefaultPosition(new LatLng(loc.getLatitude(), loc.getLongitude()), loc.getBearing());
            }
        } else {
            // While navigating, only GPS fixes are passed to the engine for route matching.
            if (loc.isFromGps()) {
                DLog.d("navigationer onLocationChanged 1");

                if (driverController != null) {
                    driverController.onLocationChanged(loc, reqId, error);
                }
                // Cleared so a stale pre-navigation fix is not reused as the marker position when
                // a null plan is shown.
                lastGpsDescriptor = null;
            } else {
                DLog.d("navigationer onLocationChanged 2");
                // A non-GPS fix during navigation is not given to the engine. It only moves the
                // car marker, just as when navigation is off.
                initOverlay();
                if (mapView != null) {
                    lastGpsDescriptor = loc;
                    showDefaultPosition(new LatLng(loc.getLatitude(), loc.getLongitude()), loc.getBearing());
                }
            }
        }

    }

    /**
     * 导航相关状态的上报
     */
    public void onStatusUpdate(String provider, int status, String extras) {
        if (driverController != null) {
            driverController.onStatusUpdate(provider, status, extras);
        }
    }

    /**
     * 重新设定路线时的显示
     */

    public void showNaviOverlay(final NavigationPlanDescriptor navigationPlan, boolean overlayVisibility) {
        if (driverController == null) {
            return;
        }

        // With the overlay disabled the plan is still set on the controller, so route queries
        // work, but nothing is drawn.
        if (!navigationOverlayEnabled) {
            driverController.setRoute(navigationPlan, overlayVisibility);
            return;
        }

        // The overlay is created before the map-view check, so its settings are replayed even when
        // drawing has to wait.
        if (!driverController.hasOverlay()) {
            initOverlay();
        }

        // Without a map view the overlay may exist but neither a route nor a marker is drawn.
        if (mapView == null) {
            return;
        }
        // When no route is given, only the car marker is placed. The order start
        // position wins over the last kept fix. If both are null, nothing is drawn.
        if (navigationPlan == null) {
            DLog.d("navigationer showNaviOverlay special");

            if (orderStartPosition != null) {
                this.showDefaultPosition(orderStartPosition, 0);
            } else if (lastGpsDescriptor != null) {
                this.showDefaultPosition(new LatLng(lastGpsDescriptor.getLatitude(), lastGpsDescriptor.getLongitude()), lastGpsDescriptor.getBearing());
            }
        } else {

            // The route is set before addToMap so the overlay has something to draw.
            driverController.setRoute(navigationPlan, overlayVisibility);
            try {

                driverController.addToMap(mapView.getMap(), overlayVisibility);
            } catch (Exception e) {
                // A failed addToMap is only logged. The erase flag below is still sent, and no
                // exception reaches the caller.
                DLog.d("navigationer addToMap exception e:%s", e.toString());
            }

            driverController.setIsEraseLine(getIsEraseLine());
        }

    }

    public boolean getIsEraseLine() {
        return eraseLine;
    }

    public void setIsEraseLine(boolean isEraseLine) {
        // Takes effect on the next shown route or the next arrival. Nothing is sent to the
        // controller here.
        this.eraseLine = isEraseLine;
    }

    /**
     * 设置车标是否使用默认图标
     *
     * @param useOrNot 是否使用默认图标
     */
    public void setUseDefaultRes(boolean useOrNot) {
        DLog.d("navigationer setUseDefaultRes bodefault :" + useOrNot);
        // Stored even without a controller, so an overlay created later picks it up.
        useDefaultRes = useOrNot;
        if (driverController != null) {
            driverController.setUseDefaultRes(useOrNot);
        }
    }

    /**
     * 设置显示marker点,默认false
     */
    public void setMarkerOvelayVisible(boolean enable) {
        // Stored for initOverlay as well as pushed now, so it also holds for an overlay created
        // later.
        markerOverlayVisible = enable;
        if (driverController != null) {
            driverController.setMarkerOvelayVisible(enable);
        }
    }

    /**
     * 设置导航线路宽度，其实就是polyline的宽度
     *
     * @param width 宽度
     */

    public void setNavigationLineWidth(int width) {
        // Not null-guarded. initOverlay later sets the width back to 10 if the overlay has not
        // been created yet.
        driverController.setNavigationLineWidth(width);
    }

    public void setNavOverlayVisible(boolean visible) {
        DLog.d("navigationer setNavOverlayVisible visible:" + visible);
        // Stored so that initOverlay shows or hides the navigation bar to match when it creates
        // the overlay.
        naviBarShown = visible;
        if (this.driverController != null) {
            this.driverController.setShowNaviBar(visible);
        }
    }

    /**
     * 重置取消任务标记并显示给定的导航路线
     */
    public void setNaviRoute4Sctx(NavigationPlanDescriptor navigationPlan) {
        DLog.d("navigationer setNaviRoute4Sctx boCancelTask=false");
        // The cancel flag is reset before the route is shown. The route is drawn the same way
        // dynamicChangedCallback draws it, with visibility false.
        if (driverController != null)
            driverController.resetCancelTaskFlag();
        showNaviOverlay(navigationPlan, false);
    }

    /**
     * 计算deltaZoomLevel
     *
     * @param boundedLatLngList 地图边缘的各个经纬度
     * @param routePoints       路线所经过的各个经纬度
     */
    public float getDeltaZoomLevelCurTarget(List<LatLng> boundedLatLngList, List<IMapElement> routePoints, int pickupPass) {
        if (driverController != null) {
            // Returns 1.0f when there is no controller.
            return driverController.getDeltaZoomLevelCurTarget(boundedLatLngList, routePoints, pickupPass);
        }
        return 1.0f;
    }

    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> boundedLatLngList, List<IMapElement> routePoints, int pickupPass, DriverController.CalculateDeltaZoomLevelCallback callBack) {
        if (driverController != null) {
            // Without a controller the callback is never called.
            driverController.getDeltaZoomLevelCurTargetAsyns(boundedLatLngList, routePoints, pickupPass, callBack);
        }
    }

    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> boundedLatLngList, List<IMapElement> routePoints, DriverController.CalculateDeltaZoomLevelCallback callBack) {
        if (driverController != null) {
            // Passes -1 as pickupPass. Without a controller the callback is never called.
            driverController.getDeltaZoomLevelCurTargetAsyns(boundedLatLngList, routePoints, -1, callBack);
        }
    }

    public void zoomToLeftRoute(List<LatLng> carPosition, List<IMapElement> routes, int pickPassIndex) {
        // After arrival the camera moves to the given car positions and the route is not fitted.
        // This branch is not null-guarded.
        if (destinationPassed) {
            driverController.moveToCarPosition(carPosition);
            return;
        }
        if (driverController != null) {
            driverController.zoomToLeftRoute(carPosition, routes, pickPassIndex);
        }
    }

    /**
     * Unlike the three-argument form, this one does not check destinationPassed.
     */
    public void zoomToLeftRoute(List<LatLng> carPosition, List<IMapElement> routes) {
        if (driverController != null) {
            driverController.zoomToLeftRoute(carPosition, routes);
        }
    }

    public void zoomToLeftRoute(List<LatLng> latLngs) {
        if (driverController != null) {
            driverController.zoomToLeftRoute(latLngs);
        }
    }

    public void zoomToNaviRoute() {
        if (driverController != null) {
            driverController.zoomToNaviRoute();
        }
    }

    public void setRouteLineVisible(boolean visible) {
        // Only stored. It takes effect when initOverlay next creates an overlay.
        this.routeLineVisible = visible;
    }

    /**
     * 设置车标运动adapt持续时间
     */
    public void setCarAnimateDuration(int carAnimateDuration) {
        // Stored only when a controller exists. A non-zero value is also replayed by initOverlay.
        if (driverController != null) {
            this.carAnimateDuration = carAnimateDuration;
            driverController.setCarAnimateDuration(this.carAnimateDuration);
        }
    }

    public void setNaviBarHighAndBom(int hight, int bom) {
        this.naviBarHigh = hight;
        this.naviBarBom = bom;
        // Marks the values as set, so initOverlay replays them on a new overlay even if there is
        // no controller yet.
        naviBarHighSet = true;
        if (driverController != null) {
            driverController.setNaviBarHigh(naviBarHigh, naviBarBom);
        }
    }

    public void setNaviMapMode(int naviMapMode) {
        // The global is stored before any other check. onArriveDestination reads it when it
        // decides whether to recenter.
        NavigationConfiguration.curNaviMapMODE = naviMapMode;
        // Only mode 1 means 3D here. Any other value, such as 0 or 3, takes the 2D branch.
        boolean ret = naviMapMode == 1 ? true : false;

        if (this.mapView != null && mapView.getMap() != null) {
            if (ret) {

                // Applies the clamped proportions from the centre setters. The defaults are (0.5,
                // 0.75).
                mapView.getMap().setMapScreenCenterProportion(centerProportionX, centerProportionY);
            } else {
                mapView.getMap().setMapScreenCenterProportion(0.5f, 0.5f);

                float currentZoom = 0;

                // The 2D branch also animates the camera with rotateTo(0, currentZoom), where
                // currentZoom is always 0.
                mapView.getMap().animateCamera(CameraUpdateFactory.rotateTo(0, currentZoom));
            }
        }

        if (this.driverController != null) {
            // is3D is stored only when a controller exists. initOverlay pushes it again on
            // creation.
            this.is3D = ret;
            this.driverController.set3D(ret);
        }
    }

    public int getNaviBarHight() {
        if (driverController == null) {
            // 0 when there is no controller.
            return 0;
        }
        return driverController.getNaviBarHight();
    }

    public void setNavigationLineMargin(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        // Without a controller the margins are not stored either, so initOverlay will not apply
        // them later.
        if (driverController == null) {
            return;
        }
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        navigationLineMarginSet = true;
        driverController.setNavigationLineMargin(marginLeft, marginTop, marginRight, marginBottom);
    }

    public Marker getCarMarker() {
        // Null both when there is no controller and before showDefaultPosition has created the
        // marker.
        if (driverController == null)
            return null;
        return driverController.getCarMarker();
    }

    public void setSearchRouteCallbck(SearchRouteCallback searchRouteCallback) {
        if (driverController != null) {
            // Passed straight to the controller. Without one the callback is dropped.
            driverController.setSearchRouteCallbck(searchRouteCallback);
        }
    }

    public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
        // Passed straight to the controller. Without one the callback is dropped.
        if (driverController != null) {
            driverController.setSearchOffRouteCallback(callback);
        }
    }

}
