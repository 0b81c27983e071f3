/*
 * Shows a driver's trip to a passenger on a map. It keeps the current order state, builds protobuf
 * route requests, and turns the server's route replies into drawn routes, traffic colouring,
 * pass-point callbacks and car-marker movement through a DidiPassengerNavigationer. The caller
 * sends the bytes from getOrderRouteRequest and passes each reply to setOrderRouteResponse. Fields
 * written by the setOrderProperty family, such as orderInfo, travelId and the three positions, are
 * read later when requests are built and replies are handled. Fields taken from a reply, such as
 * routeDbId and trafficVersion, go back to the server in the next request. Routes and car
 * positions are applied only after show has set shown, and hide clears that flag again. A separate
 * Runnable fetches traffic for the current route id and pushes it into the navigationer.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.NaviTrafficSegment;
import com.didi.map.sdk.proto.passenger.OdPoint;
import com.didi.map.sdk.proto.passenger.PassengerOrderRouteReq;
import com.didi.map.sdk.proto.passenger.RouteMsg;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficStatusReq;
import com.didi.map.sdk.proto.passenger.TrafficStatusRes;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.map.sdk.sharetrack.callback.SctxPsgCarLocationCallback;
import com.didi.map.sdk.sharetrack.common.ApolloUtil;
import com.didi.map.sdk.sharetrack.common.NetUtils;
import com.didi.map.sdk.sharetrack.entity.PassPointInfo;
import com.didi.map.sdk.sharetrack.entity.PsgBusinessMsgType;
import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripOdPoint;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripType;
import com.didi.map.sdk.sharetrack.soso.inner.NavUserDataManager;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.abnormalmonitor.MonitorCenter;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.logger.LoggerHelper;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.api.CarSlidingRender;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.api.CarSlidingRenderFactory;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.Driver;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.DriverCollection;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.RenderParams;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.RenderStrategy;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.VectorCoordinate;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.VectorCoordinateList;
import com.didi.map.sdk.sharetrack.soso.inner.util.Utils;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.Omega;
import com.google.protobuf.InvalidProtocolBufferException;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one order at a time: each setOrderProperty call replaces orderInfo as a whole, and every
 * reply is judged against that latest stage and travel id.
 */
