/*
 * Wraps a PassengerController to drive the passenger-side shared-trip map: it decodes server route
 * replies into a plan, draws the route and the car marker, feeds location updates to the
 * controller and re-fits the camera. Display settings are kept in fields and replayed onto the
 * controller whenever addNaviOverlay creates a new overlay, so setters may be called before any
 * overlay exists. setRouteDataWithInfo stores an accepted plan in planDescriptor, which
 * showNaviOverlay, refreshRoute and the getRoute accessors read, and clearRoute drops it again.
 * Locations enter through onLocationChanged, which either moves a default car marker or hands the
 * fix to the controller, after which checkZoomToRoute re-fits the view unless a recent map gesture
 * holds it back. A MonitorCenter, started and stopped with navigation, pulls route points and
 * parameters from this object.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.RoadNameItem;
import com.didi.map.sdk.proto.passenger.RouteFeature;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficLighInfo;
import com.didi.map.sdk.sharetrack.common.ApolloUtil;
import com.didi.map.sdk.sharetrack.common.NetUtils;
import com.didi.map.sdk.sharetrack.entity.PassPointInfo;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripType;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.abnormalmonitor.MonitorCenter;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.logger.LoggerHelper;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.map.travel.PassengerTrafficItem;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地图驾乘操作类
 */
public class DidiPassengerNavigationer {

    /**
     * Supplies the order id to the controller through MNavContext.getParams; setOrderId updates it
     * in place.
     */
    private MNavContext navContext;
    private Context context;
    private MapView mapView = null;
    private boolean autoZoom = true;
    /**
     * Last fix that was shown as a default car position; showNaviOverlay reuses it when there is
     * no plan, and a GPS fix during navigation clears it.
     */
    private NavigationGpsDescriptor lastGpsDescriptor;
    /**
     * Last plan accepted by setRouteDataWithInfo; null before the first one and after clearRoute,
     * which makes showNaviOverlay fall back to a default position.
     */
    private NavigationPlanDescriptor planDescriptor = null;
    private boolean carSmoothEnable = false;

    private boolean useDefaultRes = true;
    private boolean navOverlayVisible = true;
    /**
     * Bound to the looper of the thread that builds this object; it runs and cancels
     * zoomToLeftRouteRunnable.
     */
    private Handler handler;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private boolean routeLineVisible = false;
    private boolean paddingSet = false;
    private int naviStyle;
    private volatile boolean routeFeatureEnabled = true;
    private int tiltValue = 0;
    private int zoomDelta = 0;
    /**
     * Fixed at construction from the global logLevel; it picks the screen centre in startNavi and
     * is passed to set3D when an overlay is created.
     */
    private boolean is3d = (NavigationConfiguration.logLevel == 1);
    private LatLng orderStartPosition;
    private boolean navigationEnabled = true;
    private BitmapDescriptor carMarkerBitmap = null;
    private PsgSyncTripType syncTripType;
    private volatile boolean sctxEnabled = true;
    private NavigationLogger naviLogger = null;
    /**
     * Route points and map elements of the last zoom; forced and automatic re-zooms reuse them, so
     * they stay null until showNaviRoute or setRouteElements sets them.
     */
    private List<LatLng> routePoints = null;
    private List<IMapElement> mapElements = null;
    private PassengerController passengerController;
    private NavigationExtendInfo extendInfo;
    private volatile boolean useEstimatedDest = false;
    /**
     * Posts the debug toasts to the main thread, whatever thread delivers the location.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private IParamsGetter paramsGetter;
    /**
     * Display options of the navigation view that the passenger controller has no setter for; kept
     * as given (the map renderer is a stand-in).
     */
    private String phoneNum;
    private boolean showCrossEnlarge;
    private boolean autoChooseRoute;
    private int maxZoomLevel;
    /** While a carpool line waits for the passenger's confirmation, the route is not redrawn. */
    private boolean waitingLineConfirm = false;
    private MonitorCenter monitorCenter;


    /**
     * Creates the controller, binds the order context to it and wires the monitor's data source
     * back to this object.
     */
    public DidiPassengerNavigationer(Context context) {
        // Handler() takes the calling thread's Looper, so the constructing thread must have one or
        // Android throws.
        handler = new Handler();
        this.context = context;
        NetUtils.init(context.getApplicationContext());

        NavigationGlobal.appContext = context.getApplicationContext();
        navContext = new MNavContext();
        passengerController = NavCreater.createPassengerController(this.context);
        // Must follow creation so every request the controller builds can read the order id
        // through navContext.
        passengerController.setNavContext(navContext);
        monitorCenter = new MonitorCenter(this.context);
        // The getter is read lazily by the monitor, so it sees the current route and whatever
        // paramsGetter is set later; both methods return null when their source is missing.
        monitorCenter.setDataGetter(new MonitorCenter.IMonitorDataGetter() {
            @Override
            public final List<DoublePoint> getPoints() {
                if (passengerController != null) {
                    return passengerController.getRoutePoints();
                }
                return null;
            }

            @Override
            public final MonitorCenter.MonitorOmegaParams getOmegaParams() {
                if (paramsGetter != null) {
                    return paramsGetter.getParams();
                }
                return null;
            }
        });
    }

