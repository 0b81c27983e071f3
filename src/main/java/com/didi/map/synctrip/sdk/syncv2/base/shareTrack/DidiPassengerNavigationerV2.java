/*
 * Wraps a PassengerController so that a passenger-side map can draw the driver's car and the
 * candidate routes, highlight the chosen route and keep the camera framed. Route responses come in
 * through setRouteData, which decodes delta-coded points, traffic, lights and road names into
 * descriptors and picks currentRoute. showNaviOverlay then creates the overlay, attaches the
 * routes and selects the current one. Location updates go through onLocationChanged, either to the
 * controller's matcher or to a plain car-marker move, and both paths can trigger
 * handleZoomToRoute. Many setters cache values in fields that addNaviOverlay replays when it first
 * creates the overlay, and lastGestureTime gates automatic zooming.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.didi.common.map.util.CollectionUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.TrafficBubbleShowParam;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.CollisionInfoWindowOption;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.sdk.proto.passenger.DITrafficLightCountZero;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.sdk.proto.passenger.NaviGuideRouteInfo;
import com.didi.map.sdk.proto.passenger.NaviGuideRouteInfos;
import com.didi.map.sdk.proto.passenger.RoadNameItem;
import com.didi.map.sdk.proto.passenger.RouteAvoidInterInfo;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.sdk.proto.passenger.RouteFeature;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficLighInfo;
import com.didi.map.sdk.sharetrack.common.ApolloUtil;
import com.didi.map.sdk.sharetrack.common.NetUtils;
import com.didi.map.sdk.sharetrack.entity.PassPointInfo;
import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.DidiSCTXConfig;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.HawaiiApolloTools;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.abnormalmonitor.MonitorCenter;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.SyncTripCollisionType;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripMapChangeCallback;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.common.TrafficTrackReport;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.TrafficConverter;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums.BubbleTypeEnum;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.map.synctrip.sdk.utils.CommonUtils;
import com.didi.map.synctrip.sdk.utils.SyncTripOmegaUtil;
import com.didi.map.synctrip.sdk.utils.SyncTripRealPicUtil;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.map.travel.PassengerTrafficItem;
import com.didi.map.travel.callback.BubbleClickListener;
import com.didi.map.travel.callback.TrafficLightCallback;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.model.TrafficLightCountdownData;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okio.ByteString;

public class DidiPassengerNavigationerV2 {

    /**
     * Set by setMapView. showCarPosition (when no car marker exists yet), zoomToRouteOrCenter and
     * the gesture add and remove methods use it without a null check, so it must be set before
     * those run.
     */
    public MapView mapView = null;
    /**
     * Read by the route downloader's getParamReq. While this field is null, that method returns a
     * null request.
     */
    public NavigationExtendInfo extendInfo;

    public final Context context;
    public final PassengerController passengerController;
    public final BubbleClickHandler bubbleClickHandler;
    public final BubbleClickHandler routeBubbleClickHandler;
    public NavigationPlanDescriptor currentRoute = null;
    /**
     * Raw list of the NavigationPlanDescriptor objects built by the last successful setRouteData.
     * It is handed back to setMultiRoute together with currentRoute.
     */
    public ArrayList routeDescriptors = null;
    /**
     * Route details from the latest setRouteData or updateTrafficAndLabel response. Bubble updates
     * and the lit-route and navigated-route lookups search it by routeId.
     */
    public List<RouteDetail> routeDetails = null;
    public boolean carSmoothEnable = false;
    public boolean useDefaultRes = true;
    public boolean showNaviBar = true;
    /**
     * Last fix shown as a plain car marker. showNaviOverlay falls back to it when there is no
     * route and no start position, and a GPS fix fed to the matcher clears it.
     */
    public NavigationGpsDescriptor lastLocation;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs this object. It only carries zoomToLeftRouteRunnable.
     */
    public final Handler handler = new Handler();
    /**
     * Margins are kept for three uses: replay by addNaviOverlay, the car-centred camera in
     * moveToCarPosition and the best-view condition in showNaviOverlay. All four stay zero until
     * setNavigationLineMargin is called.
     */
    public int marginLeft = 0;
    public int marginTop = 0;
    public int marginRight = 0;
    public int marginBottom = 0;
    public boolean markerOverlayVisible = false;
    /**
     * Becomes true on the first setNavigationLineMargin call and is not reset here, so
     * addNaviOverlay pushes margins only once a caller has supplied them.
     */
    public boolean hasLineMargin = false;
    /**
     * Volatile, so a change made on another thread is seen by the next setRouteData, which
     * attaches road names only while this is true.
     */
    public volatile boolean showRouteName = true;
    /**
     * Read once at construction from the static map mode; later changes to that static value are
     * not seen. Mode 1 selects the 3D screen centre in startNavi and is passed to set3D when the
     * overlay is created.
     */
    public final boolean is3DMode = NavigationConfiguration.curNaviMapMODE == 1;
    public boolean navigationOverlayEnabled = true;
    public BitmapDescriptor carMarkerBitmap = null;
    /**
     * Targets for framing the route. They are set by setPointsElementsForZoom or
     * zoomToLeftNaviRoute and reused by moveToCarPosition, zoomToRouteOrCenter and the delayed
     * best view.
     */
    public List<LatLng> pointsForZoom = null;
    public List<IMapElement> elementsForZoom = null;
    /**
     * When false, zoomToRouteOrCenter moves the camera only on forced calls (change true), never
     * from an automatic check.
     */
    public boolean autoZoomToLeftRoute = true;
    /**
     * Used as the hidden car position before any route exists, by both setOrderStartPosition and
     * showNaviOverlay.
     */
    public LatLng orderStartPosition;

    // 全局导航上下文
    public final MNavContext navContext = new MNavContext();
    /**
     * Carries the delayed best view posted by showNaviOverlay. Each new best view and onDestroy
     * remove every message queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final SyncTripCommonInitInfo initInfo;
    /**
     * Time the last gesture ended. handleZoomToRoute suppresses automatic zoom for
     * refreshIntervalMs plus 1000 ms after it; it starts at 0, so there is no suppression before
     * the first gesture.
     */
    public long lastGestureTime = 0;
    /**
     * True while a finger is down. It is only written to the log by zoomToRouteOrCenter.
     */
    public boolean gestureInProgress = false;
    /**
     * Started by startNavi and stopped by stopNavi. It pulls its data through the getter installed
     * in the constructor.
     */
    public final MonitorCenter monitorCenter;

    //是否使能自动视野
    public boolean allowAutoBestView = true;
    // 行程开始之后
    public boolean onTripNew = false;
    //是否设置支持气泡隐藏，默认支持
    public boolean supportDisableRouteBubble = true;

    /**
     * Receives the red-light bubble text and best-view completion. Every use checks it for null
     * first.
     */
    public ISyncTripMapChangeCallback mapChangeCallback = null;
    /**
     * Optional. Without it the monitor gets null parameters and the better-point condition for the
     * delayed best view is false.
     */
    public IParamsGetter paramsGetter;
    /**
     * When false, showCarPosition forces the bearing to 0.
     */
    public boolean vehicleAngleCanChanged=true;
    /**
     * Replayed by addNaviOverlay as the collideability of the car's Android-view info window. A
     * change made after the overlay exists does not reach it.
     */
    public boolean carUseCollisionInfoWindow=false;
    /**
     * Chooses the info-window gravity list in addNaviOverlay. Any value other than DEFAULT and
     * UP_AND_DOWN leaves the controller's gravities untouched.
     */
    public SyncTripCollisionType collisionType=SyncTripCollisionType.DEFAULT;
    /**
     * Optional sink for the traffic icon and bubble events forwarded by the navigation listener.
     */
    public TrafficTrackReport trackReport;

    /**
     * Alpha pulse on the car marker. setCarDelayAnim creates it, onPause and onResume pause and
     * resume it, and onDestroy releases it.
     */
    public ValueAnimator carDelayAnimator = null;

    /**
     * Supplies the current order id to the controller's navigation context. setOrderId writes
     * orderId, which may happen on another thread, and getParams reads it.
     */
    public static class MNavContext implements NavContext {
        // 需要volatile和线程安全保证
        public volatile String orderId = "";

        @Override
        public final HashMap<String, Object> getParams() {
            // A new map is built on every call, so callers never share it. It holds the single key
            // order_id with the current value, which starts as an empty string.
            HashMap<String, Object> bundle = new HashMap<>();
            bundle.put("order_id", orderId);
            return bundle;
        }
    }


    /** Finds the bubble marker at a clicked point through the map engine (multi-route or route bubbles). */
    public static class BubbleClickHandler {
        /**
         * Exactly two instances exist: bubbleClickHandler with routeBubble false and
         * routeBubbleClickHandler with true. Both wrap the same controller.
         */
        public final PassengerController controller;
        public final boolean routeBubble;

        public BubbleClickHandler(PassengerController controller, boolean routeBubble) {
            this.controller = controller;
            this.routeBubble = routeBubble;
        }

        public DMarker findBubbleMarker(String clickPoint) {
            // Returns null when there is no controller; otherwise routeBubble selects which kind
            // of bubble the controller looks up.
            return controller == null ? null : controller.findBubbleMarker(routeBubble, clickPoint);
        }
    }

    /**
     * Implemented by the host. It supplies monitor parameters for MonitorCenter and a flag that,
     * together with initInfo's best-view option, can trigger the delayed zoom in showNaviOverlay.
     */
    public interface IParamsGetter {
        MonitorCenter.MonitorOmegaParams getMonitorParams();
        boolean isShowBetterPoint();

    }

    /**
     * Network utilities and the global navigation context are initialised with the application
     * context before the controller is obtained. The controller is then used at once, so a null
     * from getPassengerController would throw here.
     */
    public DidiPassengerNavigationerV2(Context context, SyncTripCommonInitInfo initInfo) {
        this.context = context;
        this.initInfo = initInfo;
        NetUtils.init(context.getApplicationContext());
        NavigationGlobal.context = context.getApplicationContext();
        passengerController = NavCreater.getPassengerController(context);
        bubbleClickHandler = new BubbleClickHandler(passengerController, false);
        routeBubbleClickHandler = new BubbleClickHandler(passengerController, true);
        // The nav context and the route request builder are registered before any navigation
        // starts, so later downloads carry the order id.
        passengerController.setNewSctxAviable(true);
        passengerController.setNavContext(navContext);
        passengerController.setRouteDownloader(new OnNavigationDataDownloaderJson() {

            @Override
            public void onDataDownloaded(byte[] bytes) throws Exception {

            }

            @Override
            public DriverRouteParamReq getParamReq() {
                // Builds a request only while extendInfo is set. Scene maps to source as follows:
                // scene 3 gives 11, scene 4 gives 12 and any other scene gives -1. For example,
                // scene 4 with initInfo present yields source 12 and initInfo's userId as
                // passenger id; a null initInfo sends an empty passenger id.
                DriverRouteParamReq req = null;
                if (extendInfo != null) {
                    DriverRouteParamReq.Builder reqBuilder = new DriverRouteParamReq.Builder();
                    int source = -1;
                    if (extendInfo.scene == 3) {
                        source = 11;
                    } else if (extendInfo.scene == 4) {
                        source = 12;
                    }
                    reqBuilder.orderId(extendInfo.orderId).source(source);
                    reqBuilder.passengerId(DidiPassengerNavigationerV2.this.initInfo != null ? DidiPassengerNavigationerV2.this.initInfo.userId : "");
                    req = reqBuilder.build();
                }
                return req;
            }
        });

        passengerController.setTrafficLightCallBack(new TrafficLightCallback() {

            @Override
            public void dismissTrafficLight(long routeId, String s) {
                SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 dismissTrafficLight setNaviGuideRouteInfo routeId: " + routeId + " currentRouteId: " + getCurrentNaviRouteId() + " s: " + s);
                if (routeId == getCurrentLightRouteId()) {
                    if (mapChangeCallback != null) {
                        mapChangeCallback.onRedLightStatusChanged("");
                    }
                }

            }

            @Override
            public void showTrafficLight(long routeId, String s) {
                SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 showTrafficLight setNaviGuideRouteInfo routeId: " + routeId + " currentRouteId: " + getCurrentNaviRouteId() + " s:" + s);
                if (routeId == getCurrentNaviRouteId()) {
                    if (mapChangeCallback != null && DidiPassengerNavigationerV2.this.context != null) {
                        mapChangeCallback.onRedLightStatusChanged(DidiPassengerNavigationerV2.this.context.getString(R.string.red_light_bubble_str));
                    }
                }
            }
        });

        monitorCenter = new MonitorCenter(context);
        // The monitor pulls data on demand. Car position and cleared-polyline points come straight
        // from the controller, and monitor parameters come from paramsGetter, or null when none is
        // set.
        monitorCenter.setDataGetter(new MonitorCenter.IMonitorDataGetter() {
            @Override
            public List<DoublePoint> getPoints() {
                return passengerController.getCarPosAndTruePolineClearPos();
            }

            @Override
            public MonitorCenter.MonitorOmegaParams getOmegaParams() {
                if (paramsGetter != null) {
                    return paramsGetter.getMonitorParams();
                }
                return null;
            }
        });

        // Extends the empty listener, so only these three traffic callbacks do anything. Each
        // calls super first, then forwards to trackReport when it is set and the payload is
        // present.
        passengerController.setOnNavigationListener(new INaviWrapper.OnNavigationListenerEmptyImpl() {
            @Override
            public void onAccidentBubbleShow(MapTrafficIcon trafficIcon) {
                super.onAccidentBubbleShow(trafficIcon);
                if (trackReport != null && trafficIcon != null) {
                    trackReport.onTrafficBubbleShow(trafficIcon);
                }

            }

            @Override
            public void onSetTrafficEventV2(List<MapTrafficIcon> icons) {
                super.onSetTrafficEventV2(icons);
                // A null or empty icon list is not forwarded.
                if (trackReport != null && !CollectionUtil.isEmpty(icons)) {
                    trackReport.onTrafficIconShow(icons);
                }
            }

            @Override
            public void onTrafficBubbleShow(TrafficBubbleShowParam param) {
                super.onTrafficBubbleShow(param);
                if (trackReport != null && param != null) {
                    trackReport.onTrafficBubbleShow(param);
                }
            }
        });
    }

    public void setVehicleAngleCanChanged(boolean vehicleAngleCanChanged) {
        // The value is also kept in a field because showCarPosition reads it to zero the bearing.
        this.vehicleAngleCanChanged = vehicleAngleCanChanged;
        if(passengerController!=null){
            passengerController.setVehicleAngleCanChanged(vehicleAngleCanChanged);
        }
    }

    public void setCarSyncTripCollisionType(SyncTripCollisionType collisionType) {
        // Only stored. addNaviOverlay reads it when it creates an overlay; an existing overlay
        // keeps its gravities.
        this.collisionType = collisionType;
    }

    /**
     * 服务气泡设置是否可避让
     */
    public void setCarUseCollisionInfoWindow(boolean carUseCollisionInfoWindow) {
        // Only stored. addNaviOverlay applies it when it creates the overlay.
        this.carUseCollisionInfoWindow = carUseCollisionInfoWindow;
    }

    public void setParamsGetter(IParamsGetter paramsGetter) {
        this.paramsGetter = paramsGetter;
    }

    public void setSyncTripMapChangeCallback(ISyncTripMapChangeCallback callback) {
        this.mapChangeCallback = callback;
    }

    public void setAutoZoomToLeftRoute(boolean autoZoomToLeftRoute) {
        this.autoZoomToLeftRoute = autoZoomToLeftRoute;
    }

    public void setSupportDisableRouteBubble(boolean supportDisableRouteBubble) {
        this.supportDisableRouteBubble = supportDisableRouteBubble;
    }

    public void setAllowAutoBestView(boolean allowAutoBestView) {
        this.allowAutoBestView = allowAutoBestView;
    }

    public void setOnTripNew(boolean onTripNew) {
        this.onTripNew = onTripNew;
    }

    public void showRouteName(boolean show) {
        // Takes effect on the next setRouteData; routes already drawn keep their road names.
        showRouteName = show;
    }

    public void updateBubbleShowStatus(BubbleTypeEnum typeEnum) {
        if (passengerController != null) {
            // Passes the enum's numeric value to the controller, so typeEnum must not be null.
            passengerController.setBubbleClickStatus(typeEnum.value);
        }

    }

    public void chooseMultiRoute(String routeId, String clickSource) {
        // The route is switched only for a non-null id that parses to a positive long; a
        // non-numeric id throws NumberFormatException. Route bubbles are removed whenever
        // supportDisableRouteBubble is true, even if no route was switched.
        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2-chooseMultiRoute---routeId=" + routeId + " ,clickSource=" + clickSource + " ,isMainThread=" + (Looper.myLooper() == Looper.getMainLooper()));
        if (passengerController != null && routeId != null && Long.parseLong(routeId) > 0) {
            passengerController.chooseMultiRoute(routeId);
        }
        if (supportDisableRouteBubble) {
            removeRouteBubble();
        }

    }

    public void chooseMultiRouteWithDriVerLocation(String routeId, String clickSource,MapPassengeOrderRouteResV2 res,boolean isNavigation) {
        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2-chooseMultiRouteWithDriVerLocation---routeId=" + routeId + " ,clickSource=" + clickSource + " ,isMainThread=" + (Looper.myLooper() == Looper.getMainLooper())+"---res.driverPoint!=null="+(res.driverPoint!=null));
        // Does nothing at all when the id is null or not positive, so bubbles stay as they are.
        // res must be non-null because the log line reads it. With a driver point, a synthetic fix
        // lets the controller choose the route and place the car in one call; without one this
        // falls back to chooseMultiRoute, which removes bubbles itself.
        if (passengerController != null && routeId != null && Long.parseLong(routeId) > 0) {
            if(res.driverPoint!=null) {
                NavigationGpsDescriptor locationLatest = new NavigationGpsDescriptor();
                // Coordinates are converted with floatValue. The heading is copied only when
                // present; otherwise the fix keeps its default direction.
                locationLatest.latitude = res.driverPoint.lat.floatValue();
                locationLatest.longitude = res.driverPoint.lng.floatValue();
                if (res.direction != null) {
                    locationLatest.direction = res.direction.intValue();
                }
                // Stamped with the local clock rather than with any time taken from the response.
                locationLatest.time = System.currentTimeMillis();
                //合理假设和精度
                locationLatest.velocity = 3.0f;
                locationLatest.accuracy = 10f;
                locationLatest.provider = "gps";
                passengerController.chooseMultiRoute(routeId,locationLatest,isNavigation);
                if (supportDisableRouteBubble) {
                    removeRouteBubble();
                }
            }else{
                chooseMultiRoute(routeId,clickSource);
            }
        }

    }

    public void clearAnimation() {
        if (passengerController != null) {
            passengerController.clearAnimation();
        }

    }

    public void clearMultiRoute(List<String> routeIds) {
        if (passengerController != null) {
            passengerController.clearMultiRoute(routeIds);
        }

    }

    public void clearRoute() {
        if (passengerController != null) {
            passengerController.clearRoute();
        }

    }

    public final void addNaviOverlay() {
        // The setup runs only when the controller has no overlay, so the repeated calls from
        // onLocationChanged and showNaviOverlay do nothing extra. Because the setup replays the
        // cached fields, values passed to setters before the overlay existed still take effect.
        if (!passengerController.hasOverlay()) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2-addNaviOverlay2--", true);
            passengerController.createOverlay();
            passengerController.setAndroidViewInfowWindowEnable(true);
            passengerController.setVehicleBubbleQuadrant(1);
            passengerController.setAndroidViewInfowWCollideable(carUseCollisionInfoWindow);
            // DEFAULT lets the info window try six positions in this order; UP_AND_DOWN allows
            // only above or below the car.
            if(collisionType==SyncTripCollisionType.DEFAULT){
                ArrayList<CollisionInfoWindowOption.Gravity> gravities = new ArrayList<>();
                gravities.add(CollisionInfoWindowOption.Gravity.Left_Top);
                gravities.add(CollisionInfoWindowOption.Gravity.TOP);
                gravities.add(CollisionInfoWindowOption.Gravity.Right_Top);
                gravities.add(CollisionInfoWindowOption.Gravity.Right_BOTTOM);
                gravities.add(CollisionInfoWindowOption.Gravity.BOTTOM);
                gravities.add(CollisionInfoWindowOption.Gravity.Left_BOTTOM);
                passengerController.setVehicleInfowWGravities(gravities);
            }else if(collisionType==SyncTripCollisionType.UP_AND_DOWN){
                ArrayList<CollisionInfoWindowOption.Gravity> gravities = new ArrayList<>();
                gravities.add(CollisionInfoWindowOption.Gravity.TOP);
                gravities.add(CollisionInfoWindowOption.Gravity.BOTTOM);
                passengerController.setVehicleInfowWGravities(gravities);
            }
            passengerController.setShowNaviBar(showNaviBar);
            passengerController.setCarAnimateEnable(carSmoothEnable);
            passengerController.setUseDefaultRes(useDefaultRes);
            this.passengerController.setMarkerOvelayVisible(markerOverlayVisible);
            passengerController.setCompassMode(true);
            passengerController.set3D(is3DMode);
            // Margins are pushed only once setNavigationLineMargin has supplied them; otherwise
            // none are set here.
            if (hasLineMargin) {
                passengerController.setNavigationLineMargin(marginLeft, marginTop, marginRight, marginBottom);
            }
        } else {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2--addNaviOverlay1--hasOverlay is true,just return", true);
        }

    }

    public final void showCarPosition(boolean visible, LatLng position, float bearing) {
        // 车头方向不可变时固定为0
        if (!vehicleAngleCanChanged) {
            bearing = 0.0f;
        }
        // A missing car marker is created on the map, which needs mapView; an existing marker is
        // moved instead. The marker is fetched again afterwards so that one just created by
        // showDefaultPosition also gets the visibility.
        Marker carMarker = passengerController.getCarMarker();
        if (carMarker == null) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 showDefaultPosition1,position =" + (position != null ? position.toString() : " null "), true);
            passengerController.showDefaultPosition(mapView.getMap(), position, bearing);
        } else {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 updateDefaultPosition2,position =" + (position != null ? position.toString() : " null "), true);
            passengerController.updateDefaultPosition(position, bearing, 500);
        }
        Marker newCarMarker = passengerController.getCarMarker();
        if (newCarMarker != null) {
            newCarMarker.setVisible(visible);
        }
    }

    public void setLineClickListener(DidiMap.OnPolylineClickListener listener) {
        if (passengerController != null) {
            passengerController.setMultiRouteClickListener(listener);
        }

    }

    public void setMapView(MapView mapView) {
        // The view is forwarded even when null; the map is forwarded only for a non-null view.
        this.passengerController.setMapView(mapView);
        this.mapView = mapView;
        if (mapView != null) {
            this.passengerController.setDiDiMap(mapView.getMap());
        }

    }

    public void setMarkerOverlayVisible(boolean isVisible) {
        // Stored for replay by addNaviOverlay and also applied to the controller at once.
        this.markerOverlayVisible = isVisible;
        this.passengerController.setMarkerOvelayVisible(isVisible);
    }

    public void setMultiBubbleClickListener(BubbleClickListener bubbleClickListener) {
        if (passengerController != null) {
            passengerController.setMultiBubbleClickListener(bubbleClickListener);
        }

    }

    public void setNavOverlayVisible(boolean isVisible) {
        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 setNavOverlayVisible visible:" + isVisible);
        // An unchanged value skips the controller call. The field is also replayed by
        // addNaviOverlay when the overlay is created.
        if (isVisible == this.showNaviBar) {
            return;
        }
        this.showNaviBar = isVisible;
        this.passengerController.setShowNaviBar(isVisible);
    }

    public void setNaviGuideRouteInfo(ByteString data, boolean isDriverArrived) {
        // Every early exit passes null to setTrafficLightData. An arrived driver, missing or empty
        // bytes, a parse failure or a payload without countdown data therefore all clear any light
        // that is shown.
        if (isDriverArrived) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 setNaviGuideRouteInfo isDriverArrived: is true return...");
            passengerController.setTrafficLightData(null);
            return;
        }
        if (data == null) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 setNaviGuideRouteInfo naviGuideRouteInfo: is Null...");
            passengerController.setTrafficLightData(null);
            return;
        }
        byte[] bytes = data.toByteArray();
        if (bytes == null || bytes.length == 0) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 setNaviGuideRouteInfo data is Null...");
            passengerController.setTrafficLightData(null);
            return;
        }
        NaviGuideRouteInfos ngRouteInfo = null;
        // A Wire parse error is only logged. ngRouteInfo stays null, and the next check clears the
        // light.
        try {
            Wire wire = new Wire();
            ngRouteInfo = wire.parseFrom(bytes, NaviGuideRouteInfos.class);
        } catch (IOException e) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 setNaviGuideRouteInfo wire.parseFrom exception...");
        }
        if (ngRouteInfo == null || CollectionUtil.isEmpty(ngRouteInfo.naviGuideRouteInfo)) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 setNaviGuideRouteInfo ngRouteInfo.naviGuideRouteInfo is Null...");
            passengerController.setTrafficLightData(null);
            return;
        }
        // Only the first route info and its first countdown entry are used; any further entries
        // are ignored.
        NaviGuideRouteInfo routeInfo = ngRouteInfo.naviGuideRouteInfo.get(0);
        if (routeInfo == null || CollectionUtil.isEmpty(routeInfo.trafficLightCountZero)) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 setNaviGuideRouteInfo routeInfo is Null...");
            passengerController.setTrafficLightData(null);
            return;
        }

        DITrafficLightCountZero diTrafficLightCountZero = routeInfo.trafficLightCountZero.get(0);
        if (diTrafficLightCountZero == null || diTrafficLightCountZero.trafficLightInfo == null) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 setNaviGuideRouteInfo diTrafficLightCountZero is Null...");
            passengerController.setTrafficLightData(null);
            return;
        }
        com.didi.map.sdk.proto.passenger.TrafficLightInfo trafficLightInfo = diTrafficLightCountZero.trafficLightInfo;
        TrafficLightCountdownData trafficLightCountdownData = new TrafficLightCountdownData();
        ArrayList<TrafficLightCountdownData.TrafficLightsPhase> phaseList = new ArrayList<>();
        // Each proto phase field is copied only when present, so absent fields keep
        // TrafficLightsPhase's defaults. A null or empty phaseInfo still yields an empty phase
        // list rather than null.
        if (!CollectionUtil.isEmpty(trafficLightInfo.phaseInfo)) {
            for (com.didi.map.sdk.proto.passenger.TrafficLightsPhase proPhase : trafficLightInfo.phaseInfo) {
                TrafficLightCountdownData.TrafficLightsPhase phase = new TrafficLightCountdownData.TrafficLightsPhase();
                if (proPhase.cycle != null) {
                    phase.cycle = proPhase.cycle;
                }
                if (proPhase.greenTime != null) {
                    phase.greenTime = proPhase.greenTime;
                }
                if (proPhase.influenceLength != null) {
                    phase.influenceLength = proPhase.influenceLength;
                }
                if (proPhase.offset != null) {
                    phase.offset = proPhase.offset;
                }
                if (proPhase.redTime != null) {
                    phase.redTime = proPhase.redTime;
                }
                if (proPhase.timeEnd != null) {
                    phase.timeEnd = proPhase.timeEnd;
                }
                if (proPhase.timeStart != null) {
                    phase.timeStart = proPhase.timeStart;
                }
                if (proPhase.yellowTime != null) {
                    phase.yellowTime = proPhase.yellowTime;
                }
                phaseList.add(phase);
            }
        }
        trafficLightCountdownData.phaseList = phaseList;
        // The type enum is stored as its integer value; version is copied without a check below.
        if (trafficLightInfo.type != null) {
            trafficLightCountdownData.type = trafficLightInfo.type.getValue();
        }
        if (trafficLightInfo.inlink != null) {
            trafficLightCountdownData.inLink = trafficLightInfo.inlink;
        }
        if (trafficLightInfo.outlink != null) {
            trafficLightCountdownData.outLink = trafficLightInfo.outlink;
        }
        // The target is stored twice, as a LatLng and as the raw lat and lng values, and only when
        // both the position and its geo point exist.
        if (diTrafficLightCountZero.targetPos != null && diTrafficLightCountZero.targetPos.geoPoint != null) {
            trafficLightCountdownData.targetPosLatlng = new LatLng(diTrafficLightCountZero.targetPos.geoPoint.lat.doubleValue(), diTrafficLightCountZero.targetPos.geoPoint.lng.doubleValue());
            trafficLightCountdownData.targetLat = diTrafficLightCountZero.targetPos.geoPoint.lat;
            trafficLightCountdownData.targetLng = diTrafficLightCountZero.targetPos.geoPoint.lng;
        }
        trafficLightCountdownData.version = trafficLightInfo.version;
        if (routeInfo.routeId != null) {
            trafficLightCountdownData.routeId = routeInfo.routeId;
        }
        // eta comes from the route detail that matches the lit route. It stays at its default when
        // no detail matches.
        if (getCurrentLightRoute() != null) {
            trafficLightCountdownData.eta = getCurrentLightRoute().eta;
        }
        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 setNaviGuideRouteInfo trafficLightCountdownData: " + trafficLightCountdownData);
        passengerController.setTrafficLightData(trafficLightCountdownData);
    }

    public void setNavigationLineMargin(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        // Stores the margins and sets hasLineMargin so addNaviOverlay can replay them, then
        // applies them to the controller at once.
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.hasLineMargin = true;
        this.passengerController.setNavigationLineMargin(marginLeft, marginTop, marginRight, marginBottom);
    }

    public void setNavigationLineWidth(int lineWidth) {
        this.passengerController.setNavigationLineWidth(lineWidth);
    }

    public void setNavigationOverlayEnable(boolean hasNaviOverlay) {
        // When false, showNaviOverlay only hands route data to the controller and skips overlay
        // creation, car placement and camera moves.
        this.navigationOverlayEnabled = hasNaviOverlay;
    }

    public void setOrderId(String orderId) {
        // 设置orderId
        navContext.orderId = orderId;
    }

    public void setOrderStartPosition(LatLng latLng) {
        // The car is placed, hidden, at the start position only when the overlay exists, no route
        // is set and a map view is present. Otherwise showNaviOverlay uses the stored position
        // later.
        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 setOrderStartPosition, position =" + (latLng != null ? latLng.toString() : "point = null"), true);
        orderStartPosition = latLng;
        if (this.passengerController.hasOverlay() && currentRoute == null && mapView != null && orderStartPosition != null) {
            showCarPosition(false, latLng, 0);
        }

    }

    public void setPointsElementsForZoom(List<LatLng> pointsForZoom, List<IMapElement> elementsForZoom) {
        this.pointsForZoom = pointsForZoom;
        this.elementsForZoom = elementsForZoom;
    }

    public void setRouteAvoidInterInfo(Long correlationId, List<RouteAvoidInterInfo> routeAvoidList) {
        // The list is first deduplicated by TrafficConverter.uniqueWithExplainType with the
        // argument 3. A null result and an empty result both clear avoid data by passing null, and
        // correlationId only appears in the logs.
        if (passengerController == null) {
            return;
        }

        List<RouteAvoidInterInfo> tempUniqueList = TrafficConverter.uniqueWithExplainType(routeAvoidList, 3);
        if (tempUniqueList == null) {
// 传null，清空
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 -setRouteAvoidInterInfo, groupId = " + correlationId + ", routeAvoidList is NULL");
            passengerController.setRouteAvoidInterInfo(null);
            return;
        }

        if (tempUniqueList.isEmpty()) {
// 传空列表，清空
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 -setRouteAvoidInterInfo, groupId = " + correlationId + ", routeAvoidList size is 0");
            passengerController.setRouteAvoidInterInfo(null);
            return;
        }

        List retDatas = TrafficConverter.convertAvoidData(tempUniqueList);
        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 -setRouteAvoidInterInfo, groupId = " + correlationId + ", retDatas = " + retDatas);
        passengerController.setRouteAvoidInterInfo(retDatas);
    }

    public void setRouteBlock(MapPassengeOrderRouteResV2 res) {
        // Builds a map from route id string to click-block bubble parameters. Entries without a
        // routeId are skipped, and a repeated id keeps the last entry. A null or empty response
        // leaves the controller's block info unchanged.
        if (res == null || CollectionUtil.isEmpty(res.RouteDetailList)) {
            return;
        }

        HashMap<String, List<ClickBlockBubbleParam>> maps = new HashMap<>();
        for (RouteDetail routeDetail : res.RouteDetailList) {
            if (routeDetail != null) {
                SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 - setRouteBlock routeDetail.interpretation: " + routeDetail.interpretation);
                if (routeDetail.routeId != null) {
                    maps.put(routeDetail.routeId.toString(), TrafficConverter.covertToClickBlockBubbleParam(String.valueOf(routeDetail.routeId), routeDetail.interpretation));
                }
            }
        }

        if (passengerController != null) {
            passengerController.setBlockInfos(maps);
        }
    }

    public LatLng getCarPosition() {
        return passengerController.getCarPosition();
    }

    public Marker getCarMarker() {
        if (passengerController != null) {
            return passengerController.getCarMarker();
        }
        return null;
    }

    public long getCurrentLightRouteId() {
        // The route the controller currently highlights. By contrast, getCurrentNaviRouteId reads
        // the route being navigated.
        return passengerController.getCurrentRouteId();
    }

    public NavigationPlanDescriptor getCurrentRoute() {
        return this.currentRoute;
    }

    public List<RouteDetail> getCurrentRouteDetailList() {
        return this.routeDetails;
    }

    public RouteDetail getCurrentLightRoute() {
        // Linear search of routeDetails for a positive id equal to the lit route id. The boxed
        // routeId is unboxed, so ids are compared by value. Returns null when the list is empty,
        // nothing matches, or the lit id is 0 or less.
        if (passengerController == null || CollectionUtil.isEmpty(routeDetails)) {
            return null;
        }

        for (RouteDetail routeDetail : routeDetails) {
            if (routeDetail != null && routeDetail.routeId != null && routeDetail.routeId > 0 && routeDetail.routeId == getCurrentLightRouteId()) {
                return routeDetail;
            }
        }
        return null;
    }

    public RouteDetail getCurNaviRoute() {
        // Same search as getCurrentLightRoute, keyed on the navigated route id instead.
        if (passengerController == null || CollectionUtil.isEmpty(routeDetails)) {
            return null;
        }

        for (RouteDetail routeDetail : routeDetails) {
            if (routeDetail != null && routeDetail.routeId != null && routeDetail.routeId > 0 && routeDetail.routeId == getCurrentNaviRouteId()) {
                return routeDetail;
            }
        }
        return null;
    }

    public long getCurrentNaviRouteId() {
        // Returns 0 when nothing is being navigated or the descriptor's id is empty; a non-numeric
        // id throws NumberFormatException.
        NavigationPlanDescriptor descriptor = passengerController.getCurNavRoute();
        return descriptor != null && !TextUtils.isEmpty(descriptor.getRouteId()) ? Long.parseLong(descriptor.getRouteId()) : 0;
    }

    public String getLightPositionId() {
        // Returns an empty string when there is no controller.
        if (passengerController != null) {
            return passengerController.getCurTrafficLightId();
        }
        return "";
    }

    public LatLng getRouteDestPoint() {
        // Returns the last point of the current route's polyline, or null with a log line when
        // there is no route or no points.
        if (currentRoute != null && currentRoute.getRoutePoints() != null && currentRoute.getRoutePoints().size() > 0) {
            return currentRoute.getRoutePoints().get(currentRoute.getRoutePoints().size() - 1);
        }
        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 getRouteDestPoint error");
        return null;
    }

    public LatLng getRouteStartPoint() {
        if (currentRoute != null && currentRoute.getRoutePoints() != null && currentRoute.getRoutePoints().size() > 0) {
            return currentRoute.getRoutePoints().get(0);
        }
        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 getRouteStartPoint error");
        return null;
    }

    public boolean isAutoZoomToLeftRoute() {
        return this.autoZoomToLeftRoute;
    }

    public void moveToCarPosition() {
        // Does nothing while auto best view is off. A pending gesture zoom is cancelled first so
        // it cannot override this move. After the trip starts, the camera is bounded on the car
        // alone with the stored margins; before that, the controller frames the car with
        // pointsForZoom. Both paths report through bestViewCallback.
        if (!allowAutoBestView) {
            return;
        }
        handler.removeCallbacks(zoomToLeftRouteRunnable);
        if (onTripNew) {
            if (mapView != null) {
                DidiMap map = mapView.getMap();
                LatLng carPoint = getCarPosition();
                if (map != null && carPoint != null) {
                    map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(carPoint, this.marginLeft, this.marginTop, this.marginRight, this.marginBottom, 16), bestViewCallback);
                } else {
                    SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 moveToCarPosition map or carPosition is null...");
                }
            } else {
                SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 moveToCarPosition mapView is null...");
            }
        } else {
            passengerController.moveToCarPosition(pointsForZoom, bestViewCallback);
        }

    }

    public void onDestroy() {
        // Teardown order is: remove the overlay, call stopNavi (which also stops the monitor and
        // recentres the screen), clear the route, then destroy the controller. Pending best-view
        // posts on mainHandler and the car alpha animator are released last.
        removeNavigationOverlay();
        stopNavi();
        clearRoute();
        if (passengerController != null) {
            passengerController.onDestroy();
        }
        mainHandler.removeCallbacksAndMessages(null);
        if (carDelayAnimator != null) {
            carDelayAnimator.removeAllUpdateListeners();
            carDelayAnimator.cancel();
            carDelayAnimator = null;
        }

    }

    public void onLocationChanged(NavigationGpsDescriptor location, int matchedInLinkWise, String inLinkId, int curDis, int totalDis, int eda) {
        // A null location is ignored. While not navigating, the fix only moves a visible car
        // marker: the overlay is created if needed, the fix is kept in lastLocation and a zoom
        // check runs. Without a map view the fix is dropped.
        if (location == null) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2-onLocationChanged1--location == null,just return", true);
            return;
        }
        if (!passengerController.isNavigation()) {
            addNaviOverlay();
            if (mapView != null) {
                SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2-onLocationChanged2-isNavigation() location==" + location);
                lastLocation = location;
                showCarPosition(true, new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing());
                handleZoomToRoute();
                return;
            }
            return;
        }
        // While navigating, a GPS fix goes to the matcher, after the car marker is created if
        // missing and its bitmap restored. curDis of -1, or isUseDriverLoc() being false, selects
        // the location-based overload; otherwise the distance-based one gets curDis and totalDis.
        // For example, curDis 1200 with the switch on takes the second path.
        if (location.isFromGps()) {
            if (passengerController.getCarMarker() == null) {
                showCarPosition(true, new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing());
            }
            passengerController.restoreCarMarkerBitmap();
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2-onLocationChanged3--location.isFromGps() location==" + location);
            if (curDis == -1 || !ApolloUtil.isUseDriverLoc()) {
                // initInfo is read here without a check, so it must be non-null on this path.
                if(initInfo.isUseOraLocationDirection()){
                    passengerController.onLocationChangedUseLocationDir(location, matchedInLinkWise, inLinkId);
                }else {
                    passengerController.onLocationChanged(location, matchedInLinkWise, inLinkId);
                }
                passengerController.setEdaForMatch(eda);
            } else {
                LatLng latLng = new LatLng(location.latitude, location.longitude);
                passengerController.onLocationChanged(latLng, curDis, totalDis, location.direction);
                passengerController.setEdaForMatch(eda);
            }
            handleZoomToRoute();
            // Cleared so that showNaviOverlay no longer falls back to a fix that the matcher has
            // already handled.
            lastLocation = null;
            return;
        }
        // While navigating, a fix that is not from GPS is shown directly as the car position and
        // remembered, without matching.
        addNaviOverlay();
        if (mapView != null) {
            lastLocation = location;
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2-onLocationChanged4 ", true);
            showCarPosition(true, new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing());
        }

        handleZoomToRoute();
    }

    public void onPause() {
        if (passengerController != null) {
            passengerController.onPause();
        }
        // The car delay pulse pauses with the lifecycle and continues from the same point in
        // onResume.
        if(carDelayAnimator!=null){
            carDelayAnimator.pause();
        }

    }

    public void onResume() {
        if (passengerController != null) {
            passengerController.onResume();
        }
        if(carDelayAnimator!=null){
            carDelayAnimator.resume();
        }
    }

    public void removeLineFromMap() {
        if (passengerController != null) {
            passengerController.removeLineFromMap();
        }

    }

    public void removeNavigationOverlay() {
        passengerController.removeFromMap();
    }

    public BubbleClickHandler getBubbleClickHandler() {
        return bubbleClickHandler;
    }

    public BubbleClickHandler getRouteBubbleClickHandler() {
        return routeBubbleClickHandler;
    }

    /** The route-name bubble at a clicked point, as the map engine reports it; null when none. */
    public com.didi.common.map.Map.MapElementClickedEvent getRouteNameBubbleClickMapInfo(com.didi.common.map.model.LatLng clickPoint) {
        return passengerController == null ? null : passengerController.getRouteNameBubbleClickMapInfo(clickPoint);
    }

    public void removeRouteBubble() {
        // Removes the route bubble of every route in routeDetails by its id string. Entries
        // without an id are skipped, and an empty list does nothing.
        if (!CollectionUtil.isEmpty(routeDetails)) {
            for (RouteDetail routeDetail : routeDetails) {
                if (passengerController != null && routeDetail != null && routeDetail.routeId != null) {
                    passengerController.removeRouteBubble(String.valueOf(routeDetail.routeId));
                }
            }
        }

    }

    public void setCarDelayAnim(boolean enable,PsgOrderProperty data,boolean isRequestSuccess) {
        // The arguments are copied into finals for the listener below. enable true starts a
        // pulsing alpha and reports once per start; enable false stops the pulse, reports again
        // and restores full opacity. Both reports fire only on a real change, so repeated calls
        // with the same flag are silent. initInfo must be non-null when a report fires.
        final PsgOrderProperty orderProperty=data;
        final boolean requestSuccess=isRequestSuccess;
        final SyncTripCommonInitInfo initInfo=this.initInfo;
        final boolean delayed=enable;
        final PassengerController finalControl=this.passengerController;

        if(delayed){
            if(finalControl!=null){
                if(carDelayAnimator==null){
                    // The marker is captured once, when the animator is built; a car marker
                    // created later is not animated by this animator.
                    final Marker carMarker = finalControl.getCarMarker();
                    // Alpha runs from 1.0 down to 0.35 over 1000 ms and back in reverse without
                    // end, so one dim-and-brighten cycle takes 2000 ms, with easing at both ends.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.35f);
                    valueAnimator.setDuration(1000);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float na = (float) animation.getAnimatedValue();
                            carMarker.setAlpha(na);
                        }
                    });
                    carDelayAnimator =valueAnimator;
                }
                if(!carDelayAnimator.isRunning()){
                    carDelayAnimator.start();
                    SyncTripOmegaUtil.pub_map_mp_fe_driver_position_fail_sw(orderProperty,initInfo.userId,delayed,requestSuccess);
                }

            }
        }else{
            // The animator is detached and dropped, so the next enable builds a fresh one for
            // whatever car marker exists then.
            if(carDelayAnimator!=null){
                SyncTripOmegaUtil.pub_map_mp_fe_driver_position_fail_sw(orderProperty,initInfo.userId,delayed,requestSuccess);
                carDelayAnimator.removeAllUpdateListeners();
                carDelayAnimator.cancel();
                carDelayAnimator=null;
                if(finalControl!=null){
                    if(finalControl.getCarMarker()!=null){
                        finalControl.getCarMarker().setAlpha(1);
                    }
                }

            }
        }

    }

    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        // Cached so that showNaviOverlay can apply it again to a newly created overlay.
        this.carMarkerBitmap=bitmap;
        this.passengerController.setCarMarkerBitmap(bitmap);
    }

    public void setCarSmoothEnable(boolean boSmoothCar) {
        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 setCarSmoothEnable boSmoothCar :" + boSmoothCar);
        this.carSmoothEnable = boSmoothCar;
        this.passengerController.setCarAnimateEnable(boSmoothCar);
    }

    public void setDidiDriverPhoneNumber(String phoneNumber) {
        this.passengerController.setDriverPhoneNumber(phoneNumber);
    }

    public boolean setRouteData(MapPassengeOrderRouteResV2 routeRes, boolean showNaviOverlay) {
        return setRouteData(routeRes, showNaviOverlay, null);
    }

    public void setRouteTraffic(long routeId, List<RouteGuidanceTrafficStatus> list) {
        if (passengerController != null) {
            // The route id is passed as its decimal string, the same key format used for route
            // bubbles.
            passengerController.setRouteTraffic(String.valueOf(routeId), list);
        }

    }

    public void setTrafficTraceReporter(TrafficTrackReport trackReport) {
        this.trackReport = trackReport;
    }

    public void setUseDefaultRes(boolean bodefault) {
        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 setUseDefaultRes bodefault :" + bodefault);
        // An unchanged value skips the controller call; the field is also replayed by
        // addNaviOverlay.
        if (bodefault == this.useDefaultRes) {
            return;
        }
        this.useDefaultRes = bodefault;
        this.passengerController.setUseDefaultRes(bodefault);
    }

    public void showMapTrafficLight(DidiMap didiMap, boolean z) {
        if (this.passengerController != null) {
            this.passengerController.showMapLight(didiMap, z);
        }

    }

    public void showNaviOverlay(boolean isOffRoute) {
        // With the overlay disabled, only route data reaches the controller; no overlay, car or
        // camera work happens.
        if (!this.navigationOverlayEnabled) {
            passengerController.setMultiRoute(this.currentRoute, this.routeDescriptors);
            return;
        }
        // When the overlay is created here, a cached car bitmap is applied to it as well.
        if (!this.passengerController.hasOverlay()) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 2passengerController.hasOverlay() is true", true);
            addNaviOverlay();
            if (this.carMarkerBitmap != null) {
                SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 passengerController.setCarMarkerBitmap(mBitmapVehicle)", true);
                this.passengerController.setCarMarkerBitmap(this.carMarkerBitmap);
            }
        }
        if (this.mapView == null) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 2mapview == null ,return", true);
            return;
        }
        // Without a route, the car is placed hidden at the order start position, or else at the
        // last fix with its bearing. With neither, nothing is drawn.
        if (this.currentRoute == null) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 2navigation showNaviOverlay special", true);
            if (this.orderStartPosition != null) {
                showCarPosition(false, orderStartPosition, 0);
                return;
            } else if (this.lastLocation != null) {
                showCarPosition(false, new LatLng(this.lastLocation.getLatitude(), this.lastLocation.getLongitude()), this.lastLocation.getBearing());
                return;
            } else {
                return;
            }
        }
        // The current route is chosen only after all routes have been handed to the controller.
        // chooseMultiRoute also removes route bubbles when that is supported, and a failure in
        // addToMap is only logged.
        this.passengerController.setMultiRoute(this.currentRoute, this.routeDescriptors);
        chooseMultiRoute(this.currentRoute.getRouteId(), "select_line_with_overlay");
        try {
            this.passengerController.addToMap(this.mapView.getMap(), isOffRoute);
        } catch (Exception e) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 2navigation addToMap exception e:" + e.getMessage(), true);
        }
        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 2navigation showNaviOverlay isOffRoute=" + isOffRoute + "--routeCurrrent.getRouteId=" + this.currentRoute.getRouteId(), true);
        // A best view is scheduled only when initInfo enables it after the overlay, and either
        // some margin is non-zero or paramsGetter reports the better point. It runs 10 ms later on
        // the main looper and reads the zoom targets at run time. Clearing mainHandler first means
        // rapid calls leave only one pending zoom.
        if (this.initInfo != null && this.initInfo.isBestViewAfterOverLay() &&
            (marginRight != 0 ||
                marginBottom != 0 ||
                marginLeft!=0 ||
                marginTop != 0||
                (paramsGetter != null && paramsGetter.isShowBetterPoint()))) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zoomToLeftNaviRoute(DidiPassengerNavigationerV2.this.pointsForZoom, DidiPassengerNavigationerV2.this.elementsForZoom);
                }
            }, 10L);
        }

        // The erase-line flag is pushed after the route and best-view steps on every full pass
        // through this method.
        passengerController.setIsEraseLine(DidiSCTXConfig.eraseLine);
    }

    public boolean startNavi() {
        // Before starting, the screen centre moves down to 75% of the height in 3D mode and stays
        // in the middle in 2D. Both are skipped without a map or when the map mode is 2. The
        // monitor starts with navigation, and the method always returns true.
        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 startNavi--CurrentLightRouteId=" + getCurrentLightRouteId());
        if (!(this.mapView == null || this.mapView.getMap() == null || NavigationConfiguration.curNaviMapMODE == 2)) {
            if (is3DMode) {
                SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 startNavi setMapScreenCenterProportion 3d");
                this.mapView.getMap().setMapScreenCenterProportion(0.5f, 0.75f);
            } else {
                SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 startNavi setMapScreenCenterProportion 2d");
                this.mapView.getMap().setMapScreenCenterProportion(0.5f, 0.5f);
            }
        }
        this.passengerController.startNavi();
        if (this.monitorCenter != null) {
            this.monitorCenter.start();
        }
        return true;
    }

    public void stopNavi() {
        // Restores the centred screen proportion under the same mode 2 and map checks, then stops
        // the monitor before the controller.
        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 stopNavi");
        if (!(this.mapView == null || NavigationConfiguration.curNaviMapMODE == 2)) {
            DidiMap map = this.mapView.getMap();
            if (map != null) {
                map.setMapScreenCenterProportion(0.5f, 0.5f);
            }
        }
        if (this.monitorCenter != null) {
            this.monitorCenter.stop();
        }
        this.passengerController.stopNavi();
    }

    public void updateRouteAvoidIconState(long groupId, int visible, boolean isUserClick) {
        if (passengerController != null) {
            passengerController.updateRouteAvoidIconState(groupId, visible, isUserClick);
        }

    }

    public void updateRouteBubble() {
        // Refreshes the alternative-route bubbles relative to the lit route. The lit route's own
        // bubble is removed, and each other route gets anchor bitmaps built against the lit id; a
        // route without unique segments or bitmaps has its bubble removed instead. When no route
        // is lit or routeDetails is empty, only a log line is written.
        long lightRouteId = getCurrentLightRouteId();
        if (lightRouteId > 0 && !CollectionUtil.isEmpty(routeDetails)) {
            String ovelayId = String.valueOf(lightRouteId);
            passengerController.removeRouteBubble(ovelayId);
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 updateRouteBubble-routeDetail.uniqueRoutes removeRouteBubble-" + lightRouteId);
            for (RouteDetail routeDetail : routeDetails) {
                // routeId is unboxed for the comparison, so routes are matched by value.
                if (routeDetail.routeId != null && lightRouteId != routeDetail.routeId) {
                    List<AnchorBitmapDescriptor> anchorBitmaps = CommonUtils.generateAnchorBitmaList(context, routeDetail, lightRouteId, routeDetails);
                    if (CollectionUtil.isEmpty(routeDetail.uniqueRoutes) || CollectionUtil.isEmpty(anchorBitmaps)) {
                        passengerController.removeRouteBubble(String.valueOf(routeDetail.routeId));
                        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 updateRouteBubble-routeDetail.uniqueRoutes isEmpty--removeRouteBubble-=" + routeDetail.routeId + "---isEmpty(routeDetail.uniqueRoutes)=" + CollectionUtil.isEmpty(routeDetail.uniqueRoutes));
                    } else {
                        // Segment bounds are split into two parallel arrays of equal length. For
                        // example, segments [10,40] and [55,80] give startIdxs {10,55} and endIdxs
                        // {40,80}.
                        int[] startIdxs = new int[routeDetail.uniqueRoutes.size()];
                        int[] endIdxs = new int[routeDetail.uniqueRoutes.size()];
                        for (int i = 0; i < routeDetail.uniqueRoutes.size(); i++) {
                            startIdxs[i] = routeDetail.uniqueRoutes.get(i).startIdx;
                            endIdxs[i] = routeDetail.uniqueRoutes.get(i).endIdx;
                        }
                        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 updateRouteBubble-routeDetail.uniqueRoutes--updateRouteBubble=" + routeDetail.routeId);
                        passengerController.updateRouteBubble(String.valueOf(routeDetail.routeId), anchorBitmaps, startIdxs, endIdxs);
                    }
                }
            }
        } else {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 updateRouteBubble-updateRouteBubblee-lightRouteId=" + lightRouteId + "--CollectionUtil.isEmpty(currenRouteDetailList)=" + CollectionUtil.isEmpty(routeDetails));
        }

    }

    public void updateTrafficAndLabel(MapPassengeOrderRouteResV2 res) {
        // Replaces routeDetails with the new list even when no route carries traffic, so later
        // bubble and lookup calls use this response. Routes with no traffic, no converted items or
        // no id are skipped, and polylines are not rebuilt here.
        if (res == null || CollectionUtil.isEmpty(res.RouteDetailList)) {
            return;
        }

        this.routeDetails = res.RouteDetailList;
        for (RouteDetail routeDetail : this.routeDetails) {
            if (routeDetail != null && !CollectionUtil.isEmpty(routeDetail.traffic)) {
                //routedetailtraffictoRouteGuidanceTrafficStatus
                List<RouteGuidanceTrafficStatus> list = CommonUtils.generateTrafficItem(routeDetail);
                if (CollectionUtil.isEmpty(list)) {
                    continue;
                }
                if (routeDetail.routeId != null) {
                    setRouteTraffic(routeDetail.routeId, list);
                }
            }
        }

    }

    public void updateTrafficItemShowState(long routeId, int type, boolean visible) {
        // Goes straight to the map rather than through the controller, and does nothing until a
        // map view with a map exists.
        if (this.mapView != null && this.mapView.getMap() != null) {
            this.mapView.getMap().updateTrafficItemShowState(routeId, type, visible);
        }

    }

    public void zoomToLeftNaviRoute(List<LatLng> points, List<IMapElement> elements) {
        // Skipped while auto best view is off. Once past that check, any pending gesture zoom is
        // cancelled before the dialog check, so an open SyncTripRealPicUtil dialog still cancels
        // it. The points and elements are stored so later automatic zooms reuse them; the padding
        // and margin values read below only feed the log line.
        if (!allowAutoBestView) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 zoomToLeftNaviRoute--isAllowAutoBestView==false");
            return;
        }
        handler.removeCallbacks(zoomToLeftRouteRunnable);
        if (SyncTripRealPicUtil.isRealDialogOpen()) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 isRealDialogOpen no zoomToLeftNaviRoute");
            return;
        }
        int pTop = 0;
        int pBom = 0;
        if (mapView != null) {
            pTop = mapView.getPaddingTop();
            pBom = mapView.getPaddingBottom();
        }
        int tempMrginTop = marginRight;
        int tempMrginBom = marginBottom;
        SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 zoomToLeftNaviRoute pTop: " + pTop + " pBom: " + pBom + " marginTop: " + tempMrginTop + " marginBom: " + tempMrginBom);
        pointsForZoom = points;
        elementsForZoom = elements;

        passengerController.zoomToLeftRoute(points, elements,bestViewCallback);
    }

    public void setRouteEventInterpretInfoList(List<RouteDetail> routeDetails) {
        // The per-route interpretation list is always pushed. The list for all routes is pushed
        // only when useTrafficExplanationBubble is on; otherwise the controller keeps whatever it
        // had.
        if (passengerController == null) {
            return;
        }
        passengerController.setRouteEventInterpretList(TrafficConverter.convertToRouteEventInterpretParamList(routeDetails));
        if (ApolloHawaii.useTrafficExplanationBubble()) {
            passengerController.setAllRouteEventInterpretList(TrafficConverter.convertToEventInterpretList(routeDetails));
        }
    }

    public void setTrafficEventData(byte[] data) {
        if (passengerController != null) {
            passengerController.setTrafficEventData(data);
        }
    }

    /**
     * Shared by every camera move here. onMapBestViewFinish gets false when the move completes and
     * true when it is cancelled.
     */
    public final DidiMap.CancelableCallback bestViewCallback = new DidiMap.CancelableCallback() {
        @Override
        public void onFinish() {
            if (mapChangeCallback != null) {
                mapChangeCallback.onMapBestViewFinish(false);
            }

        }

        @Override
        public void onCancel() {
            if (mapChangeCallback != null) {
                mapChangeCallback.onMapBestViewFinish(true);
            }
        }
    };

    /**
     * Posted by the gesture listener after refreshIntervalMs. It runs a forced zoom, which moves
     * the camera even when autoZoomToLeftRoute is false.
     */
    public final Runnable zoomToLeftRouteRunnable = new Runnable() {

        @Override
        public void run() {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            zoomToRouteOrCenter(true);
        }
    };

    /**
     * change true means a forced move; false means an automatic check. mapView must be set, and
     * the method returns early without a map or an overlay. When the controller reports no
     * navigation line, the camera centres on the car if the move is forced. Unforced, it does so
     * only when the car or bubble is off screen and autoZoomToLeftRoute is on.
     */
    public void zoomToRouteOrCenter(boolean change) {
        SyncTripTraceLog.i("BEST_VIEW: isUse " + gestureInProgress + " time " + ((System.currentTimeMillis() - lastGestureTime) / 1000f) + "s");
        if (mapView.getMap() == null || !passengerController.hasOverlay()) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 handleZoomToRoute");
            return;
        }
        if (passengerController.isNavigationLineNull()) {
            if (change || passengerController.isOutScreen(getCarPosition()) ||
                    passengerController.isBubbleOutScreen()) {
                SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 handleZoomToRoute zoomToCar");
                if (change) {
                    moveToCarPosition();
                } else {
                    if (this.autoZoomToLeftRoute) {
                        moveToCarPosition();
                        return;
                    }
                    return;
                }
            }
            return;
        }
        // With a line present, the route is framed when forced, when the bubble is off screen, or
        // when getDeltaZoomLevelCurTarget for pointsForZoom exceeds the threshold from
        // getOnTripZoomDeltaTarget. For example, with a threshold of 1.0 a delta of 1.5 triggers a
        // zoom and 0.8 does not. Automatic zooms still require autoZoomToLeftRoute.
        double levelF = com.didi.map.synctrip.sdk.utils.ApolloUtil.getOnTripZoomDeltaTarget();
        if (change ||
                passengerController.isBubbleOutScreen() ||
                (passengerController.hasOverlay() && (passengerController.getDeltaZoomLevelCurTarget(pointsForZoom, elementsForZoom) > levelF))) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 handleZoomToRoute will zoomToRoute");
            if (change) {
                zoomToLeftNaviRoute(pointsForZoom, elementsForZoom);
            } else if (this.autoZoomToLeftRoute) {
                zoomToLeftNaviRoute(pointsForZoom, elementsForZoom);
            }
        }
    }

    /**
     * Automatic zoom runs only when line erasing is on, no SyncTripRealPicUtil dialog is open, and
     * at least refreshIntervalMs plus 1000 ms have passed since the last gesture ended. For
     * example, with refreshIntervalMs 5000 and a release at time t, location updates skip zooming
     * until t+6000 ms, while the gesture timer has already run a forced zoom at t+5000.
     */
    public final void handleZoomToRoute() {
        if (!DidiSCTXConfig.eraseLine) {
            return;
        }

        if (SyncTripRealPicUtil.isRealDialogOpen()) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 isRealDialogOpen no handleZoomToRoute");
            return;
        }
        if (System.currentTimeMillis() - lastGestureTime <= DidiSCTXConfig.refreshIntervalMs + 1000) {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 handleZoomToRoute2");
            return;
        }

        zoomToRouteOrCenter(false);
    }

    public void addMapGestureForZoom() {
        // mapView must be set. Without this listener lastGestureTime stays 0, so gestures never
        // hold back automatic zooming.
        DidiMap map = mapView.getMap();
        if (map != null) {
            map.addMapGestureListener(mapGestureListener);
        }

    }

    public void removeMapGestureForZoom() {
        // Removal needs the same listener instance that addMapGestureForZoom registered, which the
        // final field provides.
        DidiMap map = mapView.getMap();
        if (map != null) {
            map.removeMapGestureListener(mapGestureListener);
        }

    }

    /**
     * Only down and up do anything. Down sets gestureInProgress. Up records the release time and,
     * when line erasing is on and the refresh interval is positive, restarts the forced-zoom timer
     * so only the last release schedules it; otherwise any pending zoom is cancelled.
     */
    public final MapGestureListener mapGestureListener = new MapGestureListener() {

        @Override
        public boolean onDown(float x, float y) {
            gestureInProgress = true;
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            gestureInProgress = false;
            lastGestureTime = System.currentTimeMillis();
            if (DidiSCTXConfig.refreshIntervalMs > 0 && DidiSCTXConfig.eraseLine) {
                handler.removeCallbacks(zoomToLeftRouteRunnable);
                handler.postDelayed(zoomToLeftRouteRunnable, DidiSCTXConfig.refreshIntervalMs);
            } else {
                handler.removeCallbacks(zoomToLeftRouteRunnable);
            }
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {
        }

    };

    /**
     * Converts each RouteDetail into a PassengerRoute and parses it into a descriptor. A route
     * without points, or with empty or unequal delta lists, makes the whole call return false
     * before the collision routes or routeDetails are updated. On success the descriptors become
     * the collision routes and routeDescriptors, routeDetails takes the response list, and the
     * overlay is shown if asked.
     */
    public boolean setRouteData(MapPassengeOrderRouteResV2 res, boolean showNaviOverlay, PassPointInfo passPointInfo) {
        List<NavigationPlanDescriptor> routeDescriptorList = new ArrayList<>();
        if (res != null && !CollectionUtil.isEmpty(res.RouteDetailList)) {
            for (RouteDetail route : res.RouteDetailList) {
                if (route == null) {
                    continue;
                }
                DiffGeoPoints pointsData = route.routePoints;
                SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 pointsData:" + (pointsData == null));
                if (pointsData == null) {
                    return false;
                }

                if (pointsData.dlats.size() <= 0 || pointsData.dlats.size() != pointsData.dlngs.size()) {
                    return false;
                }

                // Points are delta-coded in units of 1e-5 degrees. The base is the first point,
                // and each dlat or dlng, divided by 100, is added to a running sum that is then
                // divided by 100000. For example, base lat 3990000 with deltas 250 then -100 gives
                // 39.9, 39.900025 and 39.900015 degrees. Without a base, the sums start at 0 and
                // no base point is added.
                ArrayList<LatLng> pointList = new ArrayList<>();
                double sLat = 0, sLng = 0;
                if (pointsData.base != null) {
                    sLat = pointsData.base.lat.floatValue();
                    sLng = pointsData.base.lng.floatValue();
                    pointList.add(new LatLng(sLat / 100000D, sLng / 100000D));
                }
                if (pointsData.dlats != null && pointsData.dlngs != null && pointsData.dlats.size() == pointsData.dlngs.size()) {
                    for (int i = 0; i < pointsData.dlats.size(); i++) {
                        sLat += pointsData.dlats.get(i) / 100.0;
                        sLng += pointsData.dlngs.get(i) / 100.0;
                        pointList.add(new LatLng(sLat / 100000D, sLng / 100000D));
                    }
                }

                List<TrafficItem> trafficList = route.traffic;
                ArrayList<PassengerTrafficItem> pTrafficItems = new ArrayList<>();
                if (trafficList != null && !trafficList.isEmpty()) {
                    // Each non-null item is copied with its index range and end points, and the
                    // ratios are copied only when present. startPoint and endPoint must be present
                    // because they are read without checks.
                    for (TrafficItem item : trafficList) {
                        PassengerTrafficItem pItem = new PassengerTrafficItem();
                        if (item != null) {
                            pItem.status = item.status;
                            pItem.startIndex = item.startIndex;
                            pItem.endIndex = item.endIndex;
                            pItem.startPoint = new LatLng(item.startPoint.lat.floatValue(), item.startPoint.lng.floatValue());
                            pItem.endPoint = new LatLng(item.endPoint.lat.floatValue(), item.endPoint.lng.floatValue());
                            if (item.startRatio != null) {
                                pItem.startRatio = item.startRatio;
                            }
                            if (item.endRatio != null) {
                                pItem.endRatio = item.endRatio;
                            }
                            pTrafficItems.add(pItem);
                        }
                    }
                }

                RouteFeature rf = route.rf;
                // Light positions are collected only for entries that have a point. They reach the
                // route only when isTrafficLightEnabled() is on.
                ArrayList<LatLng> lightInfList = new ArrayList<>();
                if (rf != null) {
                    List<TrafficLighInfo> trafficLightList = rf.trafficLights;
                    if (trafficLightList != null && !trafficLightList.isEmpty()) {
                        for (TrafficLighInfo item : trafficLightList) {
                            if (item != null && item.point != null) {
                                lightInfList.add(new LatLng(item.point.lat.floatValue(), item.point.lng.floatValue()));
                            }
                        }
                    }
                }
                ArrayList<RouteSectionWithName> roadNameList = new ArrayList<>();
                List<RoadNameItem> roadNames = route.roadName;
                if (roadNames != null && !roadNames.isEmpty()) {
                    for (RoadNameItem item : roadNames) {
                        RouteSectionWithName roadSectionWithName = new RouteSectionWithName();
                        if (item != null) {
                            roadSectionWithName.startNum = item.startIndex;
                            roadSectionWithName.endNum = item.endIndex;
                            // The road name is turned into bytes with String.getBytes, which uses
                            // the platform default charset (UTF-8 on Android).
                            byte[] bytes = item.roadName.getBytes();
                            roadSectionWithName.roadName = bytes;
                            roadNameList.add(roadSectionWithName);
                        }
                    }
                }
                PassengerRoute passengerRoute = new PassengerRoute();
                passengerRoute.points = pointList;
                if (route.routeId != null) {
                    passengerRoute.routeid = Long.toString(route.routeId);
                }
                if (route.eta != null) {
                    passengerRoute.eta = route.eta;
                }
                passengerRoute.traffics = pTrafficItems;
                // Anchor bitmaps for a bubble are built only for routes other than the response's
                // current route, and are attached only when non-empty.
                if (route.routeId != null && res.curRouteId != null && route.routeId.longValue() != res.curRouteId.longValue()) {
                    List<AnchorBitmapDescriptor> anchorBitmaps = CommonUtils.generateAnchorBitmaList(context, route, res.curRouteId, res.RouteDetailList);
                    if (!CollectionUtil.isEmpty(anchorBitmaps)) {
                        passengerRoute.routeAnchorBitmaps = anchorBitmaps;
                    }
                }

                // Segment bounds go into a collision section with the same parallel-array layout
                // as in updateRouteBubble; the section shares pointList with the route.
                if (!CollectionUtil.isEmpty(route.uniqueRoutes)) {
                    int[] startIdxs = new int[route.uniqueRoutes.size()];
                    int[] endIdxs = new int[route.uniqueRoutes.size()];
                    for (int i = 0; i < route.uniqueRoutes.size(); i++) {
                        startIdxs[i] = route.uniqueRoutes.get(i).startIdx;
                        endIdxs[i] = route.uniqueRoutes.get(i).endIdx;
                    }

                    CollisionMarkerOption.Section section = new CollisionMarkerOption.Section();
                    if (route.routeId != null) {
                        section.routeID = (route.routeId);
                    }
                    section.routePoints = pointList;
                    section.startNums = startIdxs;
                    section.endNums = endIdxs;
                    passengerRoute.section = section;
                } else {
                    SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 isEmpty(routeDetail.uniqueRoutes--routeDetail.routeId" + route.routeId);
                }

                // Road names need both the showRouteName field and isRouteNameShown(); lights need
                // only their own switch.
                if (showRouteName && !roadNameList.isEmpty() && (HawaiiApolloTools.isRouteNameShown())) {
                    passengerRoute.roadnames = roadNameList;
                }
                if (HawaiiApolloTools.isTrafficLightEnabled()) {
                    passengerRoute.lightList = lightInfList;
                    passengerRoute.isShowLight = true;
                }
                passengerRoute.hideIndex = -1;
                NavigationPlanDescriptor routeDescriptor = passengerController.parseRouteData(passengerRoute);
                routeDescriptorList.add(routeDescriptor);
                // A single route always becomes current. With several, only the one whose id
                // equals curRouteId does, and if none matches, currentRoute keeps its previous
                // value.
                if (res.RouteDetailList.size() == 1) {
                    currentRoute = routeDescriptor;
                } else if (!TextUtils.isEmpty(routeDescriptor.getRouteId()) && (res.curRouteId != null && Long.parseLong(routeDescriptor.getRouteId()) == res.curRouteId)) {
                    currentRoute = routeDescriptor;
                }
            }
        }
        if (!CollectionUtil.isEmpty(routeDescriptorList)) {
            // The controller gets its own copy of the list, while routeDescriptors keeps the
            // original.
            passengerController.setCollisionRoutes(new ArrayList<>(routeDescriptorList));
            routeDescriptors = (ArrayList) routeDescriptorList;
            routeDetails = res.RouteDetailList;
            if (showNaviOverlay) {
                showNaviOverlay(false);
            }
        } else {
            SyncTripTraceLog.i(hashCode() + " DidiPassengerNavigationV2 setRouteData error return", true);
            return false;
        }
        return true;
    }

}