public class DidiSCTXRoutePassenger {
    /**
     * Null until the first setOrderProperty call with a non-empty orderId succeeds; many methods
     * check for null before reading orderStage, orderId or bizType from it.
     */
    private NavigationExtendInfo orderInfo = null;
    /**
     * Volatile because the 50 ms delay thread started in setOrderRouteResponse reads it. show sets
     * it, hide clears it, and locations and trajectory drawing are skipped while it is false.
     */
    private volatile boolean shown = false;
    private String didiVersion = null;
    private String phoneNum;
    /**
     * Sent as the route request token and as the traffic ticket; when it is null,
     * getOrderRouteRequest still builds the request but logs and reports the gap.
     */
    private volatile String token;
    /**
     * Set only by the twelve-argument setOrderPropertyEx when the property has a non-empty user
     * id; getOrderRouteRequest parses it with Long.parseLong, so it must hold decimal digits.
     */
    private volatile String userId;
    private volatile long driverId;
    private String travelId = null;
    private String lastOrderId = null;
    /**
     * Keep the last non-negative values from a reply, because negative or absent values in later
     * replies leave them unchanged; both read 0 before the first usable reply.
     */
    private int eta;
    private int distance;
    /**
     * Polyline built from trajPoints. It is removed on hide, when a new route replaces a current
     * one, and when a route-less reply redraws the trajectory.
     */
    private Polyline trajLine = null;
    private LatLng orderStartPosition = null;
    private LatLng orderGetonPosition = null;
    private LatLng orderDestPosition = null;
    /**
     * Rebuilt by every parseTrajPoints call that gets past its guard. It keeps the previous list
     * when BEST_BOUND_SWITCH is on or the reply has no base point.
     */
    private List<LatLng> trajPoints = null;
    /**
     * Last driver location built by handleLocation2. It is stored even while hidden and is read by
     * getCurrentDriverPosition and by the monitor parameter getter.
     */
    private NavigationGpsDescriptor driverLocation = null;
    private DidiSctxRouteChangeCallback routeChangeCallback = null;
    private DidiSctxRoutePassPointInfoCallback passPointInfoCallback = null;
    private DidiRoutePersonalCallback personalCallback = null;
    /**
     * Gates trafficUpdateRunnable together with appPaused: the runnable returns at once when
     * either one blocks it.
     */
    private boolean trafficUpdateEnabled = true;
    private NavigationLogger navigationLogger = null;
    /**
     * logApiCall writes only while this is non-null; nothing here assigns it.
     */
    private NavigationLogger apiLogger = null;
    private boolean appPaused = false;
    private String guidePointCopywriting = "";
    /**
     * Volatile result code of the latest route reply. Each setOrderRouteResponse call first resets
     * it to -1, so it stays -1 when parsing fails or the reply has no ret.
     */
    private volatile int routeResponseRet = -1;
    /**
     * A value below zero means unset. The first getOrderRouteRequest copies the order's bizType
     * into it, and later requests keep that first value unless setPsgBizType is called.
     */
    private int psgBizType = -1;
    /**
     * Route database id from the last reply. It is sent back as routeDbId in carpool requests
     * while non-zero, and the setOrderPropertyEx overloads reset it to 0 when the stage changes to
     * 3 or 4.
     */
    private long routeDbId = 0;
    /**
     * True only when the last reply carried a non-zero routeDbId while travelId was non-empty;
     * handleLocation2 then slides the marker instead of matching it to the route.
     */
    private boolean downGrade = false;
    /**
     * Cleared at the start of every reply. It is set when stage is 3, the feature is not disabled
     * and the reply's routeId is -2, and then car positions slide instead of being matched.
     */
    private boolean avoidCircleRoute = false;
    private Context context;
    /**
     * Created lazily by getCarSlidingRender from the map, and destroyed in destroy.
     */
    private CarSlidingRender carSlidingRender = null;
    /**
     * Each of these three flags turns false on first use, so the matching tracking event reports
     * first_time 1 only once per instance.
     */
    private boolean firstGetRoute = true;
    private boolean firstDrawRoute = true;
    private boolean firstEmptyRoute = true;
    private boolean googleMapMode = false;
    private DidiPassengerNavigationer navigationer;
    private MapView mapView;
    private volatile boolean trafficEventEnabled;
    private String productId;
    private String countryId;
    private PsgSyncTripType syncTripType;
    /**
     * Kept here and also passed to the navigationer by setEndPointExtended.
     */
    private volatile boolean endPointExtended = false;
    /**
     * Written only by getOrderRouteRequest, and only for NET_CAR_PLATFORM_SYNC_TRIP orders. For
     * those orders handleLocation2 matches the car to the route only while this is true, and
     * otherwise slides it.
     */
    private volatile boolean needGeo = false;
    private PsgOrderProperty orderProperty;
    /**
     * Traffic version from the last reply, echoed as curTrafficVersion in the next route request;
     * 0 before any reply carries one.
     */
    private volatile long trafficVersion = 0;
    /**
     * Posts toasts to the main thread, because setOrderRouteResponse and the traffic runnable may
     * run on other threads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Lets the first location after a downgraded or no-end-point reply be matched once through
     * onLocationChanged; it is cleared the first time any path calls onLocationChanged.
     */
    private boolean firstMatchLocation = true;
    private SctxPsgCarLocationCallback carLocationCallback;
    /**
     * Fetches traffic for the navigationer's current route plan and installs it as NavigationData.
     * Each run makes one blocking network round trip on its calling thread and simply returns on
     * any missing piece.
     */
    private Runnable trafficUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the whole refresh while traffic updates are off or the app is paused, so no
            // request is sent in the background.
            if (!DidiSCTXRoutePassenger.this.trafficUpdateEnabled || DidiSCTXRoutePassenger.this.appPaused) {
                if (DidiSCTXRoutePassenger.this.navigationer != null) {
                    SystemUtils.log(6, "passenger_sctx", "isTrafficUpdateEnable = false or isAppPause = true ,just return", null);
                    DidiSCTXRoutePassenger.this.navigationer.logMessage("-- isTrafficUpdateEnable = false or isAppPause = true ,just return --", true);
                }
                return;
            }
            // Traffic is keyed by route id, so without a route plan or its id there is nothing to
            // ask for.
            if (DidiSCTXRoutePassenger.this.navigationer == null || DidiSCTXRoutePassenger.this.navigationer.getRoutePlan() == null) {
                return;
            }
            String routeId = DidiSCTXRoutePassenger.this.navigationer.getRoutePlan().getRouteId();
            if (TextUtils.isEmpty(routeId)) {
                return;
            }
            if (DidiSCTXRoutePassenger.this.navigationer != null) {
                SystemUtils.log(6, "passenger_sctx", "-- 刷新彩虹蚯蚓 routeId = " + routeId + " --", null);
                DidiSCTXRoutePassenger.this.navigationer.logMessage("-- 刷新彩虹蚯蚓 routeId = " + routeId + " --", true);
            }
            // Returns null only for an empty id. Past that check the id is parsed with
            // Long.valueOf, so a non-numeric id throws NumberFormatException from here, outside
            // the try block.
            byte[] buf = getTrafficRequest(routeId);
            if (buf == null || buf.length == 0) {
                return;
            }
            TrafficStatusRes trafficStatusRes;
            try {
                // Any null or empty reply, network exception or parse exception ends the run
                // without touching the current traffic.
                byte[] result = NetUtils.postRequest(DidiSCTXUrls.getTrafficUrl(), buf);
                if (result == null || result.length == 0) {
                    return;
                }
                trafficStatusRes = new Wire().parseFrom(result, TrafficStatusRes.class);
            } catch (Exception e) {
                if (DidiSCTXRoutePassenger.this.navigationer != null) {
                    DidiSCTXRoutePassenger.this.navigationer.logMessage("traffic data parse Exception", true);
                }
                e.printStackTrace();
                return;
            }
            // Only ret 0 is used; any other code leaves the drawn traffic as it was.
            if (trafficStatusRes == null || trafficStatusRes.ret.intValue() != 0) {
                return;
            }
            NavigationData navigationData = new NavigationData();
            List<TrafficItem> trafficItems = trafficStatusRes.traffic;
            List<NaviTrafficSegment> naviTraffics = trafficStatusRes.traffic_segments;
            // An empty traffic list ends the run even when segment times were sent, so times are
            // never installed without statuses.
            if (trafficItems == null || trafficItems.isEmpty()) {
                return;
            }
            // A null segment still adds a default RouteGuidanceTrafficTime, so list positions stay
            // aligned with the reply's segment list.
            if (naviTraffics != null && !naviTraffics.isEmpty()) {
                List<RouteGuidanceTrafficTime> routeGuidanceTrafficTimeList = new ArrayList<>();
                for (NaviTrafficSegment naviTraffic : naviTraffics) {
                    RouteGuidanceTrafficTime routeGuidanceTrafficTime = new RouteGuidanceTrafficTime();
                    if (naviTraffic != null) {
                        routeGuidanceTrafficTime.segmentIndex = naviTraffic.segidx;
                        routeGuidanceTrafficTime.timeSeconds = naviTraffic.time_s;
                    }
                    routeGuidanceTrafficTimeList.add(routeGuidanceTrafficTime);
                }
                navigationData.trafficTimes = routeGuidanceTrafficTimeList;
            }
            List<RouteGuidanceTrafficStatus> routeGuidanceTrafficStatusList = new ArrayList<>();
            // As with the segments, a null item yields an empty status entry instead of being
            // dropped. This differs from the copy in setOrderRouteResponse, which skips null
            // items.
            for (TrafficItem trafficItem : trafficItems) {
                RouteGuidanceTrafficStatus trafficStatus = new RouteGuidanceTrafficStatus();
                if (trafficItem != null) {
                    trafficStatus.status = trafficItem.status;
                    trafficStatus.coorStart = trafficItem.startIndex;
                    trafficStatus.coorEnd = trafficItem.endIndex;
                    if (trafficItem.startPoint != null) {
                        trafficStatus.startPoint = new LatLng(trafficItem.startPoint.lat.doubleValue(), trafficItem.startPoint.lng.doubleValue());
                    }
                    if (trafficItem.endPoint != null) {
                        trafficStatus.endPoint = new LatLng(trafficItem.endPoint.lat.doubleValue(), trafficItem.endPoint.lng.doubleValue());
                    }
                }
                routeGuidanceTrafficStatusList.add(trafficStatus);
            }
            navigationData.trafficStatuses = routeGuidanceTrafficStatusList;
            // Event bytes are attached only when events are enabled and the order is at stage 4;
            // orderInfo must be set for this check.
            if (trafficStatusRes.event != null && DidiSCTXRoutePassenger.this.trafficEventEnabled && DidiSCTXRoutePassenger.this.orderInfo.orderStage == 4) {
                navigationData.eventBytes = trafficStatusRes.event.toByteArray();
            }
            // The route id is read again after the network call, so traffic fetched for a route
            // that was replaced in the meantime is dropped instead of being painted on the new
            // one.
            if (DidiSCTXRoutePassenger.this.navigationer != null && TextUtils.equals(routeId, DidiSCTXRoutePassenger.this.navigationer.getRoutePlan().getRouteId())) {
                DidiSCTXRoutePassenger.this.navigationer.setNavigationData(navigationData);
            }
        }

        // Builds a version 6 request by default and upgrades it to version 7 with travelId for
        // carpool orders. For those orders, stage 3 sends orderStartPosition and stage 4 sends
        // orderDestPosition as passengerEndPoint, narrowed to float.
        private byte[] getTrafficRequest(String routeid) {
            if (TextUtils.isEmpty(routeid)) {
                if (DidiSCTXRoutePassenger.this.navigationer != null) {
                    DidiSCTXRoutePassenger.this.navigationer.logMessage("getTrafficRequest:routeid is empty", true);
                }
                return null;
            }
            // Long.valueOf needs routeid to be a decimal long.
            TrafficStatusReq.Builder builder = new TrafficStatusReq.Builder().routeId(Long.valueOf(routeid)).sdkmaptype("didi").version("6").showEvent(Boolean.TRUE);
            if (!TextUtils.isEmpty(DidiSCTXRoutePassenger.this.travelId)) {
                builder = builder.version("7").routeEngineType("didi").travelId(DidiSCTXRoutePassenger.this.travelId);
                if (DidiSCTXRoutePassenger.this.orderInfo != null) {
                    if (DidiSCTXRoutePassenger.this.orderInfo.orderStage == 3) {
                        // orderStartPosition and orderDestPosition must be non-null here, because
                        // carpool requests at stage 3 and 4 dereference them.
                        builder = builder.passengerEndPoint(new DoublePoint.Builder().lat((float) DidiSCTXRoutePassenger.this.orderStartPosition.latitude).lng((float) DidiSCTXRoutePassenger.this.orderStartPosition.longitude).build());
                    } else if (DidiSCTXRoutePassenger.this.orderInfo.orderStage == 4) {
                        builder = builder.passengerEndPoint(new DoublePoint.Builder().lat((float) DidiSCTXRoutePassenger.this.orderDestPosition.latitude).lng((float) DidiSCTXRoutePassenger.this.orderDestPosition.longitude).build());
                    }
                }
            }
            // A null or empty token and a null phone number become empty strings; role 2 is sent
            // with every traffic request.
            return builder.ticket(TextUtils.isEmpty(DidiSCTXRoutePassenger.this.token) ? "" : DidiSCTXRoutePassenger.this.token).role(2).phoneNum(DidiSCTXRoutePassenger.this.phoneNum == null ? "" : DidiSCTXRoutePassenger.this.phoneNum).imei(NavigationGlobal.getDdfp()).build().toByteArray();
        }
    };

    /**
     * Receives the route start, pickup and destination after a new route is drawn. passPointInfo
     * is non-null only for cheaper-carpool orders at stage 4, where it is the reply's last pass
     * point.
     */
    public interface DidiSctxRouteChangeCallback {
        void onRouteChanged(LatLng start, LatLng pickup, LatLng dest, PassPointInfo passPointInfo);
    }

    /**
     * Receives the pass points from every route reply that passes the ret check, minus the last
     * one, which setOrderRouteResponse keeps back.
     */
    public interface DidiSctxRoutePassPointInfoCallback {
        void onPassPointInfo(List<PassPointInfo> list);
    }

    /**
     * A null context or mapView is only logged and reported; setup then goes on. Setup order
     * matters: NetUtils and the logger get the context first, and NavigationGlobal.appContext is
     * set before the navigationer is constructed.
     */
    public DidiSCTXRoutePassenger(Context context, MapView mapView, String phoneNum) {
        if (context == null || mapView == null) {
            SystemUtils.log(6, "passenger_sctx", "Passenger init context or mapView = null", null);
            NavUserDataManager.getInstance().report(NavUserDataManager.SctxPassengerParam.init, "Passenger init context or mapView = null");
        }
        this.context = context;
        NetUtils.init(this.context);
        initLogger(phoneNum);
        this.mapView = mapView;
        this.phoneNum = phoneNum;
        NavigationGlobal.appContext = this.context.getApplicationContext();
        this.navigationer = new DidiPassengerNavigationer(this.context);
        this.navigationer.setPhoneNum(phoneNum);
        this.navigationer.setMapView(this.mapView);
        this.navigationer.setShowCamera(false);
        this.navigationer.setShowCrossEnlarge(false);
        this.navigationer.setUseDefaultRes(true);
        this.navigationer.setAutoChooseRoute(true);
        this.navigationer.setMaxZoomLevel(10);
        // These are static settings, so they apply to all navigation in the process, not just to
        // this instance.
        NavigationConfiguration.logLevel = 2;
        NavigationConfiguration.debugMode = false;
        NavigationConfiguration.simulateMode = false;
        // The traffic-event flag is read once here; later changes to the remote switch take effect
        // only in a new instance.
        this.trafficEventEnabled = HawaiiApolloTools.isTrafficEventShown();
        // Supplies a fresh snapshot for monitor reports each time it is asked. Fields stay at
        // their defaults when there is no order, marker, marker position or driver location yet.
        this.navigationer.setParamsGetter(new DidiPassengerNavigationer.IParamsGetter() {
            @Override
            public final MonitorCenter.MonitorOmegaParams getParams() {
                MonitorCenter.MonitorOmegaParams params = new MonitorCenter.MonitorOmegaParams();
                if (DidiSCTXRoutePassenger.this.orderInfo != null) {
                    params.orderId = DidiSCTXRoutePassenger.this.orderInfo.orderId;
                    params.tripStep = DidiSCTXRoutePassenger.this.orderInfo.orderStage;
                    params.productId = DidiSCTXRoutePassenger.this.orderInfo.bizType;
                }
                if (DidiSCTXRoutePassenger.this.navigationer != null) {
                    Marker marker = DidiSCTXRoutePassenger.this.navigationer.getMarker();
                    if (marker != null) {
                        LatLng latLng = marker.getPosition();
                        if (latLng != null) {
                            params.driverLat = latLng.latitude;
                            params.driverLng = latLng.longitude;
                        }
                    }
                    params.routeId = DidiSCTXRoutePassenger.this.navigationer.getCurrentRouteId();
                }
                if (DidiSCTXRoutePassenger.this.driverLocation != null) {
                    params.oraDriverLat = DidiSCTXRoutePassenger.this.driverLocation.latitude;
                    params.oraDriverLng = DidiSCTXRoutePassenger.this.driverLocation.longitude;
                }
                return params;
            }
        });
        this.navigationer.logMessage("DidiSCTXRoutePassenger init called－Hawaii, mUserId(" + this.userId + ")", true);
    }

    /**
     * Uses logPrefix as the log file name prefix and installs a logger that writes every message
     * to that file, whatever its level, for all navigation wrapper logging.
     */
    private void initLogger(String logPrefix) {
        LoggerHelper.setFileNamePrefix(logPrefix);
        LoggerHelper.init(this.context);
        this.navigationLogger = new NavigationLogger() {
            @Override
            public final void log(int level, String msg) {
                LoggerHelper.writeToFile(msg);
            }
        };
        NavigationWrapperUtil.setLogger(this.navigationLogger);
    }

    /**
     * Adds 100 to the bottom padding before handing it on: for example, margins 10,10,20,30 become
     * setPadding(10, 10, 20, 130). The log line shows the values the caller passed.
     */
    public final void setNavigationLineMargin(int left, int right, int top, int bottom) {
        this.navigationer.setPadding(left, right, top, bottom + 100);
        logApiCall("setNavigationLineMargin called, left,right,top,bottom(" + left + "," + right + "," + top + "," + bottom + ")");
    }

    public final void setCarMarkerBitmap(BitmapDescriptor bmpDes) {
        this.navigationer.setCarMarkerBitmap(bmpDes);
        logApiCall("setCarMarkerBitmap called");
    }

    public final void setCarAnimateDuration(int duration) {
        this.navigationer.setCarAnimateDuration(duration);
        logApiCall("setCarAnimateDuration called");
    }

    /**
     * Replaces any earlier callback; it is invoked only after setRouteData succeeds for a new
     * route id.
     */
    public final void setRouteChangeCallback(DidiSctxRouteChangeCallback didiSctxRouteChangeCallback) {
        this.routeChangeCallback = didiSctxRouteChangeCallback;
        logApiCall("setRouteChangeCallback called");
    }

    public final void setPassPointInfoCallback(DidiSctxRoutePassPointInfoCallback didiSctxRoutePassPointInfoCallback) {
        this.passPointInfoCallback = didiSctxRoutePassPointInfoCallback;
    }

    /**
     * Map traffic is turned off only at stage 3 when the traffic-light switch is on. Stage 4 gives
     * true, and so does stage 3 with the switch off. hide turns it back on.
     */
    private void updateMapTraffic(int orderStage) {
        boolean enabled = orderStage != 3 || !HawaiiApolloTools.isTrafficLightEnabled();
        if (this.mapView != null) {
            this.navigationer.setMapTrafficEnabled(this.mapView.getMap(), enabled);
        }
    }

    /**
     * Records a new order state. An empty orderId still reaches the navigationer through
     * setOrderId but is otherwise rejected, and the previous orderInfo stays. Unlike the Ex
     * overloads, a stage change does not clear the drawn route or routeDbId, and travelId,
     * lastOrderId and orderProperty are left untouched.
     */
    public final void setOrderProperty(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderGetonPosition, LatLng orderDestPosition, String token, long driverId) {
        if (this.navigationer != null) {
            this.navigationer.setOrderId(orderId);
        }
        if (TextUtils.isEmpty(orderId)) {
            navigationer.logMessage("Passenger setOrderProperty orderId is empty", true);
            NavUserDataManager.getInstance().report(NavUserDataManager.SctxPassengerParam.setOrderProperty, "Passenger setOrderProperty orderId is empty");
            return;
        }
        // The page-show event fires when the stage changes to 3 or 4, or when the first order
        // arrives already at 3 or 4; repeating the same stage does not fire it again.
        if (this.orderInfo != null) {
            if (this.orderInfo.orderStage != orderStage && (orderStage == 3 || orderStage == 4)) {
                trackPickupPageShow(orderId, orderStage, "");
            }
        } else if (orderStage == 3 || orderStage == 4) {
            trackPickupPageShow(orderId, orderStage, "");
        }
        updateMapTraffic(orderStage);
        // bizType is kept as its decimal string, which getOrderRouteRequest later parses back with
        // Integer.valueOf.
        this.orderInfo = new NavigationExtendInfo(orderId, Integer.toString(bizType), orderStage);
        this.navigationer.setExtendInfo(this.orderInfo);
        this.token = token;
        this.driverId = driverId;
        this.orderStartPosition = orderStartPosition;
        this.orderGetonPosition = orderGetonPosition;
        this.orderDestPosition = orderDestPosition;
        navigationer.logMessage("setOrderProperty-called, orderid(" + orderId + "),bizType(" + bizType + "),orderStage(" + orderStage + ")", true);
        navigationer.logMessage("setOrderProperty-orderStartPosition(" + orderStartPosition + "),orderGetonPostion(" + orderGetonPosition + "),orderDestPosition(" + orderDestPosition + ")", true);
        // The token is never logged, only whether it is empty or set.
        navigationer.logMessage("setOrderProperty-token(" + (TextUtils.isEmpty(token) ? "empty" : "set") + "),driverId(" + driverId + ")", true);
    }

    /**
     * Like setOrderProperty, but also stores travelId, lastOrderId and the sync trip type. It does
     * not assign orderProperty, so a property set earlier by the twelve-argument overload is still
     * used in requests.
     */
    public final void setOrderPropertyEx(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderGetonPosition, LatLng orderDestPosition, String token, long driverId, String travelId, String lastOrderId, PsgSyncTripType tripType) {
        // The trip type is stored before the orderId check, so it stays even when the call is
        // rejected for an empty orderId.
        this.syncTripType = tripType;
        if (this.syncTripType != null) {
            navigationer.logMessage("setOrderPropertyEX - this is a cheaper carpool order", true);
        }
        if (this.navigationer != null) {
            this.navigationer.setOrderId(orderId);
            this.navigationer.setSyncTripType(tripType);
        }
        if (TextUtils.isEmpty(orderId)) {
            navigationer.logMessage("Passenger-setOrderPropertyEX() orderId is empty", true);
            NavUserDataManager.getInstance().report(NavUserDataManager.SctxPassengerParam.setOrderProperty, "Passenger-setOrderPropertyEX() orderId is empty");
            return;
        }
        if (this.orderInfo != null) {
            // When the stage changes to 3 or 4, the old route overlays and routeDbId are cleared,
            // so the next request does not carry the old route's database id and the old route is
            // not left drawn.
            if (this.orderInfo.orderStage != orderStage && (orderStage == 3 || orderStage == 4)) {
                this.navigationer.resetRouteOverlay();
                this.navigationer.destroyOverlay();
                this.routeDbId = 0;
                trackPickupPageShow(orderId, orderStage, travelId);
                if (this.navigationer != null) {
                    this.navigationer.logMessage("****** setOrderPropertyEx()-order stage changed form pickup to onTrip! clear route and routeDbId ******", true);
                }
            }
        } else if (orderStage == 3 || orderStage == 4) {
            trackPickupPageShow(orderId, orderStage, travelId);
        }
        updateMapTraffic(orderStage);
        this.orderInfo = new NavigationExtendInfo(orderId, Integer.toString(bizType), orderStage);
        this.navigationer.setExtendInfo(this.orderInfo);
        this.token = token;
        this.driverId = driverId;
        this.travelId = travelId;
        this.lastOrderId = lastOrderId;
        this.orderStartPosition = orderStartPosition;
        this.orderGetonPosition = orderGetonPosition;
        this.orderDestPosition = orderDestPosition;
        navigationer.logMessage("setOrderPropertyEX-called, orderid(" + orderId + "),bizType(" + bizType + "),orderStage(" + orderStage + ")", true);
        navigationer.logMessage("setOrderPropertyEX-orderStartPosition(" + orderStartPosition + "),orderGetonPostion(" + orderGetonPosition + "),orderDestPosition(" + orderDestPosition + ")", true);
        navigationer.logMessage("setOrderPropertyEX-token(" + (TextUtils.isEmpty(token) ? "empty" : "set") + "),driverId(" + driverId + ")", true);
    }

    /**
     * Adds a PsgOrderProperty to the eleven-argument overload. The property supplies the user id,
     * fallback positions for null arguments, and the POI names and approach points used in
     * getOrderRouteRequest.
     */
    public final void setOrderPropertyEx(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderGetonPosition, LatLng orderDestPosition, String token, long driverId, String travelId, String lastOrderId, PsgSyncTripType tripType, PsgOrderProperty psgOrderProperty) {
        this.syncTripType = tripType;
        // Assigned even when the call is later rejected for an empty orderId, as is the trip type.
        this.orderProperty = psgOrderProperty;
        if (this.syncTripType != null) {
            navigationer.logMessage("setOrderPropertyEX - this is a cheaper carpool order", true);
        }
        if (this.navigationer != null) {
            this.navigationer.setOrderId(orderId);
            this.navigationer.setSyncTripType(tripType);
        }
        if (TextUtils.isEmpty(orderId)) {
            navigationer.logMessage("Passenger-setOrderPropertyEX() orderId is empty", true);
            NavUserDataManager.getInstance().report(NavUserDataManager.SctxPassengerParam.setOrderProperty, "Passenger-setOrderPropertyEX() orderId is empty");
            return;
        }
        if (this.orderInfo != null) {
            if (this.orderInfo.orderStage != orderStage && (orderStage == 3 || orderStage == 4)) {
                this.navigationer.resetRouteOverlay();
                this.navigationer.destroyOverlay();
                this.routeDbId = 0;
                trackPickupPageShow(orderId, orderStage, travelId);
                if (this.navigationer != null) {
                    this.navigationer.logMessage("****** setOrderPropertyEx()-order stage changed form pickup to onTrip! clear route and routeDbId ******", true);
                }
            }
        } else if (orderStage == 3 || orderStage == 4) {
            trackPickupPageShow(orderId, orderStage, travelId);
        }
        updateMapTraffic(orderStage);
        this.orderInfo = new NavigationExtendInfo(orderId, Integer.toString(bizType), orderStage);
        this.navigationer.setExtendInfo(this.orderInfo);
        this.token = token;
        // The user id is replaced only by a non-empty value from the property; otherwise the
        // earlier one stays.
        if (!(psgOrderProperty == null || TextUtils.isEmpty(psgOrderProperty.getUserId()))) {
            this.userId = psgOrderProperty.getUserId();
        }
        this.driverId = driverId;
        this.travelId = travelId;
        this.lastOrderId = lastOrderId;
        this.orderStartPosition = orderStartPosition;
        this.orderGetonPosition = orderGetonPosition;
        this.orderDestPosition = orderDestPosition;
        // Missing positions fall back to the points carried by the order property
        if (this.orderStartPosition == null && this.orderProperty != null && this.orderProperty.getOrderStartPoint() != null) {
            // Converter.convert turns the property's common-model LatLng into the map model LatLng
            // used by the rest of this class.
            com.didi.common.map.model.LatLng startPoint = this.orderProperty.getOrderStartPoint().pointLatLng;
            if (startPoint != null) {
                this.orderStartPosition = Converter.convert(startPoint);
            }
        }
        if (this.orderGetonPosition == null && this.orderProperty != null && this.orderProperty.getOrderGetOnPoint() != null) {
            com.didi.common.map.model.LatLng pickupPoint = this.orderProperty.getOrderGetOnPoint().pointLatLng;
            if (pickupPoint != null) {
                this.orderGetonPosition = Converter.convert(pickupPoint);
            }
        }
        if (this.orderDestPosition == null && this.orderProperty != null && this.orderProperty.getOrderDestPoint() != null) {
            com.didi.common.map.model.LatLng destPoint = this.orderProperty.getOrderDestPoint().pointLatLng;
            if (destPoint != null) {
                this.orderDestPosition = Converter.convert(destPoint);
            }
        }
        // These log lines print the passed arguments, so positions filled in from the property do
        // not appear in them.
        navigationer.logMessage("setOrderPropertyEX-called, orderid(" + orderId + "),bizType(" + bizType + "),orderStage(" + orderStage + ")", true);
        navigationer.logMessage("setOrderPropertyEX-orderStartPosition(" + orderStartPosition + "),orderGetonPostion(" + orderGetonPosition + "),orderDestPosition(" + orderDestPosition + ")", true);
        navigationer.logMessage("setOrderPropertyEX-token(" + (TextUtils.isEmpty(token) ? "empty" : "set") + "),driverId(" + driverId + ")", true);
    }

    /**
     * Maps stage 3 to trip_step 0, stage 4 to 2 and any other stage to 1, then sends the event
     * only when the remote reporting switch is on; travelId may be null here.
     */
    private void trackPickupPageShow(String orderId, int orderStage, String travelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("trip_step", Integer.valueOf(orderStage == 3 ? 0 : orderStage == 4 ? 2 : 1));
        params.put("timestamp", Long.valueOf(System.currentTimeMillis()));
        params.put("map_type", 1);
        params.put("travelid", travelId);
        if (HawaiiApolloTools.isOmegaReportEnabled()) {
            Omega.trackEvent("com_map_InTripPickupPage_sw", params);
        }
    }

    /**
     * Acts only on MSG_TYPE_CHEAPER_CARPOOL_LINE_CONFIRM and ignores null and every other type.
     * The waiting flag is cleared before refreshRoute so that the refresh is not held back waiting
     * for confirmation.
     */
    public final void handleBusinessMsg(PsgBusinessMsgType msgType) {
        if (msgType != null) {
            switch (msgType) {
                case MSG_TYPE_CHEAPER_CARPOOL_LINE_CONFIRM:
                    if (this.navigationer != null) {
                        this.navigationer.setWaitingLineConfirm(false);
                        this.navigationer.refreshRoute();
                    }
                    if (this.navigationer != null) {
                        this.navigationer.logMessage("****** handleBusinessMsg : cheaper carpool line confirm ******", true);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Starts navigation once for a valid order. It needs orderInfo with a non-empty orderId and
     * bizType. A call while already shown only logs, while a call with a bad order also reports an
     * error.
     */
    public final void show() {
        navigationer.logMessage("Passenger show start mIsShown:" + this.shown, true);
        if (this.orderInfo == null || TextUtils.isEmpty(this.orderInfo.orderId) || TextUtils.isEmpty(this.orderInfo.bizType) || this.shown) {
            if (this.orderInfo == null) {
                navigationer.logInfo("Passenger show mOrder: null");
            } else {
                navigationer.logInfo("Passenger show orderId:" + this.orderInfo.orderId + " bizType:" + this.orderInfo.bizType);
            }
            if (!this.shown) {
                NavUserDataManager.getInstance().report(NavUserDataManager.SctxPassengerParam.show, "Passenger show order is error");
                return;
            }
            return;
        }
        this.navigationer.setNavigationVisible(true);
        this.navigationer.setOrderStartPosition(this.orderStartPosition);
        // parseTrajPoints draws only while shown, so a trajectory parsed before show is drawn
        // here.
        if (this.trajPoints != null && this.trajPoints.size() > 0) {
            drawTrajLine();
        }
        // The route is unhidden before navigation starts. shown is set before startNavi so
        // that responses arriving meanwhile are drawn.
        this.navigationer.setRouteHidden(false);
        // In googleMapMode the route gets a fixed dark colour.
        if (this.googleMapMode) {
            this.navigationer.setRouteColor(Color.parseColor("#4A4C5B"));
        }
        this.navigationer.setMaxZoomLevel(10);
        this.shown = true;
        this.navigationer.startNavi();
        // The attach callback is installed after startNavi; every attach result is logged, and
        // only invalid ones are reported as map-match failures.
        this.navigationer.setAttachRouteCallback(new AttachRouteCallback() {
            @Override
            public final void onAttachResult(NavigationAttachResult navigationAttachResult) {
                if (navigationAttachResult != null) {
                    LoggerHelper.logInfo("isValidAttach=" + navigationAttachResult.isValidAttach + " | srcLocation=" + (navigationAttachResult.srcLocation != null ? navigationAttachResult.srcLocation.toString() : "null") + " | attachedLocation=" + (navigationAttachResult.attachedLocation != null ? navigationAttachResult.attachedLocation.toString() : "null"));
                    if (!navigationAttachResult.isValidAttach) {
                        DidiSCTXRoutePassenger.this.reportMapMatchFail();
                    }
                }
            }
        });
    }

    /**
     * Missing order data becomes empty strings, and trip_step uses getTripStep, so any stage other
     * than 3 or 4 reports -1.
     */
    private void reportMapMatchFail() {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", this.orderInfo != null ? this.orderInfo.bizType : "");
        params.put("travelid", TextUtils.isEmpty(this.travelId) ? "" : this.travelId);
        params.put("trip_step", Integer.valueOf(getTripStep()));
        params.put("timestamp", Long.valueOf(System.currentTimeMillis()));
        params.put("map_type", 1);
        params.put("order_id", this.orderInfo != null ? this.orderInfo.orderId : "");
        if (HawaiiApolloTools.isOmegaReportEnabled()) {
            Omega.trackEvent("com_map_PassengerMapMatch_fail", params);
        }
    }

    /**
     * Undoes show: it removes the marker, stops navigation, removes overlays and the trajectory
     * line, and turns map traffic back on. Clearing shown last also makes a pending delayed
     * location handler skip its work.
     */
    public final void hide() {
        navigationer.logMessage("Passenger hide sctx", true);
        if (!(this.navigationer == null || this.navigationer.getMarker() == null)) {
            this.navigationer.getMarker().remove();
        }
        this.navigationer.stopNavi();
        this.navigationer.setNavigationVisible(false);
        this.navigationer.removeOverlays();
        if (this.trajLine != null) {
            this.trajLine.remove();
            this.trajLine = null;
        }
        if (this.mapView != null && this.navigationer != null) {
            this.navigationer.setMapTrafficEnabled(this.mapView.getMap(), true);
        }
        this.shown = false;
    }

    public final boolean isShown() {
        return this.shown;
    }

    public final void setGoogleMapMode(boolean isOn) {
        this.googleMapMode = isOn;
    }

    /**
     * Serializes the route request from the current order state. The version field is written
     * several times and the last write wins. For example, with BEST_BOUND_SWITCH off it starts at
     * 2 with a trajectory; a non-empty travelId changes it to 4 and marks the order as carpool;
     * googleMapMode then changes it to 5.
     */
    public final byte[] getOrderRouteRequest() {
        navigationer.logMessage("Passenger getOrderRouteRequest called, orderid(" + (this.orderInfo == null ? "" : this.orderInfo.orderId) + ")", true);
        PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder().orderId(this.orderInfo == null ? "" : this.orderInfo.orderId).passengerId(TextUtils.isEmpty(this.userId) ? 0L : Long.parseLong(this.userId)).phoneNum("").OS(enumOSType.Android).driverId(this.driverId).curRouteId(this.navigationer.getCurrentRouteId()).curTrafficVersion(this.trafficVersion);
        // needGeo is updated only for net car platform orders. For other types it keeps its
        // previous value and noNeedGeo is not set.
        if (this.syncTripType == PsgSyncTripType.NET_CAR_PLATFORM_SYNC_TRIP) {
            if (!HawaiiApolloTools.isNetCarPlatformRouteShown()) {
                this.needGeo = false;
                builder = builder.noNeedGeo(Boolean.TRUE);
            } else {
                builder = builder.noNeedGeo(Boolean.FALSE);
                this.needGeo = true;
            }
        }
        // With no order, bizType and orderStage are sent as 0 and orderId as an empty string.
        int bizType = this.orderInfo == null ? 0 : Integer.valueOf(this.orderInfo.bizType);
        PassengerOrderRouteReq.Builder builder2 = builder.bizType(bizType).orderStage(this.orderInfo != null ? this.orderInfo.orderStage : 0).imei("");
        // With BEST_BOUND_SWITCH on, no trajectory is asked for, which matches parseTrajPoints
        // ignoring trajectories under the same switch.
        if (DidiSCTXConfig.BEST_BOUND_SWITCH) {
            builder2 = builder2.version("4").isNeedTraj(Boolean.FALSE);
        } else {
            builder2 = builder2.version("2").isNeedTraj(Boolean.TRUE);
        }
        PassengerOrderRouteReq.Builder builder3 = builder2.isCarpool(Boolean.FALSE);
        if (!TextUtils.isEmpty(this.travelId)) {
            if (this.navigationer != null) {
                this.navigationer.logMessage("****** getOrderRouteRequest-mTravelId not empty:this is a carpool order->mTravelId = " + this.travelId + " ******", true);
            }
            PassengerOrderRouteReq.Builder version = builder3.version("4");
            // A non-zero routeDbId, kept from a downgraded reply, is sent back so the server can
            // keep serving that route.
            if (this.routeDbId != 0) {
                if (this.navigationer != null) {
                    this.navigationer.logMessage("****** getOrderRouteRequest-mRouteDbId not 0 : this is a carpool down grade order->mRouteDbId = " + this.routeDbId + " ******", true);
                }
                version = version.routeDbId(this.routeDbId);
            }
            builder3 = version.travelId(this.travelId).isCarpool(Boolean.TRUE);
        }
        if (!TextUtils.isEmpty(this.lastOrderId)) {
            builder3 = builder3.lastOrderId(this.lastOrderId);
        }
        PassengerOrderRouteReq.Builder builder4 = builder3.timestamp(System.currentTimeMillis());
        // The pickup point is narrowed to float; the POI name, id and choose flag are added only
        // when the order property has a get-on point.
        if (this.orderGetonPosition != null) {
            DoublePoint.Builder geoPoint = new DoublePoint.Builder();
            geoPoint.lat((float) this.orderGetonPosition.latitude);
            geoPoint.lng((float) this.orderGetonPosition.longitude);
            if (this.orderProperty != null && this.orderProperty.getOrderGetOnPoint() != null) {
                PsgSyncTripOdPoint pickupEndPoint = this.orderProperty.getOrderGetOnPoint();
                geoPoint.name(pickupEndPoint.pointPoiName);
                geoPoint.UID(pickupEndPoint.pointPoiId);
                geoPoint.chooseFlag(pickupEndPoint.pointChooseFlag);
            }
            builder4 = builder4.pickupEndPoint(geoPoint.build());
        }
        if (this.orderDestPosition != null) {
            DoublePoint.Builder geoPoint2 = new DoublePoint.Builder();
            geoPoint2.lat((float) this.orderDestPosition.latitude);
            geoPoint2.lng((float) this.orderDestPosition.longitude);
            if (this.orderProperty != null && this.orderProperty.getOrderDestPoint() != null) {
                PsgSyncTripOdPoint orderEndPoint = this.orderProperty.getOrderDestPoint();
                geoPoint2.name(orderEndPoint.pointPoiName);
                geoPoint2.UID(orderEndPoint.pointPoiId);
                geoPoint2.chooseFlag(orderEndPoint.pointChooseFlag);
            }
            builder4 = builder4.orderEndPoint(geoPoint2.build());
        } else {
            DoublePoint.Builder geoPoint3 = new DoublePoint.Builder();
            geoPoint3.lat(0.0f);
            geoPoint3.lng(0.0f);
            builder4 = builder4.orderEndPoint(geoPoint3.build());
        }
        // Null entries are skipped, entries without coordinates are sent with only their POI
        // fields, and an empty property list still sends an empty odPoints list.
        if (!(this.orderProperty == null || this.orderProperty.getOrderApproachPoints() == null)) {
            List<PsgSyncTripOdPoint> odPointList = this.orderProperty.getOrderApproachPoints();
            List<OdPoint> list = new ArrayList<>();
            if (odPointList.size() > 0) {
                for (PsgSyncTripOdPoint odPoint : odPointList) {
                    OdPoint.Builder builder5 = new OdPoint.Builder();
                    DoublePoint.Builder builder6 = new DoublePoint.Builder();
                    if (odPoint != null) {
                        builder6.name(odPoint.pointPoiName);
                        builder6.UID(odPoint.pointPoiId);
                        builder6.chooseFlag(odPoint.pointChooseFlag);
                        if (odPoint.pointLatLng != null) {
                            builder6.lat((float) odPoint.pointLatLng.latitude);
                            builder6.lng((float) odPoint.pointLatLng.longitude);
                        }
                        builder5.point(builder6.build());
                        list.add(builder5.build());
                    }
                }
            }
            builder4 = builder4.odPoints(list);
        }
        // A null token does not stop the request; it is built without a token and the gap is
        // reported.
        if (this.token != null) {
            builder4 = builder4.token(this.token);
        } else {
            navigationer.logMessage("getOrderRouteRequest() error: mToken is null", true);
            NavUserDataManager.getInstance().report(NavUserDataManager.SctxPassengerParam.getOrderReq, "Passenger setOrderRouteResponse mToken is null");
        }
        // The first request latches the order bizType as psgBizType; later orders with another
        // bizType keep the first value unless setPsgBizType is called.
        if (this.psgBizType < 0) {
            this.psgBizType = bizType;
        }
        builder4 = builder4.didiVersion(this.didiVersion == null ? "" : this.didiVersion).psgBizType(this.psgBizType);
        if (this.googleMapMode) {
            builder4 = builder4.version("5").sdkmaptype("google").productId(this.productId).countryId(this.countryId);
        } else {
            builder4 = builder4.sdkmaptype("didi");
        }
        return builder4.build().toByteArray();
    }

    /**
     * Stage 3 gives 0 and stage 4 gives 2, but any other stage or no order gives -1, whereas
     * trackPickupPageShow sends 1 for other stages.
     */
    private int getTripStep() {
        if (this.orderInfo != null) {
            return this.orderInfo.orderStage == 3 ? 0 : this.orderInfo.orderStage == 4 ? 2 : -1;
        }
        return -1;
    }

    /**
     * Applies one route reply. It records trafficVersion, ret, routeDbId and downGrade, then stops
     * unless ret is 0 or 30051. Next it reports pass points and either draws a new route or
     * refreshes traffic for the current one. Last, it moves the driver marker and stores eta and
     * distance.
     */
    public final void setOrderRouteResponse(byte[] response) {
        if (this.navigationer == null) {
            navigationer.logMessage("Passenger setOrderRouteResponse failed: navigationer is null", true);
            return;
        }
        navigationer.logMessage("Passenger setOrderRouteResponse called, data len(" + (response == null ? "" : Integer.valueOf(response.length)) + "), BEST_BOUND_SWITCH(" + DidiSCTXConfig.BEST_BOUND_SWITCH + ")", true);
        if (response == null || response.length == 0) {
            navigationer.logMessage("Passenger setOrderRouteResponse error 1", true);
            NavUserDataManager.getInstance().report(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse data is null");
            return;
        }
        MapPassengeOrderRouteRes resOrderRouteResponse;
        // Both tracking maps are built, and their first-time flags consumed, before parsing, so a
        // reply that fails to parse still uses up the first_time 1 value.
        Map<String, Object> mapOne = new HashMap<>();
        mapOne.put("order_id", this.orderInfo == null ? "order is null" : this.orderInfo.orderId);
        mapOne.put("travelid", TextUtils.isEmpty(this.travelId) ? "" : this.travelId);
        if (this.firstGetRoute) {
            this.firstGetRoute = false;
            mapOne.put("first_time", 1);
        } else {
            mapOne.put("first_time", 0);
        }
        Map<String, Object> mapTwo = new HashMap<>();
        mapTwo.put("order_id", this.orderInfo == null ? "order is null" : this.orderInfo.orderId);
        mapTwo.put("travelid", TextUtils.isEmpty(this.travelId) ? "" : this.travelId);
        if (this.firstDrawRoute) {
            this.firstDrawRoute = false;
            mapTwo.put("first_time", 1);
        } else {
            mapTwo.put("first_time", 0);
        }
        // Per-reply flags are reset before parsing, so a failed parse leaves avoidCircleRoute
        // false and routeResponseRet -1.
        this.avoidCircleRoute = false;
        this.routeResponseRet = -1;
        try {
            resOrderRouteResponse = new Wire().parseFrom(response, MapPassengeOrderRouteRes.class);
        } catch (InvalidProtocolBufferException e) {
            navigationer.logMessage("Passenger setOrderRouteResponse error 2-1", true);
            e.printStackTrace();
            NavUserDataManager.getInstance().report(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse pb parse exception");
            return;
        } catch (Exception e) {
            navigationer.logMessage("Passenger setOrderRouteResponse error 2-2", true);
            e.printStackTrace();
            NavUserDataManager.getInstance().report(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse io exception");
            return;
        }
        // trafficVersion and ret are stored even when ret later turns out to be an error.
        if (!(resOrderRouteResponse == null || resOrderRouteResponse.trafficVersion == null)) {
            this.trafficVersion = resOrderRouteResponse.trafficVersion.longValue();
        }
        if (!(resOrderRouteResponse == null || resOrderRouteResponse.ret == null)) {
            this.routeResponseRet = resOrderRouteResponse.ret.intValue();
        }
        // The inherit-failure tip is posted as a short toast on the main thread whenever the reply
        // carries one, whatever ret is.
        if (!(resOrderRouteResponse == null || TextUtils.isEmpty(resOrderRouteResponse.inheritFailedTips))) {
            final String tips = resOrderRouteResponse.inheritFailedTips;
            if (this.context != null) {
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showShortInfo(DidiSCTXRoutePassenger.this.context, tips);
                    }
                });
            }
        }
        // Example: routeDbId 123 with travelId "t1" gives downGrade true, and 123 is sent in the
        // next request. routeDbId 0, or an empty travelId, gives false, but routeDbId is still
        // overwritten. A reply without routeDbId leaves the old routeDbId and sets downGrade
        // false.
        if (resOrderRouteResponse == null || resOrderRouteResponse.routeDbId == null) {
            this.downGrade = false;
        } else {
            this.routeDbId = resOrderRouteResponse.routeDbId.longValue();
            if (this.routeDbId == 0 || TextUtils.isEmpty(this.travelId)) {
                this.downGrade = false;
            } else {
                this.downGrade = true;
                if (this.navigationer != null) {
                    this.navigationer.logMessage("********* setOrderRouteResponse-routeDbId not 0 : down grade ,mRouteDbId: " + this.routeDbId + " | mTravelId = " + this.travelId + "***************", true);
                }
            }
        }
        // Traffic events are forwarded here, before the ret check, for stage 4 orders with events
        // enabled.
        if (resOrderRouteResponse != null && resOrderRouteResponse.trafficEvent != null && this.trafficEventEnabled && this.orderInfo != null && this.orderInfo.orderStage == 4) {
            this.navigationer.setNavigationEventBytes(resOrderRouteResponse.trafficEvent.toByteArray());
        }
        // A null or 0 routeId is reported with the driver point, ret and msg, using placeholder
        // strings for whichever of them is missing.
        if (resOrderRouteResponse != null && (resOrderRouteResponse.routeId == null || resOrderRouteResponse.routeId.longValue() == 0)) {
            Map<String, Object> errorParams = new HashMap<>();
            errorParams.put("travel_id", TextUtils.isEmpty(this.travelId) ? "" : this.travelId);
            errorParams.put("order_id", this.orderInfo == null ? "" : this.orderInfo.orderId);
            if (this.firstEmptyRoute) {
                this.firstEmptyRoute = false;
                errorParams.put("first_time", 1);
            } else {
                errorParams.put("first_time", 0);
            }
            errorParams.put("map_type", "didi");
            errorParams.put("trip_step", this.orderInfo == null ? "order is null" : Integer.valueOf(this.orderInfo.orderStage));
            if (resOrderRouteResponse.driverPoint == null) {
                errorParams.put("lat", "res or res.driverPoint is null");
                errorParams.put("lng", "res or res.driverPoint is null");
            } else {
                errorParams.put("lat", resOrderRouteResponse.driverPoint.lat);
                errorParams.put("lng", resOrderRouteResponse.driverPoint.lng);
            }
            if (resOrderRouteResponse.ret == null) {
                errorParams.put("errorcode", "res or res.ret is null");
            } else {
                errorParams.put("errorcode", resOrderRouteResponse.ret);
            }
            if (resOrderRouteResponse.msg == null) {
                errorParams.put("errmsg", "res or res.msg is null");
            } else {
                errorParams.put("errmsg", resOrderRouteResponse.msg);
            }
            if (HawaiiApolloTools.isOmegaReportEnabled()) {
                Omega.trackEvent("com_home_carpool_sctx_passenger_response", errorParams);
            }
        }
        if (resOrderRouteResponse == null || resOrderRouteResponse.ret == null) {
            navigationer.logMessage("Passenger setOrderRouteResponse error 3-1,[ res == null || res.ret= null]", true);
            NavUserDataManager.getInstance().report(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse pb [res == null || res.ret= null]");
            return;
        }
        // Only ret 0 and ret 30051 go on to draw; any other code stops after the bookkeeping
        // above.
        if (resOrderRouteResponse.ret.intValue() != 0 && resOrderRouteResponse.ret.intValue() != 30051) {
            navigationer.logMessage("Passenger setOrderRouteResponse error 3-2,[res =" + resOrderRouteResponse.ret + "]", true);
            return;
        }
        navigationer.logMessage("Passenger setOrderRouteResponse routeid(" + resOrderRouteResponse.routeId + "), currentRouteId(" + navigationer.getCurrentRouteId() + ")", true);
        List<PassPointInfo> passPointList = new ArrayList<>();
        List<OdPoint> odPoints = resOrderRouteResponse.odPoints;
        // Each non-null point with coordinates becomes a PassPointInfo; lat and lng are set only
        // when both are present, and the other fields only when the reply has them.
        if (odPoints != null) {
            for (int i = 0; i < odPoints.size(); i++) {
                OdPoint odPoint = odPoints.get(i);
                if (odPoint != null && odPoint.point != null) {
                    PassPointInfo passPoint = new PassPointInfo();
                    if (odPoint.orderId != null) {
                        passPoint.setOrderId(odPoint.orderId.longValue());
                    }
                    if (odPoint.odType != null) {
                        passPoint.setOdType(odPoint.odType.intValue());
                    }
                    if (!(odPoint.point.lat == null || odPoint.point.lng == null)) {
                        passPoint.setLat((double) odPoint.point.lat.floatValue());
                        passPoint.setLng(odPoint.point.lng.floatValue());
                    }
                    if (odPoint.pointType != null) {
                        passPoint.setPointType(odPoint.pointType.intValue());
                    }
                    if (odPoint.circleIndex != null) {
                        passPoint.setCircleIndex(odPoint.circleIndex.intValue());
                    }
                    if (odPoint.radius_m != null) {
                        passPoint.setCircleRadius(odPoint.radius_m.floatValue());
                    }
                    if (!(odPoint.circleCenter == null || odPoint.circleCenter.lat == null || odPoint.circleCenter.lng == null)) {
                        passPoint.setCircleCenter(new com.didi.common.map.model.LatLng(odPoint.circleCenter.lat.floatValue(), odPoint.circleCenter.lng.floatValue()));
                    }
                    passPoint.setPointAddressName(odPoint.point.name);
                    passPointList.add(passPoint);
                }
            }
        }
        // The last pass point is held back. With three points, the callback gets the first two,
        // and the third is passed to setRouteDataWithInfo and onRouteChanged for cheaper-carpool
        // stage 4 orders. The callback still runs when the list is empty.
        PassPointInfo lastPassPointInfo = null;
        if (!passPointList.isEmpty()) {
            lastPassPointInfo = passPointList.remove(passPointList.size() - 1);
        }
        if (this.passPointInfoCallback != null) {
            this.passPointInfoCallback.onPassPointInfo(passPointList);
        }
        if (resOrderRouteResponse.guidePointCopywriting != null) {
            this.guidePointCopywriting = resOrderRouteResponse.guidePointCopywriting.utf8();
        }
        boolean needDelay = false;
        // A new route is a non-null, non-zero routeId different from the current one; -2 therefore
        // counts as new. An existing route and its trajectory are cleared first, so the two are
        // never drawn together.
        if (resOrderRouteResponse.routeId != null && resOrderRouteResponse.routeId.longValue() != this.navigationer.getCurrentRouteId() && resOrderRouteResponse.routeId.longValue() != 0) {
            if (this.navigationer.getCurrentRouteId() != 0) {
                if (this.trajLine != null) {
                    this.trajLine.remove();
                    this.trajLine = null;
                }
                this.navigationer.clearRoute();
            }
            // At stage 3, a routeId of -2 sets avoidCircleRoute and resets the route overlay, so
            // later positions slide rather than being matched to a route.
            if (!(this.orderInfo == null || this.orderInfo.orderStage != 3 || HawaiiApolloTools.isAvoidCircleRouteDisabled() || resOrderRouteResponse.routeId.longValue() != -2)) {
                showDebugToast("触发防兜圈,routeId = " + resOrderRouteResponse.routeId);
                this.avoidCircleRoute = true;
                this.navigationer.resetRouteOverlay();
                this.navigationer.logMessage("1.avoid car circle route flag is true", true);
            }
            mapOne.put("route_id", resOrderRouteResponse.routeId);
            mapOne.put("effectiveness", 1);
            mapOne.put("map_type", 1);
            mapOne.put("is_have_route", 1);
            mapOne.put("trip_step", Integer.valueOf(getTripStep()));
            mapOne.put("timestamp", Long.valueOf(System.currentTimeMillis()));
            if (HawaiiApolloTools.isOmegaReportEnabled()) {
                Omega.trackEvent("com_map_PassengerGetRoute_sw", mapOne);
            }
            mapTwo.put("route_id", resOrderRouteResponse.routeId);
            mapTwo.put("success", 1);
            mapTwo.put("fail_info", "no fail info");
            mapTwo.put("map_type", 1);
            mapTwo.put("trip_step", Integer.valueOf(getTripStep()));
            mapTwo.put("timestamp", Long.valueOf(System.currentTimeMillis()));
            if (HawaiiApolloTools.isOmegaReportEnabled()) {
                Omega.trackEvent("com_map_PassengerDrawRoute_sw", mapTwo);
            }
            // Returns the first trajectory point, or null when BEST_BOUND_SWITCH is on or there is
            // no base point; a null result falls back to the route's first point for the callback.
            LatLng startDRPs = parseTrajPoints(resOrderRouteResponse.trajPoints);
            boolean success;
            // Only cheaper-carpool orders at stage 4 pass the held-back last pass point along with
            // the route data.
            if (this.syncTripType == null || this.syncTripType != PsgSyncTripType.CHEAPER_CARPOOL_SYNC_TRIP || this.orderInfo.orderStage != 4) {
                success = this.navigationer.setRouteData(resOrderRouteResponse, false);
            } else {
                String strInfo = lastPassPointInfo != null ? lastPassPointInfo.toString() : "";
                this.navigationer.logMessage("****** cheaper carpool order , lastPassPointInfo = " + strInfo + "******", true);
                success = this.navigationer.setRouteDataWithInfo(resOrderRouteResponse, false, lastPassPointInfo);
            }
            if (success) {
                this.navigationer.setRouteHidden(false);
            }
            if (success && this.routeChangeCallback != null) {
                if (startDRPs == null) {
                    startDRPs = this.navigationer.getRouteFirstPoint();
                }
                if (this.syncTripType == null || this.syncTripType != PsgSyncTripType.CHEAPER_CARPOOL_SYNC_TRIP || this.orderInfo.orderStage != 4) {
                    this.routeChangeCallback.onRouteChanged(startDRPs, this.navigationer.getPickupPosition(), this.navigationer.getRouteDestPoint(), null);
                } else {
                    this.routeChangeCallback.onRouteChanged(startDRPs, this.navigationer.getPickupPosition(), this.navigationer.getRouteDestPoint(), lastPassPointInfo);
                }
            }
            // When a route is in place after the update, the location is handled on a delayed
            // thread instead of at once.
            if (this.navigationer.getCurrentRouteId() != 0) {
                this.navigationer.onRouteUpdated();
                needDelay = true;
            }
            // Only the first navigation message of type 1 or 2 is delivered, and only when a
            // personal callback is set.
            if (!(resOrderRouteResponse.naviMsgs == null || resOrderRouteResponse.naviMsgs.size() <= 0 || this.personalCallback == null)) {
                for (int i = 0; i < resOrderRouteResponse.naviMsgs.size(); i++) {
                    RouteMsg msgInfo = resOrderRouteResponse.naviMsgs.get(i);
                    if (msgInfo != null && (msgInfo.type.intValue() == 1 || msgInfo.type.intValue() == 2)) {
                        this.personalCallback.onRouteResult(msgInfo.type, msgInfo.msgStr);
                        break;
                    }
                }
            }
        } else {
            // A routeId of 0 with no current route draws only the driver trajectory; an existing
            // route is left as it is.
            if (resOrderRouteResponse.routeId != null && resOrderRouteResponse.routeId.longValue() == 0) {
                navigationer.logMessage("Passenger setOrderRouteResponse else route null", true);
                if (this.navigationer.getCurrentRouteId() == 0 && resOrderRouteResponse.trajPoints != null && resOrderRouteResponse.trajPoints.base != null) {
                    navigationer.logMessage("Passenger setOrderRouteResponse else draw traj.size():" + resOrderRouteResponse.trajPoints.getSerializedSize(), true);
                    if (this.trajLine != null) {
                        this.trajLine.remove();
                        this.trajLine = null;
                    }
                    parseTrajPoints(resOrderRouteResponse.trajPoints);
                }
                navigationer.logMessage("Passenger setOrderRouteResponse error routeId:" + resOrderRouteResponse.routeId, true);
            }
            // This branch is reached with -2 when the current route id is already -2, so the
            // avoid-circle handling is applied again on repeated replies.
            if (!(this.orderInfo == null || this.orderInfo.orderStage != 3 || HawaiiApolloTools.isAvoidCircleRouteDisabled() || resOrderRouteResponse.routeId == null || resOrderRouteResponse.routeId.longValue() != -2)) {
                showDebugToast("触发防兜圈,routeId = " + resOrderRouteResponse.routeId);
                this.avoidCircleRoute = true;
                this.navigationer.resetRouteOverlay();
                this.navigationer.logMessage("2. avoid car circle route flag is true", true);
            }
            // Null traffic items are skipped here. The statuses are installed only when the
            // reply's routeId, as a string, equals the plan's route id, so traffic for another
            // route is dropped.
            if (resOrderRouteResponse.traffic != null && !resOrderRouteResponse.traffic.isEmpty()) {
                List<TrafficItem> trafficItems = resOrderRouteResponse.traffic;
                List<RouteGuidanceTrafficStatus> routeGuidanceTrafficStatusList = new ArrayList<>();
                for (TrafficItem trafficItem : trafficItems) {
                    RouteGuidanceTrafficStatus trafficStatus = new RouteGuidanceTrafficStatus();
                    if (trafficItem != null) {
                        trafficStatus.status = trafficItem.status;
                        trafficStatus.coorStart = trafficItem.startIndex;
                        trafficStatus.coorEnd = trafficItem.endIndex;
                        if (trafficItem.startPoint != null) {
                            trafficStatus.startPoint = new LatLng(trafficItem.startPoint.lat.doubleValue(), trafficItem.startPoint.lng.doubleValue());
                        }
                        if (trafficItem.endPoint != null) {
                            trafficStatus.endPoint = new LatLng(trafficItem.endPoint.lat.doubleValue(), trafficItem.endPoint.lng.doubleValue());
                        }
                        routeGuidanceTrafficStatusList.add(trafficStatus);
                    }
                }
                if (!routeGuidanceTrafficStatusList.isEmpty()) {
                    NavigationData navigationData = new NavigationData();
                    navigationData.trafficStatuses = routeGuidanceTrafficStatusList;
                    if (!(this.navigationer == null || resOrderRouteResponse.routeId == null || !TextUtils.equals(String.valueOf(resOrderRouteResponse.routeId), this.navigationer.getRoutePlan().getRouteId()))) {
                        this.navigationer.setNavigationData(navigationData);
                        showDebugToast("路况成功刷新，数据来源MapPassengerOrderRouteRes");
                    }
                }
            }
            if (!(resOrderRouteResponse.trafficEvent == null || !this.trafficEventEnabled || this.orderInfo == null || this.orderInfo.orderStage != 4 || this.navigationer == null)) {
                this.navigationer.setNavigationEventBytes(resOrderRouteResponse.trafficEvent.toByteArray());
            }
            mapOne.put("route_id", resOrderRouteResponse.routeId != null ? resOrderRouteResponse.routeId : "null");
            mapOne.put("effectiveness", 1);
            mapOne.put("map_type", 1);
            mapOne.put("is_have_route", 0);
            mapOne.put("trip_step", Integer.valueOf(getTripStep()));
            mapOne.put("timestamp", Long.valueOf(System.currentTimeMillis()));
            if (HawaiiApolloTools.isOmegaReportEnabled()) {
                Omega.trackEvent("com_map_PassengerGetRoute_sw", mapOne);
            }
        }
        // The delay thread waits 50 ms after onRouteUpdated and then handles the location only if
        // still shown, so a hide in the meantime stops the marker from moving.
        if (needDelay) {
            final MapPassengeOrderRouteRes res = resOrderRouteResponse;
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                    if (DidiSCTXRoutePassenger.this.shown) {
                        DidiSCTXRoutePassenger.this.handleLocation2(res);
                    }
                }
            }.start();
        } else {
            handleLocation2(resOrderRouteResponse);
        }
        // Negative or missing eta and distance keep the previous values.
        if (!(resOrderRouteResponse.eta == null || resOrderRouteResponse.eta.intValue() < 0)) {
            this.eta = resOrderRouteResponse.eta.intValue();
        }
        if (resOrderRouteResponse.distance != null && resOrderRouteResponse.distance.intValue() >= 0) {
            this.distance = resOrderRouteResponse.distance.intValue();
        }
    }

    /**
     * Shows a short toast on the main thread only for a non-empty message while the remote
     * debug-toast switch is on.
     */
    private void showDebugToast(final String log) {
        if (!TextUtils.isEmpty(log) && ApolloUtil.isDebugToastEnabled()) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (DidiSCTXRoutePassenger.this.context != null) {
                        Toast.makeText(DidiSCTXRoutePassenger.this.context, log, 0).show();
                    }
                }
            });
        }
    }

    public final int getRouteResponseRet() {
        return this.routeResponseRet;
    }

    /**
     * Turns the reply's driver point into a GPS fix with fixed accuracy 3, bearing 10, provider
     * "gps" and the current time, then either slides the car or matches it to the route. A missing
     * driverPoint only logs. The reply must carry direction whenever it has a driver point.
     */
    private void handleLocation2(MapPassengeOrderRouteRes res) {
        NavigationGpsDescriptor location = new NavigationGpsDescriptor();
        if (!(res == null || res.driverPoint == null)) {
            location.latitude = res.driverPoint.lat.floatValue();
            location.longitude = res.driverPoint.lng.floatValue();
            location.direction = res.direction.intValue();
            if (this.carLocationCallback != null) {
                this.carLocationCallback.onLocation(new com.didi.common.map.model.LatLng(res.driverPoint.lat.floatValue(), res.driverPoint.lng.floatValue()));
            }
            location.timestamp = System.currentTimeMillis();
            location.accuracy = 3.0f;
            location.bearing = 10.0f;
            location.provider = "gps";
            boolean isEraser = HawaiiApolloTools.isCarpoolEraseRouteEnabled();
            // Downgraded handling is turned off when the carpool route-erase switch is on, so
            // those orders are matched to the route instead.
            boolean isDownGradeOrder = this.downGrade && !TextUtils.isEmpty(this.travelId) && !isEraser;
            boolean isEndPointNull = this.orderInfo != null && this.orderInfo.orderStage == 4 && this.syncTripType != null && this.syncTripType == PsgSyncTripType.DO_NOT_HAVE_END_POINT_SYNC_TRIP;
            // For downgraded or no-end-point orders, only the first location after show goes
            // through onLocationChanged, which places the car using the geo index. Every later
            // location slides via slideCarMarker.
            if (this.shown && this.firstMatchLocation && (isDownGradeOrder || isEndPointNull) && this.navigationer != null) {
                this.firstMatchLocation = false;
                // A missing geo index is sent as -1 and a missing geo distance as 0.
                int index = res.drvGeoIndex != null ? res.drvGeoIndex.intValue() : -1;
                int geoDistance = res.drvGeoDistanceM != null ? res.drvGeoDistanceM.intValue() : 0;
                this.navigationer.onLocationChanged(location, 0, "", index, geoDistance);
            }
            // Slides for downgraded, avoid-circle and no-end-point orders, and for net car
            // platform orders without geo. All other orders are matched to the route through
            // onLocationChanged. Nothing moves while hidden.
            if (this.shown) {
                if (isDownGradeOrder || this.avoidCircleRoute || isEndPointNull) {
                    slideCarMarker(location);
                    if (this.navigationer != null) {
                        this.navigationer.logMessage("****** handleLocation()-carpool sctx down grade or avoid circle car route!!!!!!, run innerSlidingDownGradeHandler ******", true);
                    }
                } else if (this.syncTripType == PsgSyncTripType.NET_CAR_PLATFORM_SYNC_TRIP && !this.needGeo) {
                    slideCarMarker(location);
                } else if (this.navigationer != null) {
                    this.firstMatchLocation = false;
                    int index2 = res.drvGeoIndex != null ? res.drvGeoIndex.intValue() : -1;
                    int geoDistance2 = res.drvGeoDistanceM != null ? res.drvGeoDistanceM.intValue() : 0;
                    this.navigationer.onLocationChanged(location, 0, "", index2, geoDistance2);
                }
            }
            // The location is stored and logged even while hidden, so getCurrentDriverPosition
            // stays current.
            this.driverLocation = location;
            if (this.navigationer != null) {
                this.navigationer.logMessage("****** handleLocation()-driver location is [ " + location.longitude + "," + location.latitude + " ] ******", true);
            }
            // A hidden marker is shown 100 ms later through the map view, or at once when there is
            // no map view.
            Marker marker = this.navigationer.getMarker();
            if (marker != null && !marker.isVisible()) {
                if (this.mapView != null) {
                    this.mapView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DidiSCTXRoutePassenger.this.showDriverMarker();
                        }
                    }, 100);
                } else {
                    showDriverMarker();
                }
            }
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", this.orderInfo != null ? this.orderInfo.orderId : "order is null");
            map.put("route_id", this.navigationer != null ? Long.valueOf(this.navigationer.getCurrentRouteId()) : "routeId is null");
            map.put("map_type", 1);
            map.put("trip_step", Integer.valueOf(getTripStep()));
            map.put("timestamp", Long.valueOf(System.currentTimeMillis()));
            map.put("lat", location.latitude);
            map.put("lng", location.longitude);
            if (HawaiiApolloTools.isOmegaReportEnabled()) {
                Omega.trackEvent("com_map_PassengerReceiveDriverLocUpdate_sw", map);
            }
            return;
        }
        if (this.navigationer != null) {
            this.navigationer.logInfo("driver location - 2 >> handleLocation >>  driverPoint is null ");
        }
    }

    private void showDriverMarker() {
        if (this.navigationer != null) {
            Marker marker = this.navigationer.getMarker();
            if (marker != null) {
                marker.setVisible(true);
            }
        }
    }

    /**
     * Wraps the single fix in a one-point coordinate list for this driver id and asks the renderer
     * for a smooth 4000 ms slide of the navigationer's marker. It does nothing when no renderer
     * can be made.
     */
    private void slideCarMarker(NavigationGpsDescriptor location) {
        long timeMillis = System.currentTimeMillis();
        Driver driver = new Driver(String.valueOf(this.driverId));
        VectorCoordinate vectorCoordinate = new VectorCoordinate(location.latitude, location.longitude, location.direction, timeMillis);
        VectorCoordinateList vectorCoordinateList = new VectorCoordinateList();
        vectorCoordinateList.add(vectorCoordinate);
        driver.setVectorCoordinateList(vectorCoordinateList);
        DriverCollection driverCollection = new DriverCollection();
        driverCollection.add(driver);
        CarSlidingRender render = getCarSlidingRender();
        if (render != null) {
            RenderParams build = new RenderParams.Builder().setSmoothSlide(true).setDrivers(driverCollection).setRenderStrategy(RenderStrategy.SLIDE).setSlidingTimeMillis(4000L).setTimestamp(timeMillis).build();
            render.render(this.navigationer.getMarker(), build);
        }
    }

    /**
     * Returns null while mapView is null; once created, the renderer is reused until destroy.
     */
    private CarSlidingRender getCarSlidingRender() {
        if (this.carSlidingRender == null && this.mapView != null) {
            this.carSlidingRender = CarSlidingRenderFactory.create(this.mapView.getMap());
        }
        return this.carSlidingRender;
    }

    public final long getCurrentRouteId() {
        navigationer.logInfo("Passenger getCurrentRouteId :" + this.navigationer.getCurrentRouteId());
        return this.navigationer.getCurrentRouteId();
    }

    /**
     * Returns 0 with no order; the stage is logged on each call.
     */
    public final int getOrderStage() {
        if (this.orderInfo == null) {
            return 0;
        }
        navigationer.logMessage("Passenger scene :" + this.orderInfo.orderStage, true);
        return this.orderInfo.orderStage;
    }

    /**
     * Returns a new LatLng built from the last fix, or null before any reply carried a driver
     * point.
     */
    public final LatLng getCurrentDriverPosition() {
        if (this.driverLocation == null) {
            return null;
        }
        navigationer.logMessage("Passenger getCurrentDriverPosition", true);
        return new LatLng(this.driverLocation.getLatitude(), this.driverLocation.getLongitude());
    }

    // Decodes the base point followed by the delta-encoded offsets into trajPoints
    private LatLng parseTrajPoints(DiffGeoPoints points) {
        // The base holds coordinates scaled by 100000, and each delta is in hundredths of that
        // unit. For example, base lat 3990000 gives 39.9, and a delta of 150 adds 1.5 to give
        // 3990001.5, which is 39.900015. When the delta lists differ in length, only the base
        // point is kept.
        LatLng startPoint = null;
        if (points == null || points.base == null || DidiSCTXConfig.BEST_BOUND_SWITCH) {
            return null;
        }
        this.trajPoints = new ArrayList<>();
        DoublePoint base = points.base;
        double latSum = 0.0;
        double lngSum;
        if (base != null) {
            latSum = points.base.lat.floatValue();
            lngSum = points.base.lng.floatValue();
            startPoint = new LatLng(latSum / 100000.0, lngSum / 100000.0);
            this.trajPoints.add(startPoint);
        } else {
            lngSum = 0.0;
        }
        if (points.dlats != null && points.dlngs != null && points.dlats.size() == points.dlngs.size()) {
            for (int i = 0; i < points.dlats.size(); i++) {
                latSum += points.dlats.get(i).intValue() / 100.0;
                lngSum += points.dlngs.get(i).intValue() / 100.0;
                this.trajPoints.add(new LatLng(latSum / 100000.0, lngSum / 100000.0));
            }
        }
        // Only draws while shown; show draws the points later otherwise.
        if (this.shown) {
            drawTrajLine();
        }
        return startPoint;
    }

    /**
     * Adds one polyline through all trajPoints with arrows, passing colour value 0 with end index
     * trajPoints.size() - 1. It needs trajPoints to be non-empty.
     */
    private void drawTrajLine() {
        if (this.mapView != null && this.mapView.getMap() != null) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.addAll((Iterable) this.trajPoints);
            this.trajLine = this.mapView.getMap().addPolyline(polylineOptions);
            this.trajLine.setColors(new int[]{0}, new int[]{this.trajPoints.size() - 1});
            this.trajLine.setArrow(true);
        }
    }

    /**
     * Calls hide first so the marker, overlays and traffic state are cleared before the navigation
     * is reset and the sliding renderer is released.
     */
    public final void destroy() {
        navigationer.logMessage("Passenger destroy()", true);
        hide();
        this.navigationer.resetNavigation();
        if (this.carSlidingRender != null) {
            this.carSlidingRender.destroy();
        }
    }

    public final int getEta() {
        return this.eta;
    }

    public final int getDistance() {
        return this.distance;
    }

    /**
     * May return null before the navigationer has made a marker.
     */
    public final Marker getCarMarker() {
        return this.navigationer.getMarker();
    }

    /**
     * Stores the points and elements and zooms at once, whereas setZoomPointsElements only stores
     * them.
     */
    public final void zoomToNaviRoute(List<LatLng> points, List<IMapElement> linesAndMarkers) {
        navigationer.logMessage("Passenger zoomToNaviRoute(points, mapElements)", true);
        this.navigationer.setRouteElements(points, linesAndMarkers);
        this.navigationer.handleZoomToRoute(true);
    }

    public final void setZoomPointsElements(List<LatLng> points, List<IMapElement> elements) {
        navigationer.logMessage("Passenger setZoomPointsElements p-" + (points == null ? 0 : points.size()) + ", v-" + (elements != null ? elements.size() : 0), true);
        this.navigationer.setRouteElements(points, elements);
    }

    public final void setRoutePersonalCallback(DidiRoutePersonalCallback didiRoutePersonalCallback) {
        this.personalCallback = didiRoutePersonalCallback;
    }

    public final void setDidiVersion(String didiVersion) {
        this.didiVersion = didiVersion;
    }

    /**
     * Overrides the value that getOrderRouteRequest would otherwise latch from the first order.
     */
    public final void setPsgBizType(int bizType) {
        this.psgBizType = bizType;
    }

    private void logApiCall(String msg) {
        if (this.apiLogger != null) {
            this.apiLogger.log(1, msg);
        }
    }

    public final void setAutoZoom(boolean enabled) {
        if (this.navigationer != null) {
            this.navigationer.setAutoZoom(enabled);
        }
    }

    /**
     * Reports true when there is no navigationer.
     */
    public final boolean isAutoZoom() {
        if (this.navigationer != null) {
            return this.navigationer.isAutoZoom();
        }
        return true;
    }

    /**
     * Clearing the pause flag lets trafficUpdateRunnable fetch again on its next run; the
     * navigationer is resumed too.
     */
    public final void onResume() {
        this.appPaused = false;
        if (this.navigationer != null) {
            this.navigationer.resume();
        }
    }

    /**
     * Only sets the flag that stops traffic fetches; the navigationer itself is not paused here.
     */
    public final void onPause() {
        this.appPaused = true;
    }

    public final void setRouteFeatureEnabled(boolean show) {
        if (this.navigationer != null) {
            this.navigationer.setRouteFeatureEnabled(show);
        }
    }

    public final String getGuidePointCopywriting() {
        return this.guidePointCopywriting;
    }

    public final void setEndPointExtended(boolean useExtendEndPoint) {
        this.endPointExtended = useExtendEndPoint;
        if (this.navigationer != null) {
            this.navigationer.setEndPointExtended(useExtendEndPoint);
        }
    }

    /**
     * Called from handleLocation2 with every driver point, whether or not the view is shown.
     */
    public final void setCarLocationCallback(SctxPsgCarLocationCallback callback) {
        this.carLocationCallback = callback;
    }
}