    final void setExtendInfo(NavigationExtendInfo navigationExtendInfo) {
        extendInfo = navigationExtendInfo;
    }

    public final void setSctxEnabled(boolean enabled) {
        sctxEnabled = enabled;
    }

    /**
     * Pushes the controller's own ETA back into it as text, so the displayed value is redrawn from
     * the current number.
     */
    public final void refreshEta() {
        if (passengerController != null) {
            passengerController.updateEta(String.valueOf(passengerController.getEta()));
        }
    }

    public final void setSyncTripType(PsgSyncTripType psgSyncTripType) {
        syncTripType = psgSyncTripType;
    }

    public final void setOrderId(String orderId) {
        if (navContext != null) {
            navContext.setOrderId(orderId);
        }
    }

    public final void setAutoZoom(boolean zoom) {
        autoZoom = zoom;
    }

    public final boolean isAutoZoom() {
        return autoZoom;
    }

    public final void setRouteFeatureEnabled(boolean enabled) {
        routeFeatureEnabled = enabled;
    }

    public final void setRouteBytes(byte[] bytes) {
        if (passengerController != null) {
            passengerController.setRouteBytes(bytes);
        }
    }

    public final void resetRouteOverlay() {
        if (passengerController != null) {
            passengerController.resetRouteOverlay();
        }
    }

    /**
     * The controller gets the view first; the stored mapView is then required by startNavi,
     * stopNavi, showNaviOverlay, the gesture methods and all zoom paths.
     */
    public final void setMapView(MapView mapView) {
        passengerController.setMapView(mapView);
        this.mapView = mapView;
    }

    public final void attachToMap(DidiMap didiMap, boolean addMarker) {
        if (passengerController != null) {
            passengerController.addToMap(didiMap, addMarker);
        }
    }


    public final void setNaviStyle(int style) {
        naviStyle = style;
        passengerController.setNaviMode(style);
    }

    /**
     * Sets the map's screen centre proportion (unless logLevel is 2) and starts the controller and
     * the monitor; always returns true.
     */
    public final boolean startNavi() {
        logInfo("navigationer startNavi");
        if (mapView != null && mapView.getMap() != null) {
            if (NavigationConfiguration.logLevel != 2) {
                if (is3d) {
                    logDetail("navigationer startNavi setMapScreenCenterProportion 3d");
                    // 3D mode uses a vertical proportion of 0.75 instead of 0.5.
                    mapView.getMap().setMapScreenCenterProportion(0.5f, 0.75f);
                } else {
                    logDetail("navigationer startNavi setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(0.5f, 0.5f);
                }
            }

        }
        passengerController.startNavi();
        if (monitorCenter != null) {
            monitorCenter.start();
        }

        return true;
    }

    /**
     * Restores the 0.5, 0.5 centre set by startNavi and stops the monitor before the controller.
     */
    public final void stopNavi() {
        logInfo("navigationer stopNavi");
        if (mapView != null) {
            if (NavigationConfiguration.logLevel != 2) {
                DidiMap didiMap = mapView.getMap();
                if (didiMap != null) {
                    didiMap.setMapScreenCenterProportion(0.5f, 0.5f);
                }
            }
        }
        if (monitorCenter != null) {
            monitorCenter.stop();
        }
        passengerController.stopNavi();
    }

    /**
     * mapView is read without a check, so setMapView must come first; only finger-up events of
     * this listener have any effect.
     */
    public final void registerGestureListener() {
        DidiMap didiMap = mapView.getMap();
        if (didiMap != null) {
            didiMap.addMapGestureListener(mapGestureListener);
        }
    }

    public final void unregisterGestureListener() {

        DidiMap didiMap = mapView.getMap();
        if (didiMap != null) {
            didiMap.removeMapGestureListener(mapGestureListener);
        }
    }

    /**
     * Delegates with no end-point info and false as the second argument, so the carpool circle
     * falls back to the estimated destination or to none.
     */
    public final boolean setRouteData(MapPassengeOrderRouteRes routeRes, boolean addRouteNameIfNotExisted) {
        return setRouteDataWithInfo(routeRes, false, null);
    }

    /**
     * Decodes the reply into a PassengerRoute and lets the controller parse it; returns false on a
     * null reply, unusable points or a rejected plan, in each case leaving the previous
     * planDescriptor in place.
     */
    public final boolean setRouteDataWithInfo(MapPassengeOrderRouteRes routeRes, boolean addRouteNameIfNotExisted, PassPointInfo endPoiInfo) {
        if (routeRes == null) {
            return false;
        }
        logInfo("navigationer setRouteData");
        //解析data数据
        DiffGeoPoints pointsData = routeRes.routePoints;
        logInfo("navigationer pointsData:" + (pointsData == null));
        // Requires at least one delta pair with equal counts of latitude and longitude deltas.
        if (pointsData == null || pointsData.dlats.size() <= 0 || pointsData.dlats.size() != pointsData.dlngs.size()) {
            return false;
        }

        com.didi.map.sdk.proto.passenger.DoublePoint baseLocation = null;

        ArrayList<LatLng> points = new ArrayList<>();
        // Running sums in units of 1e-5 degrees; without a base point they start at 0 and no base
        // point is added.
        double valueDLat = 0;
        double valueDLng = 0;
        if (pointsData.base != null) {
            baseLocation = pointsData.base;
            // The base is read through floatValue and scaled down by 100000: a base lat of 3990000
            // gives 39.9 degrees as the first point.
            valueDLat = baseLocation.lat.floatValue();
            valueDLng = baseLocation.lng.floatValue();
            points.add(new LatLng(valueDLat / 100000, valueDLng / 100000));
        }
        if (pointsData.dlats != null && pointsData.dlngs != null && pointsData.dlats.size() == pointsData.dlngs.size()) {
            for (int i = 0; i < pointsData.dlats.size(); i++) {
                // Each delta is in hundredths of a base unit and is added to the running sum: base
                // 3990000 plus a delta of 150 gives 3990001.5, i.e. 39.900015 degrees.
                valueDLat += (double) pointsData.dlats.get(i) / 100;
                valueDLng += (double) pointsData.dlngs.get(i) / 100;
                points.add(new LatLng(valueDLat / 100000, valueDLng / 100000));
            }
        }

        //路况计算
        List<TrafficItem> trafficItem = routeRes.traffic;
        ArrayList<PassengerTrafficItem> trafficItems = new ArrayList<>();
        if (trafficItem != null && !trafficItem.isEmpty()) {
            for (TrafficItem item : trafficItem) {
                PassengerTrafficItem trafficItem1 = new PassengerTrafficItem();
                if (item != null) {
                    trafficItem1.status = item.status;
                    trafficItem1.startIndex = item.startIndex;
                    trafficItem1.endIndex = item.endIndex;
                    // Traffic endpoints are copied without the 100000 scaling used for route
                    // points; only the indexes tie them to the decoded list.
                    trafficItem1.startPoint = new LatLng(item.startPoint.lat.floatValue(), item.startPoint.lng.floatValue());
                    trafficItem1.endPoint = new LatLng(item.endPoint.lat.floatValue(), item.endPoint.lng.floatValue());
                    trafficItems.add(trafficItem1);
                }
            }
        }

        //红绿灯
        RouteFeature routeFeature = routeRes.rf;
        ArrayList<LatLng> trafficLights = new ArrayList<>();
        if (routeFeature != null) {
            List<TrafficLighInfo> lightInfos = routeFeature.trafficLights;
            if (lightInfos != null && !lightInfos.isEmpty()) {
                for (TrafficLighInfo item : lightInfos) {
                    if (item != null && item.point != null) {
                        // Light positions are copied as given, with the same float narrowing and
                        // no scaling.
                        trafficLights.add(new LatLng(item.point.lat.floatValue(), item.point.lng.floatValue()));
                    }
                }
            }
        }

        //道路名
        ArrayList<RouteSectionWithName> sections = new ArrayList<>();
        List<RoadNameItem> roadNameItems = routeRes.roadName;
        if (roadNameItems != null && !roadNameItems.isEmpty()) {
            for (RoadNameItem item : roadNameItems) {
                RouteSectionWithName section = new RouteSectionWithName();
                if (item != null) {
                    section.startNum = item.startIndex;
                    section.endNum = item.endIndex;
                    // String.getBytes uses the platform default charset.
                    section.roadName = item.roadName.getBytes();
                    sections.add(section);
                }
            }
        }


        PassengerRoute passengerRoute = new PassengerRoute();
        passengerRoute.points = points;
        passengerRoute.routeid = Long.toString(routeRes.routeId);
        passengerRoute.eta = routeRes.eta;
        passengerRoute.traffics = trafficItems;
        // Road names need both routeFeatureEnabled and the remote toggle, and are attached only
        // when at least one section was read.
        if (routeFeatureEnabled) {
            if (!sections.isEmpty() && HawaiiApolloTools.isRouteNameShown()) {
                passengerRoute.roadnames = sections;
            }
        }
        if (HawaiiApolloTools.isTrafficLightEnabled()) {
            passengerRoute.lightList = trafficLights;
            passengerRoute.isShowLight = true;
        }
        // The end circle is drawn only for a cheaper-carpool sync trip with SCTX on and
        // extend-info scene 4; every other case sets circleIndex to -1.
        if (syncTripType != null && syncTripType == PsgSyncTripType.CHEAPER_CARPOOL_SYNC_TRIP
                && sctxEnabled && extendInfo != null && extendInfo.scene == 4) {
            passengerRoute.circleFillCorlor = Color.parseColor("#28FD9152");
            passengerRoute.circleStrokeColor = Color.parseColor("#FD9152");
            if (endPoiInfo != null) {
                // With end-point info the circle centre is converted from the common map type, and
                // the index comes from that info even when the centre is null.
                com.didi.common.map.model.LatLng circleCenter = endPoiInfo.getCircleCenter();
                if (circleCenter != null) {
                    passengerRoute.circleCenter = Converter.convertToDidiLatLng(circleCenter);
                }
                passengerRoute.circleIndex = endPoiInfo.getCircleIndex();
            } else if (useEstimatedDest) {
                // The estimated centre is the last route point shifted by 0.001 degrees in both
                // latitude and longitude.
                passengerRoute.circleCenter = new LatLng(points.get(points.size() - 1).latitude + 0.001, points.get(points.size() - 1).longitude + 0.001);
                // Integer division runs first: with 101 points, 101 / 5 = 20 and 20 * 4 = 80.
                passengerRoute.circleIndex = points.size() / 5 * 4;
            } else {
                passengerRoute.circleIndex = -1;
            }
        } else {
            passengerRoute.circleIndex = -1;
        }
        // The plan is accepted only with a non-empty name and a non-null pass-point list;
        // otherwise the failure is written to the log file with route id and ETA.
        NavigationPlanDescriptor planDescriptor = passengerController.parseRouteData(passengerRoute);
        if (planDescriptor != null && !TextUtils.isEmpty(planDescriptor.getPlanName()) && planDescriptor.getPassPoints() != null) {
            this.planDescriptor = planDescriptor;
        } else {
            logMessage("navigationer setRouteData error return", true);
            logMessage("parseRouteData error, routeid("+routeRes.routeId+"), eta("+routeRes.eta+")", true);
            return false;
        }
        return true;
    }

    public final void setNavigationData(NavigationData data) {
        if (passengerController != null) {
            passengerController.setNavigationData(data);
        }
    }

    /**
     * Same as getRouteStartPoint but also requires a non-empty plan name.
     */
    public final LatLng getRouteFirstPoint() {
        if (planDescriptor == null || TextUtils.isEmpty(planDescriptor.getPlanName()) || planDescriptor.getPassPoints() == null) {
            logInfo("navigationer getRouteFirstPoint return error 1");
            return null;
        }
        List<LatLng> points = planDescriptor.getPassPoints();
        if (points == null || points.size() == 0) {
            logInfo("navigationer getRouteFirstPoint return error 2");
            return null;
        }
        LatLng result = points.get(0);
        return result;
    }

    public final LatLng getRouteStartPoint() {
        if (planDescriptor == null || planDescriptor.getPassPoints() == null || planDescriptor.getPassPoints().size() <= 0) {
            logInfo("navigationer getRouteStartPoint error");
            return null;
        }
        return planDescriptor.getPassPoints().get(0);
    }

    /**
     * The last pass point of the plan, or null without a plan or points.
     */
    public final LatLng getRouteDestPoint() {
        if (planDescriptor == null || planDescriptor.getPassPoints() == null || planDescriptor.getPassPoints().size() <= 0) {
            logInfo("navigationer getRouteDestPoint error");
            return null;
        }
        return planDescriptor.getPassPoints().get(planDescriptor.getPassPoints().size() - 1);
    }

    /**
     * Skips the controller when unchanged; the stored value is also replayed by addNaviOverlay.
     */
    public final void setUseDefaultRes(boolean bodefault) {
        logInfo("navigationer setUseDefaultRes bodefault :" + bodefault);
        if (bodefault == useDefaultRes) {
            return;
        } else {
            useDefaultRes = bodefault;
            passengerController.setUseDefaultRes(useDefaultRes);
        }
    }

    public final void setCarSmoothEnable(boolean boSmoothCar) {
        logInfo("navigationer setCarSmoothEnable boSmoothCar :" + boSmoothCar);
        carSmoothEnable = boSmoothCar;
        passengerController.setCarAnimateEnable(boSmoothCar);
    }

    public final void setNaviText(String eta) {
        passengerController.setNaviText(eta);
    }

    public final void setNavOverlayVisible(boolean visible) {
        logInfo("navigationer setNavOverlayVisible visible:" + visible);

        // Unchanged values are ignored; the stored flag is replayed when a new overlay is created.
        if (visible == navOverlayVisible) {
            return;
        } else {
            navOverlayVisible = visible;
            passengerController.setNavOverlayVisible(navOverlayVisible);
        }
    }

    /**
     * Stores the pickup point; showNaviOverlay uses it as the default car position while no plan
     * exists.
     */
    public final void setOrderStartPosition(LatLng point) {
        logMessage("navigationer setOrderStartPosition, position =" + (point != null ? point.toString() : "point = null"), true);
        orderStartPosition = point;

        // Draws the pickup at once only when an overlay exists but no plan has been shown yet, and
        // a view is set.
        if (passengerController.hasOverlay() && (planDescriptor == null) && mapView != null && orderStartPosition != null) {
            //interrupt when NaviOverlay has been added and showNaviOverlay had not been called yet
            showDefaultPosition(point, 0);
        }
    }

    /**
     * Draws the current plan, or a default car position when there is none; the order is overlay
     * creation, view check, plan check, then route drawing and zoom.
     */
    public final void showNaviOverlay(boolean isoffroute) {
        if (!navigationEnabled) {
            // With navigation disabled the plan is only handed over; no overlay, marker or zoom is
            // touched.
            passengerController.setRoute(planDescriptor, false);
            return;
        }

        if (!passengerController.hasOverlay()) {
            logMessage("!passengerController.hasOverlay() is true", true);
            addNaviOverlay();
            // A car bitmap set before the overlay existed is applied to the new overlay.
            if (carMarkerBitmap != null) {
                logMessage("passengerController.setCarMarkerBitmap(mBitmapVehicle)", true);
                passengerController.setCarMarkerBitmap(carMarkerBitmap);
            }
        }

        if (mapView == null) {
            logMessage("mapview == null ,return", true);
            return;
        }

        if (planDescriptor == null) {
            logMessage("navigationer showNaviOverlay special", true);
            LatLng point;
            // The pickup position wins over the last fix; with neither, nothing is drawn.
            if (orderStartPosition != null) {
                showDefaultPosition(orderStartPosition, 0);
            } else if (lastGpsDescriptor != null) {
                point = new LatLng(lastGpsDescriptor.getLongitude(), lastGpsDescriptor.getLatitude());
                showDefaultPosition(point, lastGpsDescriptor.getSpeed());
            }
            return;
        }
        passengerController.setRoute(planDescriptor, false);
        try {
            // A failure while adding to the map is logged and the zoom and erase steps still run.
            passengerController.addToMap(mapView.getMap(), false);
        } catch (Exception ex) {
            logMessage("navigationer addToMap exception e:" + ex.getMessage(), true);
        }
        logMessage("Pnavigationer showNaviOverlay isoffroute=false", true);
        // Re-fits to the remaining route with the last stored points and elements, then applies
        // the erase-line setting.
        showNaviRoute(routePoints, mapElements);
        passengerController.setIsEraseLine(DidiSCTXConfig.eraseLine);
        logMessage("PassengerController history and current routes paints refreshing, IsEraseLine(" + DidiSCTXConfig.eraseLine + ")", true);
    }

    public final long getEta() {
        return passengerController.getEta();
    }

    public final NavigationPlanDescriptor getRoutePlan() {
        return planDescriptor;
    }

    /**
     * Cancels any pending forced zoom so it cannot follow right after this one, stores the inputs
     * for later re-zooms and fits the view to them.
     */
    private void showNaviRoute(List<LatLng> carlatlngs, List<IMapElement> snappoint) {
        if (handler != null) {
            handler.removeCallbacks(zoomToLeftRouteRunnable);
        }
        logInfo("Pnavigationer zoomToLeftNaviRoute");
        routePoints = carlatlngs;
        mapElements = snappoint;
        passengerController.zoomToLeftRoute(carlatlngs, snappoint);
    }

    /**
     * Stores points and elements for the next zoom without zooming now.
     */
    public final void setRouteElements(List<LatLng> points, List<IMapElement> elements) {
        this.routePoints = points;
        this.mapElements = elements;
    }

    /**
     * Used in car point mode: cancels the pending forced zoom and moves the view to the car using
     * the stored route points.
     */
    private void zoomToRoute() {
        if (handler != null) {
            handler.removeCallbacks(zoomToLeftRouteRunnable);
        }
        passengerController.moveToCarPosition(routePoints);
    }

    public final void removeRouteOverlay() {
        passengerController.removeLineFromMap();
    }

    public final void setRouteLineVisible(boolean visible) {
        routeLineVisible = visible;
        passengerController.setRouteLineVisible(routeLineVisible);
    }

    /**
     * paddingSet makes addNaviOverlay replay the padding on any later overlay; before the first
     * call no padding is replayed.
     */
    public final void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        paddingSet = true;
        passengerController.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public final void setTilt(int value) {
        tiltValue = value;
        passengerController.setTilt(tiltValue);
    }

    public final void setZoomDelta(int value) {

        zoomDelta = value;
        passengerController.setZoomDelta(zoomDelta);
    }

    private LatLng getCarPosition() {
        return passengerController.getCarPosition();
    }

    /**
     * Outside navigation the fix only moves a default marker; during navigation a GPS fix goes to
     * the controller and any other source moves the default marker; each path then checks for a
     * re-zoom.
     */
    public final void onLocationChanged(NavigationGpsDescriptor location, int matchStatus, String mode, int sampleProgress, int realProgress) {
        if (!passengerController.isNavigation()) {
            // Creates the overlay on demand so a marker can be placed before navigation starts.
            addNaviOverlay();

            if (mapView == null) {
                return;
            }
            logMessage("--DidiPassengerNavigationer-onLocationChanged2-isNavigation() is false", true);
            lastGpsDescriptor = location;
            updateDefaultPosition(new LatLng(location.getLongitude(), location.getLatitude()), location.getSpeed(), true);
        } else {
            if (location.isGpsSource()) {
                if (passengerController != null) {
                    passengerController.onGpsUpdate();
                    logMessage("--DidiPassengerNavigationer-onLocationChanged3--location.isFromGps() is true--", true);
                    // Car point data is used only when a progress value is given (not -1) and the
                    // remote toggle allows it; otherwise the raw fix is passed.
                    if (sampleProgress != -1 && ApolloUtil.isCarPointEnabled()) {
                        LatLng pos = new LatLng(location.longitude, location.latitude);
                        if (ApolloUtil.isDebugToastEnabled()) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (context != null) {
                                        Toast.makeText(context, "自车点数据", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                        passengerController.updateLocation(pos, sampleProgress, realProgress, location.speed);
                    } else {
                        if (ApolloUtil.isDebugToastEnabled()) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (context != null) {
                                        Toast.makeText(context, "原始数据", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                        passengerController.onLocationChanged(location, 0, mode);
                    }
                }
                // A GPS fix re-zooms here and clears the stored fix, so showNaviOverlay will not
                // fall back to a stale position.
                checkZoomToRoute();
                lastGpsDescriptor = null;
                return;
            }
            // Non-GPS fixes during navigation are shown like fixes outside it and kept as the last
            // fix.
            addNaviOverlay();
            if (mapView != null) {
                lastGpsDescriptor = location;
                logMessage("--DidiPassengerNavigationer-onLocationChanged4--", true);
                updateDefaultPosition(new LatLng(location.getLongitude(), location.getLatitude()), location.getSpeed(), true);
            }
        }
        checkZoomToRoute();
    }

    private void showDefaultPosition(LatLng point, float speed) {
        updateDefaultPosition(point, speed, false);
    }

    /**
     * The first call creates the marker on the map, later calls move the existing one; from is
     * true for location updates and false for pickup or stored positions.
     */
    private void updateDefaultPosition(LatLng point, float speed, boolean from) {
        if (passengerController.getCarMarker() == null) {
            logMessage("navigationer showDefaultPosition1,position =" + (point != null ? point.toString() : " null "), true);
            passengerController.showDefaultPosition(mapView.getMap(), point, speed);
        } else {
            logMessage("navigationer updateDefaultPosition2,position =" + (point != null ? point.toString() : " null "), true);
            passengerController.updateDefaultPosition(point, speed, 500);
        }
        Marker marker = passengerController.getCarMarker();
        if (marker != null) {
            // Sets the from flag on the marker, as read back after the create or move call.
            marker.setFromLocation(from);
        }
    }

    /**
     * Only onUp does anything; every callback returns false.
     */
    private MapGestureListener mapGestureListener = new MapGestureListener() {
        @Override
        public boolean onUp(float x, float y) {
            updateLastTouchTime();
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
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
        public boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onScroll(float disX, float disY) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {

        }

        // Records the touch time and, when erase-line is on with a positive interval, restarts the
        // forced-zoom delay, so each new touch pushes it back by the full interval.
        private void updateLastTouchTime() {
            lastTouchTime = System.currentTimeMillis();
            if (DidiSCTXConfig.refreshIntervalMs > 0 && DidiSCTXConfig.eraseLine) {
                if (handler != null) {
                    handler.removeCallbacks(zoomToLeftRouteRunnable);
                    handler.postDelayed(zoomToLeftRouteRunnable, DidiSCTXConfig.refreshIntervalMs);
                }
            } else {
                if (handler != null) {
                    handler.removeCallbacks(zoomToLeftRouteRunnable);
                }
            }
        }
    };


    /**
     * Automatic re-zoom after a location update; skipped when erase-line is off or the map was
     * touched recently.
     */
    private void checkZoomToRoute() {

        if (!DidiSCTXConfig.eraseLine) {
            return;
        }
        // With the default 15000 ms interval, no automatic zoom runs within 16 seconds of the last
        // finger-up; the delayed forced zoom covers that time.
        if ((System.currentTimeMillis() - lastTouchTime) <= (DidiSCTXConfig.refreshIntervalMs + 1000)) {
            logInfo("Pnavigationer handleZoomToRoute2");
            return;
        }
        handleZoomToRoute(false);
    }

    /**
     * Time of the last finger-up in milliseconds; 0 lets the first check pass.
     */
    private long lastTouchTime = 0;
    /**
     * Forced zoom posted after a touch, so the view returns to the route once the user stops
     * touching the map.
     */
    private Runnable zoomToLeftRouteRunnable = new Runnable() {
        public void run() {
            logInfo("Pnavigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            handleZoomToRoute(true);
        }
    };

    /**
     * isForce bypasses both the need-to-zoom checks and autoZoom. Car point mode zooms to the car;
     * otherwise the remaining route is shown. Nothing is zoomed while mapView is null.
     */
    public final void handleZoomToRoute(boolean isForce) {
        if (mapView != null && mapView.getMap() != null && passengerController.hasOverlay()) {
            if (passengerController.isCarPointMode()) {
                // Without force, the car zoom runs only when the controller asks for it or a
                // forced update is pending.
                if (!isForce && !passengerController.needZoomToCar(getCarPosition()) && !passengerController.isForceUpdate()) {
                    return;
                }

                logInfo("Pnavigationer handleZoomToRoute zoomToCar");
                // A forced zoom ignores autoZoom; an unforced one needs it.
                if (isForce) {
                    zoomToRoute();
                    return;
                }
                if (autoZoom) {
                    zoomToRoute();
                }
            } else {
                // Without force, the remaining route is shown only when shouldZoomToRoute agrees.
                if (!isForce && !shouldZoomToRoute()) {
                    return;
                }
                logInfo("Pnavigationer handleZoomToRoute will zoomToRoute");
                if (isForce) {
                    showNaviRoute(routePoints, mapElements);
                    return;
                }
                if (autoZoom) {
                    showNaviRoute(routePoints, mapElements);
                }
            }
        } else {
            logInfo("Pnavigationer handleZoomToRoute");
        }
    }

    private static final double LEFT_LINE_RATIO = 0.5;

    /**
     * True on a pending forced update, false without an overlay, otherwise true when the
     * controller's left-route ratio for the stored points is above 0.5.
     */
    private boolean shouldZoomToRoute() {
        if (passengerController.isForceUpdate()) {
            return true;
        }
        if (!passengerController.hasOverlay()) {
            return false;
        }
        return passengerController.getLeftRouteRatio(routePoints, mapElements) > LEFT_LINE_RATIO;
    }


    /**
     * Creates the overlay only once and replays every stored display setting on it, since setters
     * may have run before it existed.
     */
    private void addNaviOverlay() {
        if (passengerController.hasOverlay()) {
            logMessage("--DidiPassengerNavigationer-addNaviOverlay1--hasOverlay is true,just return", true);
            return;
        }
        logMessage("--DidiPassengerNavigationer-addNaviOverlay2--", true);
        passengerController.createOverlay();

        passengerController.setNavOverlayVisible(navOverlayVisible);
        passengerController.setCarAnimateEnable(carSmoothEnable);
        passengerController.setUseDefaultRes(useDefaultRes);
        passengerController.setRouteLineVisible(routeLineVisible);
        passengerController.setOverlayEnabled(true);
        // Style 0 means setNaviStyle was never called with a value, so the controller keeps its
        // own mode.
        if (naviStyle != 0) {
            passengerController.setNaviMode(naviStyle);
        }
        passengerController.set3D(is3d);
        if (paddingSet) {
            passengerController.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Removes the route line, stops navigation and the monitor, then destroys the controller's
     * overlays, in that order.
     */
    public final void resetNavigation() {
        removeRouteOverlay();
        stopNavi();
        destroyOverlay();
    }

    public final void destroyOverlay() {
        if (passengerController != null) {
            passengerController.destroy();
        }
    }

    /**
     * When false, showNaviOverlay only hands the plan to the controller and draws nothing.
     */
    public final void setNavigationEnabled(boolean enabled) {
        navigationEnabled = enabled;
    }

    public final Marker getMarker() {
        if (passengerController != null) {
            return passengerController.getCarMarker();
        }
        return null;
    }

    /**
     * Stored as well as applied, so showNaviOverlay can reapply it to an overlay created later.
     */
    public final void setCarMarkerBitmap(BitmapDescriptor descriptor) {
        logInfo("navigationer setCarMarkerBitmap");
        carMarkerBitmap = descriptor;
        passengerController.setCarMarkerBitmap(descriptor);
    }

    /**
     * Level 1 is used by logInfo and logMessage, level 2 by logDetail; nothing is written while no
     * logger is set.
     */
    private void logToNavigationLogger(int level, String message) {
        if (naviLogger != null) {
            naviLogger.log(level, message);
        }
    }

    public final void logInfo(String message) {
        logMessage(message, false);
    }

    /**
     * writeFile also sends the message to the file log through LoggerHelper.
     */
    public final void logMessage(String message, boolean writeFile) {
        logToNavigationLogger(1, message);

        if (writeFile) {
            LoggerHelper.logInfo(message);
        }
    }

    private void logDetail(String message) {
        logToNavigationLogger(2, message);
    }

    public final void pauseOverlay() {
        if (passengerController != null) {
            passengerController.pauseOverlay();
        }
    }

    final void setAttachRouteCallback(AttachRouteCallback callback) {
        if (passengerController != null) {
            passengerController.setAttachRouteCallback(callback);
        }
    }

    final void setEndPointExtended(boolean extended) {
        useEstimatedDest = extended;
    }

    /**
     * Order context read by the controller; orderId is volatile since it may be set and read on
     * different threads, and starts as an empty string.
     */
    private static class MNavContext implements NavContext {
        private volatile String orderId = "";

        final void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public final HashMap<String, Object> getParams() {
            // Builds a fresh map on each call, holding only the order_id key.
            HashMap<String, Object> params = new HashMap<>();
            params.put("order_id", orderId);
            return params;
        }
    }

    /**
     * Id of the route last taken from the server's reply; 0 before the first one and after
     * clearRoute.
     */
    public final long getCurrentRouteId() {
        if (planDescriptor == null || TextUtils.isEmpty(planDescriptor.getRouteId())) {
            return 0;
        }
        // Long.parseLong throws NumberFormatException if the stored route id is not a decimal
        // number.
        return Long.parseLong(planDescriptor.getRouteId());
    }

    /** The order's pickup point, as setOrderStartPosition gave it. */
    public final LatLng getPickupPosition() {
        return orderStartPosition;
    }

    /**
     * After this, getRoute accessors return null and refreshRoute does nothing until a new plan is
     * set.
     */
    public final void clearRoute() {
        planDescriptor = null;
        passengerController.clearRoute();
    }

    /** Draws the route that setRouteData has just taken. */
    public final void onRouteUpdated() {
        refreshRoute();
    }

    public final void refreshRoute() {
        // Redraws only while no line confirmation is pending and a plan exists.
        if (!waitingLineConfirm && planDescriptor != null) {
            showNaviOverlay(false);
        }
    }

    public final void setWaitingLineConfirm(boolean waiting) {
        waitingLineConfirm = waiting;
    }

    public final void removeOverlays() {
        passengerController.removeFromMap();
    }

    public final void resume() {
        passengerController.onResume();
    }

    public final void setNavigationVisible(boolean visible) {
        passengerController.setMarkerOvelayVisible(visible);
    }

    /**
     * true hides the route through the controller, false shows it again.
     */
    public final void setRouteHidden(boolean hidden) {
        if (hidden) {
            passengerController.hideRoute();
        } else {
            passengerController.showRoute();
        }
    }

    public final void setRouteColor(int color) {
        passengerController.setRouteColor(color);
    }

    public final void setShowCamera(boolean show) {
        passengerController.setShowCamera(show);
    }

    public final void setCarAnimateDuration(int duration) {
        passengerController.setCarAnimateDuration(duration);
    }

    public final void setNavigationEventBytes(byte[] bytes) {
        passengerController.setTrafficEventData(bytes);
    }

    /**
     * Switches the map's traffic layer directly; a null map is ignored.
     */
    public final void setMapTrafficEnabled(DidiMap didiMap, boolean enabled) {
        if (didiMap != null) {
            didiMap.setTrafficEnabled(enabled);
        }
    }

    public final void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public final void setShowCrossEnlarge(boolean show) {
        showCrossEnlarge = show;
    }

    public final void setAutoChooseRoute(boolean autoChoose) {
        autoChooseRoute = autoChoose;
    }

    public final void setMaxZoomLevel(int level) {
        maxZoomLevel = level;
    }

    public final void setParamsGetter(IParamsGetter getter) {
        paramsGetter = getter;
    }

    public interface IParamsGetter {
        MonitorCenter.MonitorOmegaParams getParams();
    }

}
