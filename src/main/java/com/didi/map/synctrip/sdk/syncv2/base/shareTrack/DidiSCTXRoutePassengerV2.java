/*
 * Runs the passenger side of a shared trip for one order: it builds protobuf route requests from
 * the current order state, parses the route responses and feeds routes, traffic, ETA and the
 * driver's position into DidiPassengerNavigationerV2. It also drives the route-choice UI, which is
 * either the RouteSelectView panel or the SyncMultiRouteSelectDialog, and it shows traffic popups
 * through TrafficDialogWrapper. State lives in public mutable fields that the host and the
 * map-click listener share. setOrderProperty fills the token, positions and navigationExtendInfo,
 * so it has to run before getOrderRouteRequest can return bytes, before show() draws anything, and
 * before setOrderRouteResponse, which reads navigationExtendInfo.scene without a null check. The
 * usual cycle is construct, setOrderProperty, show, then repeated getOrderRouteRequest and
 * setOrderRouteResponse pairs, then hide and destroy.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.MarkerDelegate;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.bubble.ClickBlockBubbleParam;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.ClickFlag;
import com.didi.common.map.model.ClickMapElementParam;
import com.didi.common.map.model.MapTrafficIcon;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.map.sdk.proto.passenger.AdvantageType;
import com.didi.map.sdk.proto.passenger.BoxPoint;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.sdk.proto.passenger.OdPoint;
import com.didi.map.sdk.proto.passenger.PassengerOrderRouteReqV2;
import com.didi.map.sdk.proto.passenger.PsgEventType;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.sdk.proto.passenger.SwitchStatus;
import com.didi.map.sdk.proto.passenger.TimestampMark;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.map.sdk.sharetrack.callback.ISyncActionCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgCarLocationCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgPassPointInfoCallback;
import com.didi.map.sdk.sharetrack.callback.SctxPsgRouteChangeCallback;
import com.didi.map.sdk.sharetrack.common.GsonUtil;
import com.didi.map.sdk.sharetrack.common.NetUtils;
import com.didi.map.sdk.sharetrack.entity.PassPointInfo;
import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripOdPoint;
import com.didi.map.sdk.sharetrack.soso.inner.NavUserDataManager;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.HawaiiApolloTools;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.ModifyStartExternInfo;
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
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.bean.BusinessConfig;
import com.didi.map.synctrip.sdk.syncv2.TravelControllerV2;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.mapelements.BetterPickupPointCallback;
import com.didi.map.synctrip.sdk.mapelements.MapElementsProcessor;
import com.didi.map.synctrip.sdk.routedata.IRouteInfoChangedListener;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripMapChangeCallback;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripStageChangeCallback;
import com.didi.map.synctrip.sdk.syncv2.ISelectRouteListener;
import com.didi.map.synctrip.sdk.syncv2.base.IXPanelDownCompleteListener;
import com.didi.map.synctrip.sdk.syncv2.base.SyncMultiEntranceType;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.ISyncSceneCallback;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.ISyncV2CommonCallBack;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.common.DidiSyncTrackV2;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.common.OnTripRouteSuccessListener;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.common.TrafficTrackReport;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.OnEventClickListener;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.TrafficDialogWrapper;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums.TrafficCloseReason;
import com.didi.map.synctrip.sdk.syncv2.base.view.SyncMultiDialogListener;
import com.didi.map.synctrip.sdk.syncv2.base.view.SyncMultiRouteSelectDialog;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.map.synctrip.sdk.utils.ApolloUtil;
import com.didi.map.synctrip.sdk.utils.CommonUtils;
import com.didi.map.synctrip.sdk.utils.SyncReqParamUtil;
import com.didi.map.synctrip.sdk.utils.SyncTripOmegaUtil;
import com.didi.map.synctrip.sdk.view.FontScaleContextWrapper;
import com.didi.map.synctrip.sdk.view.IRouteSelectView;
import com.didi.map.synctrip.sdk.view.RouteSelectView;
import com.didi.map.synctrip.sdk.view.RouteSelectViewType;
import com.didi.map.synctrip.sdk.view.SelectRouteViewListener;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.callback.BubbleClickListener;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.psgroutechooser.widget.RoutePreferenceDialog;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.walktime.WalkingGuideInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.L;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import kotlin.jvm.functions.Function2;

/**
 * Keeps the per-order state in public fields. The host, the anonymous listeners and
 * DidiPassengerNavigationerV2 all read and write them, so any field can change between two calls
 * made from outside. Order stage 3 is pickup and stage 4 is on-trip, as the stage-change handling
 * and its log text show.
 */
public class DidiSCTXRoutePassengerV2 {
    /**
     * Set through setRouteChangeCallback. onRouteComing fires only after a new route group is
     * drawn successfully. onSetOrderRouteResponse fires at the end of every response that reaches
     * the rendering stage.
     */
    public DidiSctxRouteChangeCallback routeChangeCallback = null;
    /**
     * Gets the current route's pass points with the final point removed. setOrderRouteResponse
     * keeps that final point separately and passes it to onRouteComing.
     */
    public DidiSctxRoutePassPointInfoCallback passPointInfoCallback = null;
    /**
     * Holds the UTF-8 text of guidePointCopywriting from the latest response. It keeps its old
     * value when a response has no copywriting.
     */
    public String subBubbleInfo = "";
    /**
     * Raw JSON from the latest response. getWalkingGuideInfo parses it on each call instead of
     * caching a parsed object.
     */
    public String walkingGuideInfoJson = "";
    /**
     * True only when the latest response carried a non-zero routeDbId and travelId is non-empty.
     * handleDriverLocation then moves the car by sliding instead of snapping it to the route,
     * unless the carpool-erase switch is on.
     */
    public boolean isCarpoolDownGrade = false;
    /**
     * Created lazily by renderCarSliding. destroyCarSlidingIfNeeded destroys it when normal
     * route-following rendering resumes, and destroy() releases it.
     */
    public CarSlidingRender carSlidingRender = null;
    /**
     * Starts true and is cleared by the first response with data. setOrderRouteResponse captures
     * the previous value as firstReq before clearing it and passes that to the route tracking
     * events.
     */
    public boolean firstRouteResponse = true;
    public final TrafficDialogWrapper trafficDialogWrapper;
    public final TrafficTrackReport trafficTrackReport;
    /**
     * Copied from the order property in setOrderProperty. When true, getOrderRouteRequest asks for
     * route geometry only if the platform switch allows it, and handleDriverLocation slides the
     * car whenever no route is shown.
     */
    public boolean isNetCarPlatformSyncTrip = false;
    /**
     * Written by getOrderRouteRequest on the request path and read by handleDriverLocation on the
     * response path. It is volatile so both paths see the latest switch decision.
     */
    public volatile boolean showRouteForThirdPart = false;

    public ISyncActionCallback actionCallback;
    public final Activity activity;
    /**
     * Remembers the last non-empty selectCardImg from a response. Only the constructor of the
     * selection dialog uses it, so it takes effect when the dialog is first created.
     */
    public String selectCardImg = "";
    /**
     * True while a route switch picked by the passenger is waiting for the driver. It marks
     * outgoing requests as PsgEventType.SelectSync, and it is cleared once a switch success or
     * failure or the 10-second timeout is handled.
     */
    public boolean isGettingRouteChangeResult = false;
    /**
     * Time in milliseconds when the pending route switch started, with 0 meaning none is pending.
     * setOrderRouteResponse compares it with the clock to force the server's route after 10
     * seconds.
     */
    public long overTimeStart = 0L;

    /**
     * Set whenever a traffic popup opens. Traffic popups opened from route-related clicks also set
     * routeIdStr, and setOrderRouteResponse compares routeIdStr with deleted route ids to close a
     * popup whose route has disappeared.
     */
    public String eventIdStr = "";
    public String routeIdStr = "";

    /**
     * Supplied by the host at construction. It provides the user id, the on-trip flag, the
     * collision settings and the business config.
     */
    public final SyncTripCommonInitInfo initInfo;
    /**
     * Built in the constructor from the application context, the user id and initInfo.
     * selectRouteForOrder uses it to send the passenger's route choice.
     */
    public final SyncSelectRouteModel selectRouteModel;

    /**
     * Updated only by reportTrafficPopupHide, and only while the vote bottom view is open. A plain
     * reportPopupHide leaves both values unchanged.
     */
    public TrafficCloseReason trafficCloseReason = TrafficCloseReason.DEFAULT;
    public boolean trafficCloseFlag = true;

    public boolean isTrafficDialogShowing = false;
    public int trafficDialogShowCount = 0;
    public boolean isTrafficDialogVoted = false;


    /**
     * Copied from res.stationKey on every response that reaches rendering. It can become null when
     * the response omits the field.
     */
    public String miniBusToken = "";
    /**
     * False after show() and hide(). It becomes true once ETA and distance have been computed, and
     * the ETA getters report it to routeInfoChangedListener on every read.
     */
    public boolean isEtaEdaInit = false;

    /**
     * When non-null, setOrderRouteResponse gives the raw bytes to this listener and only extracts
     * ETA and distance for the current route. Routes, markers and callbacks are then left
     * untouched.
     */
    public OnTripRouteSuccessListener onTripRouteSuccessListener = null;

    // 最优上车点回调
    public BetterPickupPointCallback betterPickupPointCallback;


    /**
     * Callbacks into the host controller. onChangeLoopInterVal(true) fires after a route-switch
     * result, getXpanelMinHeight sizes the selection dialog, and onLayoutHeightChanged is posted
     * 200 ms late by postLayoutHeightChanged.
     */
    public interface TravellerControllerCallBack {
        void onChangeLoopInterVal(boolean isFast);

        int getXpanelMinHeight();

        void onLayoutHeightChanged(int heightPx);

        void doNewRequestGetRouteData(boolean isFromPush);
    }

    /**
     * onRouteComing receives the drawn route's start point, the start and end again, and the final
     * pass point. onSetOrderRouteResponse receives the route destination as a common-map LatLng,
     * or null when there is none.
     */
    public interface DidiSctxRouteChangeCallback {
        void onRouteComing(LatLng latlng, LatLng start, LatLng end, PassPointInfo passPointInfo);

        void onSetOrderRouteResponse(com.didi.common.map.model.LatLng currentDestPoint);
    }

    public interface DidiSctxRoutePassPointInfoCallback {
        void onPassPointInfoUpdate(List<PassPointInfo> passPointInfos);
    }

    /**
     * Converts common-map points and elements to the navigation SDK types, stores them as the zoom
     * set, then zooms at once. setZoomPointsElements stores the same set without zooming.
     */
    public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> paddings, List<IMapElement> elements) {
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - zoomToNaviRoute(points, mapElements)");
        final List<LatLng> points = Converter.convertToDidiLatLngs(paddings);
        final List<com.didi.map.outer.model.IMapElement> mapElements = Converter.convertToDidiMapElements(elements);
        navigationer.setPointsElementsForZoom(points, mapElements);
        navigationer.zoomToRouteOrCenter(true);
    }

    /**
     * 隐藏路况弹框
     */
    public void closeTrafficDialog() {
        // Removes the marker before reporting the hide, and records no close reason, unlike
        // reportTrafficPopupHide.
        if (trafficDialogWrapper != null) {
            trafficDialogWrapper.removeTrafficMarker();
            trafficDialogWrapper.reportPopupHide();
        }
    }

    /**
     * 隐藏路况弹框和选路弹框
     */
    public void closeAllSyncDialog() {
        // Does the same as closeTrafficDialog, then force-dismisses the route selection dialog if
        // it is showing.
        if (trafficDialogWrapper != null) {
            trafficDialogWrapper.removeTrafficMarker();
            trafficDialogWrapper.reportPopupHide();
        }
        forceCloseRouteSelectDialog();
    }

    /**
     * 司机当前是否拥堵
     */
    public boolean driverNowJam = false;
    /**
     * 司机是否偏航
     */
    public boolean driverYaw = false;

    /**
     * Refreshed on every response that reaches rendering. A missing driverIsNowJam in the response
     * reads as false through Boolean.TRUE.equals.
     */
    public boolean isDriverIsNowJam() {
        return driverNowJam;
    }

    public boolean isDriverIsYaw() {
        return driverYaw;
    }

    /**
     * Application context taken from the activity, so it outlives the activity. Dialogs and
     * fragments use the activity field instead.
     */
    public final Context context;
    public final MapView mapView;
    public final Map map;
    /**
     * Set by show() and cleared by hide(). handleDriverLocation moves the car only while it is
     * true. It is volatile because reads can happen on other threads.
     */
    public volatile boolean isShown = false;

    /**
     * Owns route drawing, the car marker, multi-route selection and navigation start and stop.
     * Most public methods here only delegate to it.
     */
    public final DidiPassengerNavigationerV2 navigationer;

    /**
     * Last driver fix built by handleDriverLocation. The monitor parameters and getDriverPoint
     * read it.
     */
    public NavigationGpsDescriptor driverGpsDescriptor = null;
    /**
     * Rebuilt on each accepted setOrderProperty with the order id, the business type as a string
     * and the order stage as scene. It is shared with navigationer through its extendInfo field.
     */
    public NavigationExtendInfo navigationExtendInfo = null;


    //网络请求信息
    public String clientVersion = null;
    /**
     * Required by getOrderRouteRequest, which returns null while the token is null. It is volatile
     * because setOrderProperty writes it and request building reads it.
     */
    public volatile String token = null;
    public volatile long driverId; // 司机id
    public String travelId = null; //行程id
    public String lastOrderId = null; // 上一个订单id
    public int bizType = 0; // 业务id
    /**
     * Left at -1 until the first request is built. getOrderRouteRequest then fills it with the
     * resolved business source and keeps that value for later requests.
     */
    public int psgBizType = -1; // 分配业务id，未设置时与bizType一样
    /**
     * Sent as routeDbId on carpool requests when non-zero. It is reset to 0 when the order stage
     * moves into 3 or 4, and replaced by the response's routeDbId when present.
     */
    public long routeDbId = 0L;


    public ISyncTripStageChangeCallback stageChangeCallback;

    /**
     * The three order positions come from the property's position getters. setOrderProperty falls
     * back to the pointLatLng of the matching property point when a getter yields null.
     */
    public LatLng orderStartPosition = null;//订单起点
    public LatLng orderPickupPosition = null;//上车点
    public LatLng orderDestPosition = null;//目的地点
    public String wycAttachInfo;


    public ISyncSceneCallback syncSceneCallback;
    /**
     * Keeps its previous value when a response has no gpBubbleFromType.
     */
    public int gpBubbleFromType;
    /**
     * Raw better-pickup-point JSON from the latest response. An empty string or "{}" means no
     * better point for isShowBetterPoint.
     */
    public String betterPointJson;
    public String departureBubbleStr;
    /**
     * Full distance of the current route. It is passed to navigationer.onLocationChanged with each
     * driver fix, and updateEtaAndDistance refreshes it from the highlighted route.
     */
    public int routeDistance;

    public PsgOrderProperty orderProperty;
    /**
     * Reset at the start of each parsed response and set by isAvoidCarCircleRoute. When true, the
     * ETA values are zeroed and the car is moved by sliding.
     */
    public boolean avoidCarCircleRoute = false;
    /**
     * Last response that reached rendering. Its groupId decides between an incremental update and
     * a full redraw, and it is replaced only near the end of setOrderRouteResponse, so responses
     * rejected earlier leave it unchanged.
     */
    public MapPassengeOrderRouteResV2 orderRouteResponse;
    /**
     * Set to -1 before each parse and stays -1 on a parse failure or a null ret. Otherwise it
     * holds the response's ret code.
     */
    public volatile int orderRouteParseRet = -1;
    public volatile int orderRouteDisplayStat = 0;
    public ISyncV2CommonCallBack syncV2CommonCallBack;
    public ISyncTripMapChangeCallback mapChangeCallback;
    /**
     * left values come from the highlighted route and cur values from the route being navigated.
     * The two differ while the passenger previews a route that the driver is not yet on.
     */
    public int leftEta;
    public String betterPointBubbleTriggerInfo;
    public int leftDistance;
    public int curEta;
    public int curDistance;
    public TravellerControllerCallBack travellerControllerCallBack;
    /**
     * Created lazily by handleRouteLineClick, and only when the selection panel is not supported.
     */
    public SyncMultiRouteSelectDialog routeSelectDialog;
    public RouteSelectView routeSelectView = null;

    /**
     * When false, handleDriverLocation forces each fix's direction to 0 and tells navigationer not
     * to rotate the vehicle.
     */
    public boolean carRotateEnabled = true;

    /**
     * Created once by showRouteChangingProgress and reused. It is dismissed when a switch result
     * arrives and in destroy().
     */
    public ProgressDialogFragment progressDialog;

    /**
     * Receives ETA-init flags, route info changes and route request success or failure codes.
     */
    public IRouteInfoChangedListener routeInfoChangedListener;

    /**
     * Given to stageChangeCallback only when the route switch panel is supported. The host uses it
     * to get the panel view and to change its expansion state.
     */
    public final IRouteSelectView routeSelectViewProvider = new IRouteSelectView() {
        @NonNull
        @Override
        public View getRouteSelectView() {
            // An Android View can have only one parent, and adding it to a new container while it
            // is still attached throws. The view is therefore detached from its old parent first.
            if (routeSelectView != null && routeSelectView.getParent() != null) {
                ((ViewGroup) routeSelectView.getParent()).removeView(routeSelectView);
            }
            return routeSelectView;
        }

        @Override
        public void setRouteSelectViewType(@NonNull RouteSelectViewType type) {
            // Before expanding, any open traffic vote popup is closed with reason DIALOG. With
            // scale animation, a response holding one route, or no response yet, moves the host to
            // its one-route stage instead of expanding the panel.
            if (RouteSelectViewType.EXPANDED == type || RouteSelectViewType.RECOMMEND == type) {
                if (stageChangeCallback == null) {
                    return;
                }
                //展开时 先把气泡收起一下
                reportTrafficPopupHide(TrafficCloseReason.DIALOG, true);
                if (stageChangeCallback.isSupportScaleAnimation()) {
                    if (orderRouteResponse != null && !CollectionUtil.isEmpty(orderRouteResponse.RouteDetailList)) {
                        if (orderRouteResponse != null && !CollectionUtil.isEmpty(orderRouteResponse.RouteDetailList) && orderRouteResponse.RouteDetailList.size() == 1) {
                            stageChangeCallback.notifyCurrentOneRouteStage();
                        } else {
                            routeSelectView.setSelectRouteViewExpanded();
                        }
                    } else {
                        stageChangeCallback.notifyCurrentOneRouteStage();
                    }
                } else {
                    routeSelectView.setSelectRouteViewExpanded();
                }
            } else if (RouteSelectViewType.COLLAPSED == type) {
                // A collapse request skips the stageChangeCallback null check, so it works even
                // before a stage callback is set.
                routeSelectView.setSelectRouteViewCollapsed();
            }
        }
    };

    /**
     * Bound to the main looper, so posted toasts and delayed location updates run on the UI thread
     * whatever thread calls in.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered on the map in the constructor and removed in onDestroy. It turns bubble, route
     * name and traffic clicks into route selections or traffic popups according to the element
     * style.
     */
    public final Map.OnMapElementClickListener mapElementClickListener = new Map.OnMapElementClickListener() {

        @Override
        public void onMapElementClick(ClickMapElementParam clickMapElementParam) {

            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -onMapElementClick style:" + clickMapElementParam.style +
                    " eventType:" + clickMapElementParam.eventType + " routeId mPrimaryRouteId =" + clickMapElementParam.eventParam.routeParam.mPrimaryRouteId +
                    " eventId,eventDelId:" + clickMapElementParam.eventParam.bubbleParam.eventId + ',' + clickMapElementParam.eventParam.bubbleParam.eventDelId
                    + " eventType: " + clickMapElementParam.eventParam.bubbleParam.eventType + ",eventSubType:" + clickMapElementParam.eventParam.bubbleParam.eventSubType
                    + " realclick: " + clickMapElementParam.realClickMapElement + " tag: " + clickMapElementParam.eventParam.trafficEventParam.tag
                    + " trafficId: " + clickMapElementParam.eventParam.trafficEventParam.trafficId);
            switch (clickMapElementParam.style) {
                case MULTI_BUBBLE://多路线气泡点击
                    // An element with no points is a bubble marker rather than a line. Its route
                    // id is looked up from the marker's "router_id" extra, found by the click
                    // point's string form, and the click is ignored when that extra is missing.
                    if (clickMapElementParam.realClickMapElement != null && CollectionUtil.isEmpty(clickMapElementParam.realClickMapElement.getPoints())) {
                        LatLng clientPoint = new LatLng(clickMapElementParam.clientPoint.latitude, clickMapElementParam.clientPoint.longitude);
                        DidiPassengerNavigationerV2.BubbleClickHandler handler = navigationer.getBubbleClickHandler();
                        if (handler != null) {
                            DMarker currentBubble = handler.findBubbleMarker(String.valueOf(clientPoint));
                            if (currentBubble != null && currentBubble.getExtraInfo() != null) {
                                Object object = currentBubble.getExtraInfo().get("router_id");
                                if (object == null) {
                                    return;
                                }
                                long mainRouteId = (Long) object;
                                handleRouteLineClick(mainRouteId, "click_bubble_source");
                            }
                        }

                    } else if (clickMapElementParam.realClickMapElement != null) {
                        long mainRouteId;
                        // A clicked line prefers the event's primary route id. Otherwise an
                        // element id above SyncReqParamUtil.ID_VALUE is treated as that offset
                        // plus the route id, so an id of ID_VALUE + 42 selects route 42. Anything
                        // else falls back to the route bubble at the click point.
                        if (clickMapElementParam.eventParam != null && clickMapElementParam.eventParam.routeParam != null && clickMapElementParam.eventParam.routeParam.mPrimaryRouteId != 0) {
                            mainRouteId = clickMapElementParam.eventParam.routeParam.mPrimaryRouteId;
                        } else {
                            long mapId = Long.parseLong(clickMapElementParam.realClickMapElement.getId());
                            if (mapId > SyncReqParamUtil.ID_VALUE) {
                                mainRouteId = mapId - SyncReqParamUtil.ID_VALUE;
                            } else {
                                DidiPassengerNavigationerV2.BubbleClickHandler routeBubbleHandler = navigationer.getRouteBubbleClickHandler();
                                DMarker currentRouteBubble = routeBubbleHandler.findBubbleMarker(String.valueOf(clickMapElementParam.clientPoint));
                                if (currentRouteBubble != null && currentRouteBubble.getExtraInfo() != null && currentRouteBubble.getExtraInfo().get("router_id") != null) {
                                    Object object = currentRouteBubble.getExtraInfo().get("router_id");
                                    if (object == null) {
                                        return;
                                    }
                                    mainRouteId = (Long) object;
                                } else {
                                    return;
                                }
                            }
                        }
                        handleRouteLineClick(mainRouteId, "click_bubble_source");
                    }
                    break;
                case ROUTE_BUBBLE://路线名称气泡点击
                    // Route-name bubbles count only for the main-bubble and trip-bubble click
                    // flags. The route id comes from the map event that navigationer finds at the
                    // click point.
                    if (clickMapElementParam.realClickMapElement != null && CollectionUtil.isEmpty(clickMapElementParam.realClickMapElement.getPoints()) &&
                            (clickMapElementParam.clickFlag == ClickFlag.MAIN_BUBBLE_CLICK || clickMapElementParam.clickFlag == ClickFlag.TRIP_BUBBLE_CLICK)) {

                        Map.MapElementClickedEvent mapEvent = navigationer.getRouteNameBubbleClickMapInfo(clickMapElementParam.clientPoint);
                        if (mapEvent != null && mapEvent.mapElement != null && mapEvent.getEventParam() != null && mapEvent.getEventParam().routeParam != null) {
                            long mainRouteId = mapEvent.getEventParam().routeParam.mPrimaryRouteId;
                            handleRouteLineClick(mainRouteId, "click_bubble_source");
                        }
                    }
                    break;
                case TRAFFIC_MAP_ELEMENT:
                    MapTrafficIcon trafficIcon = clickMapElementParam.mapTrafficIcon;
                    SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2-TrafficMapElementParam-- show ();"
                            + ",eventId=" + trafficIcon.getId() + ",eventType=" + trafficIcon.getType());
                    // An active tap opens the non-route popup when that switch is on and the icon
                    // is flagged non-route, otherwise the route popup, and then hides the map's
                    // own traffic description. A passive click only resets the XPanel.
                    switch (clickMapElementParam.eventType) {
                        case ACTIVE_CLICK: {
                            if (ApolloUtil.showNonRouteTrafficMapPopup() && clickMapElementParam.trafficEventParam != null && clickMapElementParam.trafficEventParam.isNonRouteEvents) {
                                showNonRouteTrafficIconPopup(trafficIcon);
                            } else {
                                showTrafficIconPopup(trafficIcon);
                            }
                            // A null map skips hideTrafficDescription, but the popup above has
                            // already been shown.
                            if (map == null) {
                                return;
                            }
                            map.hideTrafficDescription();
                            break;
                        }
                        case PASSIVE_CLICK:
                            resetXPanelForGoUp();
                            break;
                        default:
                            break;
                    }
                    break;
                case TRAFFIC_MAP_BUBBLE:
                    ClickBlockBubbleParam clickBubbleParam = clickMapElementParam.eventParam.bubbleParam;
                    // Bubbles whose eventId equals this value never open a popup. Any other id
                    // needs the event type and subtype to pass the HawaiiApolloTools popup check.
                    int magicId = 1;

                    boolean isTrafficEventClick = HawaiiApolloTools.isTrafficClickPopUpExp(clickBubbleParam.eventType, clickBubbleParam.eventSubType);
                    SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -TrafficMapElementParam--isTrafficEventClick = " + isTrafficEventClick);
                    if (magicId != clickBubbleParam.eventId && isTrafficEventClick) {
                        showBubbleClickPopup(clickBubbleParam, TrafficDialogWrapper.getEventDataFromClickBlockBubbleParam(clickBubbleParam));
                    }

                    break;
                default:
                    break;

            }
        }
    };

    /**
     * The activity and map must be non-null: the branch below records a null case but construction
     * continues and dereferences both. The navigationer is set up with its overlays hidden so
     * nothing draws until show().
     */
    public DidiSCTXRoutePassengerV2(Activity activity, Map map, final SyncTripCommonInitInfo initInfo, String userId, String subBusinessSource) {
        if (activity == null || map == null) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - Passenger init context or map = null");
            NavUserDataManager.getInstance().
                    accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.init, "Passenger init context or mapView = null");
        }
        this.activity = activity;
        // The application context is kept so later toasts and network calls don't hold the
        // activity.
        this.context = activity.getApplicationContext();
        this.initInfo = initInfo;
        this.selectRouteModel = new SyncSelectRouteModel(context, userId, initInfo);
        NetUtils.init(context);
        this.mapView = (MapView) map.getView();
        this.map = map;
        NavigationGlobal.context = context.getApplicationContext();

        navigationer = new DidiPassengerNavigationerV2(context, initInfo);
        navigationer.setDidiDriverPhoneNumber(initInfo.getPassengerPhoneNum());
        navigationer.setMapView(mapView);
        navigationer.setNavOverlayVisible(false);
        navigationer.setMarkerOverlayVisible(false);
        navigationer.setCarSmoothEnable(true);
        navigationer.setUseDefaultRes(true);
        navigationer.setNavigationLineWidth(10);
        navigationer.setOnTripNew(isOnTrip());
        navigationer.setCarUseCollisionInfoWindow(initInfo.isUseCollisionInfoWindow());
        navigationer.setCarSyncTripCollisionType(initInfo.getCarInfoWindowCollisionType());
        // These NavigationConfiguration fields are static, so they apply to every navigation user
        // in the process, not just this instance.
        NavigationConfiguration.curNaviMapMODE = 2;
        NavigationConfiguration.isShowNaviLane = false;
        NavigationConfiguration.isShowCamera = false;
        // The getter reads the fields at call time. Monitoring therefore sees the latest order
        // ids, car marker position, route id and raw driver fix rather than values captured at
        // construction.
        navigationer.setParamsGetter(new DidiPassengerNavigationerV2.IParamsGetter() {
            @Override
            public MonitorCenter.MonitorOmegaParams getMonitorParams() {
                MonitorCenter.MonitorOmegaParams params = new MonitorCenter.MonitorOmegaParams();
                if (navigationExtendInfo != null) {
                    params.orderId = navigationExtendInfo.orderId;
                    params.tripStep = navigationExtendInfo.scene;
                    params.productId = navigationExtendInfo.bizType;
                }
                if (navigationer != null) {
                    Marker carMarker = navigationer.getCarMarker();
                    if (carMarker != null) {
                        LatLng latLng = carMarker.getPosition();
                        if (latLng != null) {
                            params.driverLat = latLng.latitude;
                            params.driverLng = latLng.longitude;
                        }
                    }
                    params.routeId = navigationer.getCurrentNaviRouteId();
                }
                if (driverGpsDescriptor != null) {
                    params.oraDriverLat = driverGpsDescriptor.latitude;
                    params.oraDriverLng = driverGpsDescriptor.longitude;
                }
                return params;
            }

            @Override
            public boolean isShowBetterPoint() {
                // A better point counts only when the JSON is neither empty nor the literal "{}".
                return !TextUtils.isEmpty(betterPointJson) && !TextUtils.equals("{}", betterPointJson);
            }
        });
        trafficDialogWrapper = new TrafficDialogWrapper(subBusinessSource, context, map, initInfo);
        // The same TrafficTrackReport is handed to navigationer so traffic reports from both
        // objects share one reporter.
        trafficTrackReport = new TrafficTrackReport(initInfo);
        navigationer.setTrafficTraceReporter(trafficTrackReport);
        map.addMapElementClickListener(mapElementClickListener);
        // FontScaleContextWrapper wraps the context used to build the panel view. The panel's
        // hide-more-routes flag comes from the parsed business config when there is one.
        routeSelectView = new RouteSelectView(new FontScaleContextWrapper(context));
        routeSelectView.setUserId(initInfo.userId);
        BusinessConfig businessConfig = TravelControllerV2.parseBusinessConfig(initInfo);
        if (businessConfig != null) {
            routeSelectView.setHideMoreRouteEntrance(businessConfig.hide_more_route_entrance);
        }
        routeSelectView.setOnSelectRouteViewListener(new DidiSCTXRoutePassengerV2$3(this));

        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - init called－Hawaii, passengerPhoneNumber(" + initInfo.getPassengerPhoneNum() + ")");
    }

    /**
     * Invoked with a null point and false, which tells the callback that the better-pickup hint no
     * longer applies once the driver has arrived.
     */
    public void onDriverArrived() {
        if (betterPickupPointCallback != null) {
            BetterPickupPointCallback callback = betterPickupPointCallback;
            callback.invoke(null, false);
        }
    }

    /**
     * Only detaches the click listener and closes popups and the preference dialog. destroy() is
     * the call that tears down navigation, markers and dialogs, so hosts normally need both.
     */
    public void onDestroy() {

        if (map != null) {
            map.removeMapElementClickListener(mapElementClickListener);
        }
        if (trafficDialogWrapper != null) {
            trafficDialogWrapper.removeTrafficMarker();
            trafficDialogWrapper.reportPopupHide();
        }
        if (routeSelectView != null) {
            routeSelectView.closePreferenceDialog();
        }
    }

    public void onPause() {
        // A panel left expanded while the activity pauses is collapsed first, then navigationer is
        // paused.
        if (isRouteSwitchPanelSupported(true)) {
            if (routeSelectView != null && routeSelectView.isSelectRouteViewExpandedAndRecommend()) {
                routeSelectView.setSelectRouteViewCollapsed();
            }
        }
        if (navigationer != null) {
            navigationer.onPause();
        }
    }

    public void onResume() {
        if (navigationer != null) {
            navigationer.onResume();
        }
    }

    public void setPsgBizType(int psgBusType) {
        psgBizType = psgBusType;
    }

    /**
     * False whenever no stage callback is set. The result is logged on every call.
     */
    boolean isSupportReConfirmPricePanel(){
        boolean result = false;
        if (stageChangeCallback != null) {
            result = stageChangeCallback.isSupportReConfirmPriceCard();
        }
        SyncTripTraceLog.i(DidiSCTXRoutePassengerV2.this.hashCode() + " DidiSCTXRoutePassengerV2 isSupportReConfirmPricePanel " + result + "...");
        return result;
    }

    /**
     * All four conditions must hold: the on-trip switch experiment, host panel support, order
     * stage 4, and a response whose isSupportMultipleRoute is TRUE. Before the first response it
     * is therefore false. The argument only turns the diagnostic log on or off.
     */
    public final boolean isRouteSwitchPanelSupported(boolean isOnBackground) {
        boolean isApolloSupport = ApolloUtil.isHitMapRouteSwitchExpOnTrip();
        boolean isPanelSupport = stageChangeCallback != null && stageChangeCallback.isSupportRouteSwitchPanel();
        boolean isOrderStageSupport = orderProperty != null && orderProperty.getOrderStage() == 4;
        boolean isSupportMultipleRouteSupport = orderRouteResponse != null && Boolean.TRUE.equals(orderRouteResponse.isSupportMultipleRoute);
        if (isOnBackground) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 isSupportRouteSwitchPanel isApolloSupport: " + isApolloSupport
                    + " isPanelSupport: " + isPanelSupport + " isOrderStageSupport: " + isOrderStageSupport + " isSupportMultipleRoute：" + isSupportMultipleRouteSupport);
        }
        return isApolloSupport && isPanelSupport && isSupportMultipleRouteSupport && isOrderStageSupport;
    }

    public final boolean isScaleAnimationSupported() {
        return stageChangeCallback != null && stageChangeCallback.isSupportScaleAnimation();
    }

    /**
     * Picks the route choice mode. With the panel and scale animation, the view is initialised,
     * handed over and route bubbles are kept. With the panel alone, bubbles are removed and
     * disabled. Without the panel, the host gets null and bubbles are shown. It runs when the
     * stage callback is set, on pickup to on-trip, and after each new route group.
     */
    public final void onSelectRouteViewReady() {
        boolean routeSwitchPanelSupported = isRouteSwitchPanelSupported(true);
        boolean scaleAnimationSupported = isScaleAnimationSupported();

        if (navigationer != null) {
            navigationer.setSupportDisableRouteBubble(routeSwitchPanelSupported && !scaleAnimationSupported);
        }
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 doOnGetSelectRouteView isSupportRouteSwitchPanel: " + routeSwitchPanelSupported
                + " isSupportScaleAnimation: " + scaleAnimationSupported);
        if (stageChangeCallback != null) {
            if (routeSwitchPanelSupported) {
                if (scaleAnimationSupported) {
                    if (routeSelectView != null) {
                        routeSelectView.initRouteSelectView(true);
                    }
                }
                stageChangeCallback.onGetSelectRouteView(routeSelectViewProvider);
                if (navigationer != null) {
                    if (scaleAnimationSupported) {
                        // 支持缩放动画时需要展示气泡
                        navigationer.updateRouteBubble();
                    } else {
                        navigationer.removeRouteBubble();
                    }
                }
            } else {
                stageChangeCallback.onGetSelectRouteView(null);
                if (navigationer != null) {
                    navigationer.updateRouteBubble();
                }
            }
        }

    }

    /**
     * Returns null until both token and orderPickupPosition are set, which happens in
     * setOrderProperty. Otherwise it returns the serialized PassengerOrderRouteReqV2 built from
     * the order, route and device state at call time.
     */
    public byte[] getOrderRouteRequest(boolean isFromPush, boolean needPrice) {
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - getOrderRouteRequest called, orderid(" + (navigationExtendInfo == null ? "" : navigationExtendInfo.orderId) +
                " policyinfor--" + (orderProperty != null ? orderProperty.getPolicyInfo() : "") +
                ")--isGettingRouteChangeResult=" + isGettingRouteChangeResult + "-from=" + (isFromPush ? "push" : "http") + " isNeedPrice:" + needPrice);
        if (token != null && orderPickupPosition != null) {
            // passengerId uses Long.parseLong, so a non-numeric initInfo.userId throws
            // NumberFormatException. An empty user id sends 0. psgEventType is SelectSync only
            // while a passenger route switch is pending.
            PassengerOrderRouteReqV2.Builder builder = new PassengerOrderRouteReqV2.Builder()
                    .orderId(navigationExtendInfo == null ? "" : navigationExtendInfo.orderId)
                    .passengerId(initInfo != null && !TextUtils.isEmpty(initInfo.userId) ? Long.parseLong(initInfo.userId) : 0L)
                    .phoneNum("")
                    .OS(enumOSType.Android)
                    .driverId(driverId)
                    .curRouteId(navigationer.getCurrentNaviRouteId())
                    .curTrafficVersion(trafficVersion)
                    .policyInfo(orderProperty != null ? orderProperty.getPolicyInfo() : "")
                    .psgEventType(isGettingRouteChangeResult ? PsgEventType.SelectSync : PsgEventType.PsgEventDefault)
                    .sfcParam(orderProperty != null ? orderProperty.getSfcParam() : "");
            // 网约车平台订单，按开关决定是否需要路线几何数据
            if (isNetCarPlatformSyncTrip) {
                // noNeedGeo mirrors the platform switch, and showRouteForThirdPart records the
                // same decision for handleDriverLocation to read when the response comes back.
                if (!HawaiiApolloTools.isNetCarPlatformRouteShown()) {
                    showRouteForThirdPart = false;
                    builder.noNeedGeo(true);
                } else {
                    builder.noNeedGeo(false);
                    showRouteForThirdPart = true;
                }
            }
            // A positive bizType wins. Otherwise navigationExtendInfo.bizType is parsed, so
            // bizType 0 with "7" gives 7, and a missing value gives 0. A non-numeric string makes
            // Integer.valueOf throw.
            int businessSource = bizType > 0 ? bizType : (navigationExtendInfo != null && navigationExtendInfo.bizType != null && !TextUtils.isEmpty(navigationExtendInfo.bizType) ? Integer.valueOf(navigationExtendInfo.bizType) : 0);
            builder.bizType(businessSource)
                    .orderStage(navigationExtendInfo != null ? navigationExtendInfo.scene : 0)
                    .imei("")
                    .version("8");
            // Sending the previous groupId lets the server compare it with its current route
            // group.
            if (orderRouteResponse != null && orderRouteResponse.groupId != null) {
                builder.lastGroupId(orderRouteResponse.groupId);
            }
            builder.isCarpool(false).lang(LocaleCodeHolder.getInstance().getCurrentLang());

            // A non-empty travelId marks a carpool order. The request then carries travelId,
            // isCarpool true, and routeDbId when that is non-zero.
            if (!TextUtils.isEmpty(travelId)) {
                if (navigationer != null) {
                    SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -****** getOrderRouteRequest-mTravelId not empty:this is a carpool order->mTravelId = " + travelId + " ******");
                }
                builder.version("8");

                if (routeDbId != 0) {
                    if (navigationer != null) {
                        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -****** getOrderRouteRequest-mRouteDbId not 0 : this is a carpool down grade order->mRouteDbId = " + routeDbId + " ******");
                    }
                    builder.routeDbId(routeDbId);
                }

                builder.travelId(travelId);
                builder.isCarpool(true);
            }
            if (!TextUtils.isEmpty(lastOrderId)) {
                builder.lastOrderId(lastOrderId);
            }
            builder.timestamp(System.currentTimeMillis());

            // The outer guard already ensures a pickup point here. The matching property point is
            // passed along so CommonUtils can add the point's extra data.
            if (orderPickupPosition != null) {
                PsgSyncTripOdPoint psgSyncTripOdPoint = orderProperty != null ? orderProperty.getOrderGetOnPoint() : null;
                builder.pickupEndPoint(CommonUtils.generateDoublePoint(orderPickupPosition, psgSyncTripOdPoint));
            }
            // Without a destination, a 0,0 point is sent instead of omitting orderEndPoint.
            if (orderDestPosition != null) {
                PsgSyncTripOdPoint psgSyncTripOdPoint = orderProperty != null ? orderProperty.getOrderDestPoint() : null;
                builder.orderEndPoint(CommonUtils.generateDoublePoint(orderDestPosition, psgSyncTripOdPoint));
            } else {
                builder.orderEndPoint(new DoublePoint.Builder().lat(Float.valueOf(0.000000f)).lng(Float.valueOf(0.000000f)).build());
            }

            if (orderProperty != null && !CollectionUtil.isEmpty(orderProperty.getOrderApproachPoints())) {
                List<PsgSyncTripOdPoint> odPoints = orderProperty.getOrderApproachPoints();
                List<OdPoint> oraOdPoints = CommonUtils.generateORaApproachPoints(odPoints);
                builder.odPoints(oraOdPoints);
            }

            // Each non-null travel point becomes an OdPoint with name, UID, choose flag and
            // odType. Coordinates are narrowed to float, and null entries are skipped. A non-null
            // empty list is still sent as an empty thirdFriendOdPoints.
            if (orderProperty != null && orderProperty.getOrderTravelPoints() != null) {
                List<PsgSyncTripOdPoint> travelPoints = orderProperty.getOrderTravelPoints();
                ArrayList<OdPoint> odPointsList = new ArrayList<>();
                if (travelPoints != null && travelPoints.size() > 0) {
                    for (PsgSyncTripOdPoint point : travelPoints) {
                        OdPoint.Builder oDPointBuilder = new OdPoint.Builder();
                        DoublePoint.Builder pointBuilder = new DoublePoint.Builder();
                        if (point != null) {
                            pointBuilder.name(point.pointPoiName);
                            pointBuilder.UID(point.pointPoiId);
                            pointBuilder.chooseFlag(point.pointChooseFlag);
                            if (point.pointLatLng != null) {
                                pointBuilder.lat((float) point.pointLatLng.latitude);
                                pointBuilder.lng((float) point.pointLatLng.longitude);
                            }
                            oDPointBuilder.point(pointBuilder.build());
                            oDPointBuilder.odType = point.odType;
                            odPointsList.add(oDPointBuilder.build());
                        }
                    }
                }
                builder.thirdFriendOdPoints(odPointsList);
            }

            if (token != null) {
                builder.token(token);
            } else {
                SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -getOrderRouteRequest() error: mToken is null");
                NavUserDataManager.getInstance().
                        accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.getOrderReq, "Passenger setOrderRouteResponse mToken is null");
            }
            // Written back into the field, so the first resolved business source sticks for every
            // later request unless setPsgBizType changes it.
            if (psgBizType < 0) {
                // psgBizType未设置时使用bizType
                psgBizType = businessSource;
            }
            builder.didiVersion(clientVersion == null ? "" : clientVersion);
            if (TextUtils.isEmpty(clientVersion)) {
                SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -getOrderRouteRequest() error: didiVersion is null");
            }
            builder.psgBizType(psgBizType);
            builder.sdkmaptype("didi");
            // The last known device location goes into externInfo as JSON. loc_timestamp is in
            // seconds, so a local time of 1,700,000 ms is sent as 1700.
            if (context != null) {
                final DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
                if (location != null) {
                    ModifyStartExternInfo externInfo = new ModifyStartExternInfo();
                    externInfo.loc_info = new ModifyStartExternInfo.LocInfo();
                    externInfo.loc_info.lat = location.getLatitude();
                    externInfo.loc_info.lng = location.getLongitude();
                    externInfo.loc_info.loc_provider = location.getProvider();
                    externInfo.loc_info.loc_accuracy = location.getAccuracy();
                    externInfo.loc_info.loc_timestamp = location.getLocalTime() / 1000;
                    builder.externInfo = GsonUtil.jsonFromObject(externInfo);
                }
            }
            // 若不为空，则上传
            String userLocSessionList = PoiBaseLibCommonUtil.getFilteredLocations();
            // Filtered location history is attached only when the POI library returns a non-empty
            // string.
            if (!TextUtils.isEmpty(userLocSessionList)) {
                builder.userLocSessionList(userLocSessionList);
            }
            builder.visitorInfo(SyncReqParamUtil.generateVisitorInfo(orderProperty, initInfo, clientVersion));

            long currentMillis = System.currentTimeMillis();
            // Advantage routes are requested at most once per 60 seconds. With
            // lastAdvantageRouteTime 0, the first eligible call sets it; a call 30 s later sends
            // false, and one 61 s later sends true again. Both the host check and the switch
            // experiment must pass.
            if (stageChangeCallback != null && stageChangeCallback.isNeedLoopAdvantageRoute() &&
                    currentMillis - lastAdvantageRouteTime > 60 * 1000
                    && ApolloUtil.isHitMapRouteSwitchExp()
            ) {
                builder.needAdvantageRoute = true;
                lastAdvantageRouteTime = currentMillis;
                SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -getOrderRouteRequest() builder.needAdvantageRoute = true");
            } else {
                builder.needAdvantageRoute = false;
            }
            // lightPositionId and updateId come from navigationer and the order property. updateId
            // falls back to an empty string when either is missing.
            builder.needPrice = needPrice;
            builder.lightPositionId = navigationer.getLightPositionId();
            builder.updateId(orderProperty != null && orderProperty.getUpdateId() != null ? orderProperty.getUpdateId() : "");
            if (orderProperty != null) {
                builder.needCheckOdPoints(orderProperty.isNeedCheckOdPoints());
            }
            // A zero action distance is treated as not set and is not sent.
            if (actionCallback != null && actionCallback.getActionDistance() != 0) {
                builder.supriseBlindBoxDist(actionCallback.getActionDistance());
            }

            PassengerOrderRouteReqV2 req = builder.build();
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -getOrderRouteRequest() req built, orderId: " + (navigationExtendInfo == null ? "" : navigationExtendInfo.orderId));
            return req.toByteArray();
        } else {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 " + (token == null ? "null" : "***") + "--mOrderPickupPosition=" + orderPickupPosition);
            return null;
        }

    }

    public int getOrderRouteParseRet() {
        return orderRouteParseRet;
    }

    public int getOrderRouteDisplayStat() {
        return orderRouteDisplayStat;
    }

    /**
     * Teardown order: dismiss the progress dialog, hide the overlays, stop the delay animation,
     * destroy navigationer, then release the sliding renderer, dialog, sliding marker, marker
     * cache and panel view. The map click listener is removed only by onDestroy.
     */
    public void destroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (navigationer == null) {
            return;
        }
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2-Passenger destroy()");
        hide();

        navigationer.setCarDelayAnim(false, orderProperty, false);
        navigationer.onDestroy();

        if (carSlidingRender != null) {
            carSlidingRender.destory();
        }
        if (routeSelectDialog != null) {
            routeSelectDialog.dismiss();
        }
        // The wrapper marker created by getCarMarker is removed from the common map. The cache is
        // nulled so a later getCarMarker would build a new one.
        if (map != null && carSlidingMarker != null) {
            map.remove(carSlidingMarker);
            carSlidingMarker = null;
        }
        if (carMarkerCache != null) {
            carMarkerCache.clear();
            carMarkerCache = null;
        }

        if (routeSelectView != null) {
            routeSelectView.onDestroy();
        }
    }

    /**
     * Without a navigationer this reports true.
     */
    public boolean isAutoZoomToNaviRoute() {
        if (navigationer != null) {
            return navigationer.isAutoZoomToLeftRoute();
        } else {
            return true;
        }
    }

    public void setAutoZoomToNaviRoute(boolean autoZoomToNaviRoute) {
        if (navigationer != null) {
            navigationer.setAutoZoomToLeftRoute(autoZoomToNaviRoute);
        }
    }

    public void setAllowAutoBestView(boolean allow) {
        if (navigationer != null) {
            navigationer.setAllowAutoBestView(allow);
        }
    }

    public void showRouteName(boolean show) {
        if (navigationer != null) {
            navigationer.showRouteName(show);
        }
    }

    /**
     * A null property is ignored. An empty order id still stores the property and order id but
     * returns before the token, positions and navigationExtendInfo are refreshed, so the previous
     * values stay in use.
     */
    public void setOrderProperty(PsgOrderProperty iOrder) {
        if (iOrder == null) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 --property is null");
            return;
        }

        // Both flags are computed before orderProperty is overwritten. Previous null with new
        // stage 4 counts as first arrival on-trip, and previous 3 with new 4 counts as pickup to
        // on-trip. Either one re-runs onSelectRouteViewReady at the end.
        boolean isFirstPickUpToOnTrip = orderProperty == null && iOrder.getOrderStage() == 4;
        boolean isPickUpToOnTrip = orderProperty != null && orderProperty.getOrderStage() == 3 && iOrder.getOrderStage() == 4;
        boolean shouldRefreshRouteSelectState = isFirstPickUpToOnTrip || isPickUpToOnTrip;
        if (isPickUpToOnTrip && map != null) {
            // pickup->ontrip时清除路况事件数据
            map.clearTrafficEventData();
        }

        isNetCarPlatformSyncTrip = iOrder.isNetCarPlatformSyncTrip();
        orderProperty = iOrder;
        if (navigationer != null) {
            navigationer.setOrderId(iOrder.getOrderId());
        }

        if (TextUtils.isEmpty(iOrder.getOrderId())) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 --setOrderProperty orderId is empty");
            NavUserDataManager.getInstance().
                    accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderProperty, "Passenger-setOrderPropertyEX() orderId is empty");
            return;
        }

        // When the stage changes to 3 or 4, the drawn line and route are cleared and routeDbId is
        // reset, so the next response redraws from scratch. The stage omega is sent either way,
        // including on the first property.
        if (navigationExtendInfo != null) {
            if (navigationExtendInfo.scene != iOrder.getOrderStage() &&
                    (iOrder.getOrderStage() == 3 ||
                            iOrder.getOrderStage() == 4)) {
                navigationer.removeLineFromMap();
                navigationer.clearRoute();
                routeDbId = 0;
                DidiSyncTrackV2.sendOmega(iOrder.getOrderId(), iOrder.getOrderStage(), iOrder.getTravelId());
                if (navigationer != null) {
                    SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -****** setOrderPropertyEx()-order stage changed form pickup to onTrip! clear route and routeDbId ******");
                }
            }
        } else if (iOrder.getOrderStage() == 3 ||
                iOrder.getOrderStage() == 4) {
            DidiSyncTrackV2.sendOmega(iOrder.getOrderId(), iOrder.getOrderStage(), iOrder.getTravelId());
        }
        // Map traffic lights show only in stage 3 with the traffic-light switch on. In every other
        // case isHide is true.
        boolean isHide = iOrder.getOrderStage() != 3 || !HawaiiApolloTools.isTrafficLightEnabled();
        if (mapView != null) {
            navigationer.showMapTrafficLight(mapView.getMap(), isHide);
        }
        bizType = iOrder.getMapBizType();

        // A new NavigationExtendInfo is created each time and shared with navigationer, so both
        // objects see the same order id, business type and scene.
        navigationExtendInfo = new NavigationExtendInfo(iOrder.getOrderId(), Integer.toString(iOrder.getBizType()), iOrder.getOrderStage());
        navigationer.extendInfo = navigationExtendInfo;
        token = iOrder.getToken();
        driverId = iOrder.getDriverId();
        travelId = iOrder.getTravelId();
        lastOrderId = iOrder.getLastOrderId();
        orderStartPosition = Converter.convertToDidiLatLng(iOrder.getOrderStartPosition());
        orderPickupPosition = Converter.convertToDidiLatLng(iOrder.getOrderGetonPosition());
        orderDestPosition = Converter.convertToDidiLatLng(iOrder.getOrderDestPosition());
        routeSelectView.setToken(token);
        // Each position that the property getter left null falls back to the pointLatLng of the
        // matching property point.
        if (orderStartPosition == null && orderProperty != null && orderProperty.getOrderStartPoint() != null && orderProperty.getOrderStartPoint().pointLatLng != null) {
            orderStartPosition = Converter.convertToDidiLatLng(orderProperty.getOrderStartPoint().pointLatLng);
        }
        if (orderPickupPosition == null && orderProperty != null && orderProperty.getOrderGetOnPoint() != null && orderProperty.getOrderGetOnPoint().pointLatLng != null) {
            orderPickupPosition = Converter.convertToDidiLatLng(orderProperty.getOrderGetOnPoint().pointLatLng);
        }
        if (orderDestPosition == null && orderProperty != null && orderProperty.getOrderDestPoint() != null && orderProperty.getOrderDestPoint().pointLatLng != null) {
            orderDestPosition = Converter.convertToDidiLatLng(orderProperty.getOrderDestPoint().pointLatLng);
        }

        // Once the driver has arrived during pickup, the guide route is cleared with a null route
        // info.
        if (orderProperty != null && orderProperty.getOrderStage() == 3 && orderProperty.isDriverArrived()) {
            if (navigationer != null) {
                navigationer.setNaviGuideRouteInfo(null, true);
            }
        }
        if (shouldRefreshRouteSelectState) {
            onSelectRouteViewReady();
        }
    }


    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        navigationer.setCarMarkerBitmap(Converter.convertToDidiBitmapDescriptor(bitmap));
    }

    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        navigationer.setNavigationLineMargin(left, top, right, bottom);
    }

    public void setOrderRouteResponse(byte[] data) {
        setOrderRouteResponse(data, false);
    }

    /**
     * Parses a route response and applies it: order check, error reporting, driver switch status,
     * pass points, better point, then either an incremental same-group update or a full redraw,
     * then driver location, stage and callbacks. Each early return leaves orderRouteResponse as it
     * was.
     */
    public void setOrderRouteResponse(byte[] data, boolean fromPush) {

        // In listener mode the bytes go to the listener, and only the current route's ETA and
        // distance are read here. Nothing is drawn and no other callback fires. Parse errors are
        // logged and swallowed.
        if (onTripRouteSuccessListener != null) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - mOnTripRouteSuccessListener is not null");
            onTripRouteSuccessListener.onLoadTripRouteRequestSuccess(data);
            if (data != null && data.length != 0) {
                try {
                    Wire wire = new Wire();
                    MapPassengeOrderRouteResV2 res = wire.parseFrom(data, MapPassengeOrderRouteResV2.class);
                    if (res != null && res.ret != null && res.ret == 0) {
                        // A response is dropped as another order's only when it differs from both
                        // the extend info and the property order ids and both are present. If
                        // either is null the response is accepted.
                        if (navigationExtendInfo != null && !TextUtils.equals(res.orderId, navigationExtendInfo.orderId)
                                && orderProperty != null && !TextUtils.equals(res.orderId, orderProperty.getOrderId())) {
                            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse-- 非当前订单数据");
                            return;
                        }
                        if (!CollectionUtil.isEmpty(res.RouteDetailList)) {
                            for (RouteDetail routeDetail : res.RouteDetailList) {
                                if (routeDetail != null && routeDetail.routeId != null &&
                                        res.curRouteId != null && routeDetail.routeId.longValue() == res.curRouteId.longValue()) {
                                    // When the host wants the first pass point's ETA and
                                    // nextPointInfo exists, the left and cur values both use the
                                    // next point. Otherwise left uses the whole route and cur
                                    // prefers the next point.
                                    if (mapChangeCallback != null && mapChangeCallback.isFirstPassEtaAndDistance() && routeDetail.nextPointInfo != null) {
                                        leftEta = routeDetail.nextPointInfo.eta;
                                        leftDistance = routeDetail.nextPointInfo.eda;

                                        curEta = routeDetail.nextPointInfo.eta;
                                        curDistance = routeDetail.nextPointInfo.eda;
                                    } else {
                                        leftEta = routeDetail.eta;
                                        leftDistance = routeDetail.distance;

                                        curEta = routeDetail.nextPointInfo != null ? routeDetail.nextPointInfo.eta : leftEta;
                                        curDistance = routeDetail.nextPointInfo != null ? routeDetail.nextPointInfo.eda : leftDistance;
                                    }
                                    routeDistance = routeDetail.distance;
                                    isEtaEdaInit = true;
                                    if (routeInfoChangedListener != null) {
                                        routeInfoChangedListener.isEtaEdaInit(true);
                                    }
                                    SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - parseCurrentEtaAndDistance eta: " + leftEta + " mDistance: " + leftDistance);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - parseCurrentEtaAndDistance eta and eda exception...");
                }
            }
            return;
        }

        if (navigationer == null) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse failed: navigationer is null");
            return;
        }

        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse called, data len(" + (data == null ? "" : data.length) + ")");
        // Null or empty data reports local code 100001. A parse exception reports 100002. Neither
        // changes any route state.
        if (data == null || data.length == 0) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 setOrderRouteResponse error 1");
            NavUserDataManager.getInstance().
                    accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse data is null");
            notifyRouteRequestFailed(100001, "data is null");
            return;
        }
        // The previous flag is captured before clearing, so only the first response is tracked as
        // the first request.
        boolean firstReq = firstRouteResponse;
        if (firstRouteResponse) {
            firstRouteResponse = false;
        }
        // Both are reset before parsing, so a failed parse leaves avoidCarCircleRoute false and
        // orderRouteParseRet at -1.
        avoidCarCircleRoute = false;
        orderRouteParseRet = -1;
        MapPassengeOrderRouteResV2 res;
        try {
            Wire wire = new Wire();
            res = wire.parseFrom(data, MapPassengeOrderRouteResV2.class);
        } catch (Exception e) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse error 2-2");
            NavUserDataManager.getInstance().
                    accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse io exception");
            notifyRouteRequestFailed(100002, "error 2-2");
            return;
        }
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse--res= " + res);
        if (res == null) {
            notifyRouteRequestFailed(100001, "res is null");
            return;
        }
        if (navigationExtendInfo != null && !TextUtils.equals(res.orderId, navigationExtendInfo.orderId)
                && orderProperty != null && !TextUtils.equals(res.orderId, orderProperty.getOrderId())) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse-- 非当前订单数据");
            return;
        }

        // The stored traffic version is echoed as curTrafficVersion in the next request.
        if (res.trafficVersion != null) {
            trafficVersion = res.trafficVersion;
        }
        if (null != res.ret) {
            orderRouteParseRet = res.ret;
        }

        if (null != res.routeDisplayStat) {
            orderRouteDisplayStat = res.routeDisplayStat;
        } else {
            orderRouteDisplayStat = 0;
        }

        if (!TextUtils.isEmpty(res.inheritFailedTips)) {
            showTipToast(context, res.inheritFailedTips);
        }
        if (!TextUtils.isEmpty(res.toastMsg)) {
            showTipToast(context, res.toastMsg);
        }

        // Without a routeDbId in the response, the carpool downgrade is switched off even if
        // travelId is set.
        if (res.routeDbId != null) {
            routeDbId = res.routeDbId;
            isCarpoolDownGrade = routeDbId != 0 && !TextUtils.isEmpty(travelId);
        } else {
            isCarpoolDownGrade = false;
        }

        if (CollectionUtil.isEmpty(res.RouteDetailList)) {
            firstRouteResponse = false;
        }

        if (res == null || res.ret == null) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse error 3-1,[ res == null || res.ret= null]");
            NavUserDataManager.getInstance().
                    accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse pb [res == null || res.ret= null]");
            notifyRouteRequestFailed(100001, "res == null || res.ret= nul");
            return;
        }

        // A non-zero ret is reported to the listener, but processing goes on so the delay
        // animation and switch status still apply. For 300021 the text comes from the switch, or
        // the string resource when that is empty.
        if (res.ret != 0) {
            if (res.ret == 300021) {
                String inline = ApolloUtil.getDriverLocDelayContent();
                if (inline.isEmpty()) {
                    inline = context.getResources().getString(R.string.sync_driver_loc_delay);
                }
                notifyRouteRequestFailed(res.ret, inline);
            } else {
                notifyRouteRequestFailed(res.ret, res.msg);
            }
        }

        // The delay animation runs only for ret 300021. The third argument is its inverse.
        boolean isShowDelayAnim = (res.ret == 300021);
        navigationer.setCarDelayAnim(isShowDelayAnim, orderProperty, !isShowDelayAnim);
        betterPointJson = res.betterPoint;
        driverYaw = Boolean.TRUE.equals(res.driverIsYaw);
        driverNowJam = Boolean.TRUE.equals(res.driverIsNowJam);

        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 --handleDriverStatus（toast）---=" + res.driverSwitchStatus + "--curRouteId" + res.curRouteId);
        if (res.driverSwitchStatus != null) {
            if (!TextUtils.isEmpty(res.driverSwitchStatus.msg)) {
                showTipToast(context, res.driverSwitchStatus.msg);
            }
        }
        boolean isChangeLoop = false;
        // A success or failure status ends the wait for a route switch. On failure the route
        // currently being navigated is re-highlighted, and the panel follows it when supported.
        if (null != res.driverSwitchStatus) {
            final SwitchStatus mStatus = res.driverSwitchStatus.status;
            if (mStatus == SwitchStatus.SwitchSuccess || mStatus == SwitchStatus.SwitchFail) {
                isChangeLoop = true;
                if (mStatus == SwitchStatus.SwitchFail) {
                    // 换路线失败，切回当前导航路线
                    navigationer.chooseMultiRoute(String.valueOf(navigationer.getCurrentNaviRouteId()), "select_line_fail_source");
                    if (isRouteSwitchPanelSupported(false)) {
                        routeSelectView.setSelectRouteId(navigationer.getCurrentNaviRouteId());
                    }
                }
                if (res.driverSwitchStatus.status == SwitchStatus.SwitchSuccess) {
                    DidiSyncTrackV2.trackSeletRouteSuccess(res, orderProperty.getOrderId());
                }
            }

            // The timeout check runs only when the response carries a driverSwitchStatus. With
            // overTimeStart at 1000 and the clock at 12001, 11001 exceeds 10000, so the server's
            // curRouteId is selected.
            if (overTimeStart > 0 && System.currentTimeMillis() - overTimeStart > 10000L) {
                SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -handleDriverStatus--overTimes  >10 * 1000-res.curRouteId" + res.curRouteId);
                navigationer.chooseMultiRoute(String.valueOf(res.curRouteId), "select_route_for_overtime");
                if (isRouteSwitchPanelSupported(false)) {
                    routeSelectView.setSelectRouteId(navigationer.getCurrentNaviRouteId());
                }
                isChangeLoop = true;
                if (orderProperty != null) {
                    DidiSyncTrackV2.trackToastSw(orderProperty.getOrderId(), "noinfo");
                }
            }


            // Ending the wait clears the pending flags, asks the host to speed up its polling
            // interval, and dismisses the progress dialog.
            if (isChangeLoop) {
                isGettingRouteChangeResult = false;
                overTimeStart = 0;
                if (travellerControllerCallBack != null) {
                    travellerControllerCallBack.onChangeLoopInterVal(true);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }

        // About 1% of responses (nextInt(1000) < 10) send their timing marks, plus one local mark
        // taken now, to the time-consuming omega.
        Random random = new Random();
        int odds = 1000;
        int truth = 10;
        if (random.nextInt(odds) < truth) {
            String orderId = res.orderId;

            ArrayList<TimestampMark> list = new ArrayList<>(res.timePointList);
            long ts = System.currentTimeMillis();
            TimestampMark tsm = new TimestampMark(ts, 21, enumOSType.Android);
            list.add(tsm);


            SyncTripOmegaUtil.map_wyc_orderroute_timeconsuming_sw(orderId, list);
        }

        // Only ret 0 and 30051 go on to update routes. Other codes return after the error report
        // and switch handling above.
        if (res.ret != 0 && res.ret != 30051) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse error 3-2,[res =" + res.ret + "]");
            return;
        }

        // 查找当前路线
        Long currentRouteId = res.curRouteId;
        // Finds the route whose id equals curRouteId. If there are three od points, the callback
        // gets the first two and the third becomes lastPassPointInfo for onRouteComing.
        RouteDetail curRoute = null;
        if (!CollectionUtil.isEmpty(res.RouteDetailList)) {
            for (RouteDetail route : res.RouteDetailList) {
                if (route != null && route.routeId != null && route.routeId.equals(currentRouteId)) {
                    curRoute = route;
                    break;
                }
            }
        }

        PassPointInfo lastPassPointInfo = null;
        if (curRoute != null) {
            List<PassPointInfo> resultList = CommonUtils.convertOdPointToPassPointInfo(curRoute.odPoints);
            if (!resultList.isEmpty()) {
                lastPassPointInfo = resultList.remove(resultList.size() - 1);
            }
            if (passPointInfoCallback != null) {
                passPointInfoCallback.onPassPointInfoUpdate(resultList);
            }
        }
        if (res.guidePointCopywriting != null) {
            subBubbleInfo = res.guidePointCopywriting.utf8();
        }

        // Counts as before arrival only in pickup stage 3 while the property doesn't mark the
        // driver as arrived. A null property counts as not arrived.
        boolean isBeforeDriverArrived = res.orderStage != null
                && res.orderStage == 3 && (orderProperty == null || !orderProperty.isDriverArrived());
        if (betterPickupPointCallback != null) {
            betterPickupPointCallback.invoke(res.betterPoint, isBeforeDriverArrived);
        }
        betterPointBubbleTriggerInfo = res.betterPointBubbleTriggerInfo;

        walkingGuideInfoJson = res.walkingGuideInfo;
        wycAttachInfo = res.wycAttachInfo;

        // On-trip only: multi-route tracking fires when the set of route ids changes. Old [1,2]
        // and new [2,1] match, but new [1,3] or a different count does not. Order is ignored.
        if (navigationExtendInfo.scene == 4) {
            int lastRouteSize = orderRouteResponse != null && !CollectionUtil.isEmpty(orderRouteResponse.RouteDetailList) ? orderRouteResponse.RouteDetailList.size() : 0;
            int newRouteSize = !CollectionUtil.isEmpty(res.RouteDetailList) ? res.RouteDetailList.size() : 0;
            boolean isSameRouteList = orderRouteResponse != null && newRouteSize != 0 && lastRouteSize == newRouteSize;
            if (isSameRouteList) {
                ArrayList<RouteDetail> lastRouteList = new ArrayList<>(orderRouteResponse.RouteDetailList);
                for (RouteDetail newRoute : new ArrayList<>(res.RouteDetailList)) {
                    boolean isFound = false;
                    for (RouteDetail lastRoute : lastRouteList) {
                        if (newRoute != null && lastRoute != null && newRoute.routeId != null
                                && lastRoute.routeId != null && newRoute.routeId.equals(lastRoute.routeId)) {
                            isFound = true;
                            break;
                        }
                    }
                    if (!isFound) {
                        isSameRouteList = false;
                        break;
                    }
                }
            }
            if (!isSameRouteList) {
                DidiSyncTrackV2.trackMultiRouteSw(navigationExtendInfo.orderId,
                        res.logId == null ? 0L : res.logId, res.RouteDetailList);
            }
        }
        miniBusToken = res.stationKey;

        // For a new or missing group, every route must have non-empty dlats with the same length
        // as dlngs. Otherwise the whole response is dropped before any route state changes.
        if (orderRouteResponse == null || orderRouteResponse.groupId == null || !orderRouteResponse.groupId.equals(res.groupId)) {
            for (RouteDetail routeDetail : res.RouteDetailList) {
                DiffGeoPoints routePoints = routeDetail.routePoints;
                if (routePoints == null || routePoints.dlats.size() <= 0 || routePoints.dlats.size() != routePoints.dlngs.size()) {
                    SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse groupid changed but routePoints empty");
                    return;
                }
            }
        }

        boolean isDelayUpdateDriverLocation = false;
        boolean isRouteGroupChanged;
        // Same group: routes stay drawn. Traffic, labels and bubbles are refreshed, routes the
        // server dropped are removed, and the current route is re-selected if the server changed
        // it.
        if (orderRouteResponse != null && orderRouteResponse.groupId != null && orderRouteResponse.groupId.equals(res.groupId)) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -setOrderRouteResponse groupid same" + "--curRouteId" + res.curRouteId
                    + "- currentNaviRouteId=" + navigationer.getCurrentNaviRouteId() + "--res.groupId=" + res.groupId
                    + "-RouteDetailList.size=" + (CollectionUtil.isEmpty(res.RouteDetailList) ? 0 : res.RouteDetailList.size()));

            navigationer.updateTrafficAndLabel(res);
            if (!isRouteSwitchPanelSupported(false) || isScaleAnimationSupported()) {
                navigationer.updateRouteBubble();
            }

            avoidCarCircleRoute = isAvoidCarCircleRoute(navigationExtendInfo, res);

            if (!CollectionUtil.isEmpty(res.RouteDetailList) && orderRouteResponse != null) {
                SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 --setOrderRouteResponse-currentOrderRouteResV2.RouteDetailList" + orderRouteResponse.RouteDetailList);

                // Collects old route ids that are missing from the new list. A deleted highlighted
                // route moves the highlight to the server's current route and restarts navigation.
                List<String> deleteRouteIds = new ArrayList<>();
                for (RouteDetail routeDetail : orderRouteResponse.RouteDetailList) {
                    if (routeDetail != null && routeDetail.routeId != null) {
                        long curRouteId = routeDetail.routeId;
                        boolean isSame = false;
                        for (RouteDetail nowRouteDetail : res.RouteDetailList) {
                            if (nowRouteDetail != null && nowRouteDetail.routeId != null && nowRouteDetail.routeId == curRouteId) {
                                isSame = true;
                                break;
                            }
                        }
                        if (!isSame) {
                            deleteRouteIds.add(String.valueOf(curRouteId));
                            // 被删除的是当前高亮路线
                            if (curRouteId == navigationer.getCurrentLightRouteId()) {
                                SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -setOrderRouteResponse--light route is deleted" + "--routeid=" + curRouteId);
                                navigationer.chooseMultiRoute(String.valueOf(res.curRouteId), "delete_cur_light_route");
                                navigationer.startNavi();
                            }
                            // 被删除路线上的路况弹框需要关闭
                            String deletedRouteId = String.valueOf(curRouteId);
                            // A traffic popup tied to a deleted route is closed. Route id strings
                            // that are empty or "0" never match.
                            if (!TextUtils.isEmpty(deletedRouteId) && !deletedRouteId.trim().equals("0") && deletedRouteId.equals(routeIdStr)) {
                                reportPopupHide();
                            }
                        }
                    }
                }
                // When routes were deleted, the panel gets the data with its reset flag true.
                // Otherwise it gets a plain refresh further down, so the panel is updated once per
                // response.
                boolean hasPopDeleteDialog = false;
                if (!CollectionUtil.isEmpty(deleteRouteIds)) {
                    if (routeSelectDialog != null && routeSelectDialog.isShowing()) {
                        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse-routeSelectDialog.isShowing-force dissmiss dialog");
                        routeSelectDialog.forceDismiss();
                    }
                    if (isRouteSwitchPanelSupported(false)) {
                        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse-selectRouteView expanded force collapsed groupId no change");
                        hasPopDeleteDialog = true;
                        routeSelectView.setRouteSelectData(res, true);
                        if (!isScaleAnimationSupported()) {
                            navigationer.removeRouteBubble();
                        }
                    }
                }
                if (navigationer != null && !CollectionUtil.isEmpty(deleteRouteIds)) {
                    navigationer.clearMultiRoute(deleteRouteIds);
                    SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -setOrderRouteResponse-groupid same-deleteRouteIds=" + deleteRouteIds);
                }
                // A change of curRouteId inside the same group switches the navigated route and
                // restarts navigation.
                if (res.curRouteId != null && res.curRouteId != navigationer.getCurrentNaviRouteId()) {
                    SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -setOrderRouteResponse-groupid same-curRouteId change" + "-CurrentNaviRouteId =" + navigationer.getCurrentNaviRouteId());

                    navigationer.chooseMultiRoute(String.valueOf(res.curRouteId), "cur_route_change");
                    navigationer.startNavi();
                }
                if (!hasPopDeleteDialog && isRouteSwitchPanelSupported(false)) {
                    SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse-selectRouteView setData route no changed...");

                    routeSelectView.setRouteSelectData(res, false);
                    if (!isScaleAnimationSupported()) {
                        navigationer.removeRouteBubble();
                    }
                }
            }
            if (navigationer != null) {
                navigationer.setRouteBlock(res);
            }
            DidiSyncTrackV2.trackComMapPassengerGetRouteSw(res, navigationExtendInfo, travelId, firstReq);
            isRouteGroupChanged = false;
        } else {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse groupid change" + "--curRouteId=" + res.curRouteId
                    + "- currentNaviRouteId=" + navigationer.getCurrentNaviRouteId() + "--groupId=" + res.groupId
                    + "-routeDetailList.size=" + (CollectionUtil.isEmpty(res.RouteDetailList) ? 0 : res.RouteDetailList.size()));

            if (routeSelectDialog != null && routeSelectDialog.isShowing()) {
                SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse-routeSelectDialog.isShowing-force dissmiss dialog");
                routeSelectDialog.forceDismiss();
            }
            boolean routeSwitchPanelSupported = isRouteSwitchPanelSupported(false);
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse-routeSelectDialog.isShowing-force dissmiss dialog");
            if (routeSwitchPanelSupported) {
                SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setOrderRouteResponse-selectRouteView setData route changed...");
                if (!isScaleAnimationSupported()) {
                    navigationer.removeRouteBubble();
                }
                routeSelectView.setRouteSelectData(res, true);
            }

            avoidCarCircleRoute = isAvoidCarCircleRoute(navigationExtendInfo, res);
            reportPopupHide();
            navigationer.setRouteBlock(res);
            DidiSyncTrackV2.trackComMapPassengerGetRouteSw(res, navigationExtendInfo, travelId, firstReq);
            DidiSyncTrackV2.trackComMapPassengerDrawRouteSw(res, navigationExtendInfo, travelId, firstReq);
            // setRouteData reports whether the routes were applied. Only then is a running
            // navigation stopped, the overlay hidden and onRouteComing fired.
            boolean isResOK = navigationer.setRouteData(res, false);
            if (isResOK) {
                if (navigationer.getCurrentNaviRouteId() != 0) {
                    navigationer.stopNavi();
                }
                navigationer.showNaviOverlay(false);
            }
            navigationer.setRouteAvoidInterInfo(res.groupId, res.routeAvoidInterList);
            if (isResOK && routeChangeCallback != null) {
                LatLng currentStartPoint = navigationer.getRouteStartPoint();
                LatLng currentDestPoint = navigationer.getRouteDestPoint();
                routeChangeCallback.onRouteComing(navigationer.getRouteStartPoint(), currentStartPoint, currentDestPoint, lastPassPointInfo);
            }

            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -setOrderRouteResponse setRouteData result=" + isResOK
                    + "-getCurrentLightRouteId()=" + navigationer.getCurrentLightRouteId() + "lastPassPointInfo = " + lastPassPointInfo);

            // The current route is selected together with the driver's location. If a route is
            // highlighted afterwards, navigation starts and the driver update below is delayed.
            if (res.curRouteId != null &&
                    isResOK) {
                navigationer.chooseMultiRouteWithDriVerLocation(String.valueOf(res.curRouteId), "request_data_source", res, fromPush);
                if (navigationer.getCurrentLightRouteId() != 0) {
                    navigationer.startNavi();
                    isDelayUpdateDriverLocation = true;
                }
            }
            isRouteGroupChanged = true;
        }
        // In the same-group case the avoid-intersection info is refreshed only when the server
        // sets needUpdateRouteAvoidInter. The new-group path already set it above.
        if (orderRouteResponse != null) {
            if (res.needUpdateRouteAvoidInter != null && res.needUpdateRouteAvoidInter) {
                navigationer.setRouteAvoidInterInfo(res.groupId, res.routeAvoidInterList);
            }
        }
        navigationer.setRouteEventInterpretInfoList(res.RouteDetailList);
        // The only place the stored response is replaced. Code from here on reads the new groupId,
        // route list and card image.
        orderRouteResponse = res;

        if (isRouteGroupChanged) {
            onSelectRouteViewReady();
        }
        if (!TextUtils.isEmpty(orderRouteResponse.selectCardImg)) {
            selectCardImg = orderRouteResponse.selectCardImg;
        }

        if (res != null && navigationer != null) {
            if (res.trafficEvent != null) {
                navigationer.setTrafficEventData(res.trafficEvent.toByteArray());
            }
        }

        // A response without a blind-box point notifies null and false, which clears any earlier
        // position.
        if (actionCallback != null) {
            BoxPoint bp = res.supriseBlindBoxPoint;
            if (bp != null) {
                com.didi.common.map.model.LatLng supruiseBlindBoxLatLng = new com.didi.common.map.model.LatLng(bp.lat, bp.lng);
                actionCallback.notifyActionPosition(supruiseBlindBoxLatLng, bp.isOrderStartPoint);
            } else {
                actionCallback.notifyActionPosition(null, false);
            }
        }

        if (navigationer != null) {
            navigationer.setNaviGuideRouteInfo(res.naviGuideRouteInfo, orderProperty != null && orderProperty.isDriverArrived());
        }
        // Recomputes ETA and distance from navigationer's highlighted and navigated routes without
        // firing onRouteInfoChanged.
        updateEtaAndDistance(false);
        // The multi-route entrance type is sent only in stage 4. It is the driver-support entrance
        // only when isSupportMultipleRoute is TRUE.
        if (syncV2CommonCallBack != null && navigationExtendInfo.scene == 4) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -res.isSupportMultipleRoute==" + res.isSupportMultipleRoute);
            SyncMultiEntranceType mEntrance = res.isSupportMultipleRoute != null && res.isSupportMultipleRoute ? SyncMultiEntranceType.SYNC_MULTI_ENTRANCE_DRIVER_SUPPORT : SyncMultiEntranceType.SYNC_MULTI_ENTRANCE_DRIVER_NONSUPPORT;
            syncV2CommonCallBack.notifyDriverIsSupportSyncV2(mEntrance);
        } else {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -mSyncV2CommonCallBack == null  " + (syncV2CommonCallBack == null));
        }

        departureBubbleStr = res.chooseSrcPoiMsg;
        gpBubbleFromType = res.gpBubbleFromType != null ? res.gpBubbleFromType : gpBubbleFromType;
        // After a new route group has started navigation, the driver location is applied 50 ms
        // later on the main thread instead of at once.
        if (isDelayUpdateDriverLocation) {
            if (mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleDriverLocation(res);
                    }
                }, 50);
            }
        } else {
            handleDriverLocation(res);
        }
        if (!TextUtils.isEmpty(departureBubbleStr)) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -departureBubbleStr==" + departureBubbleStr);
        }

        // A server-side move from pickup to on-trip is reported while the stored scene is still 3,
        // before setOrderProperty has been called with the new stage.
        if (navigationExtendInfo.scene == 3 &&
                res.orderStage != null && res.orderStage == 4 && stageChangeCallback != null) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -res onSyncTripStageChanged");
            stageChangeCallback.onSyncTripStageChanged();
        }

        if (res.advantageType != null && res.advantageType != AdvantageType.NoAdvantage && stageChangeCallback != null) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -res onSyncTripGetAdvantageType advantageType: " + res.advantageType);
            stageChangeCallback.onSyncTripGetAdvantageType(res.advantageType);
        }

        // Runs for ret 0 and 30051 responses that got this far, including avoid-circle responses
        // with curRouteId -2.
        notifyRouteRequestSuccess(res.curRouteId, res.RouteDetailList);

        if (routeChangeCallback != null) {
            com.didi.common.map.model.LatLng currentDestPoint = null;
            if (navigationer.getRouteDestPoint() != null) {
                currentDestPoint = new com.didi.common.map.model.LatLng(navigationer.getRouteDestPoint().latitude, navigationer.getRouteDestPoint().longitude);
            }
            routeChangeCallback.onSetOrderRouteResponse(currentDestPoint);
        }
    }

    public void setISyncActionCallback(ISyncActionCallback callback) {
        actionCallback = callback;
    }

    /**
     * Time of the last request that asked for advantage routes. It starts at 0, so the first
     * eligible request asks.
     */
    public long lastAdvantageRouteTime = 0L;

    /**
     * Returns true only in stage 3 or 4 when curRouteId is -2, and in that case it also removes
     * the drawn line from the map.
     */
    public final boolean isAvoidCarCircleRoute(NavigationExtendInfo navigationExtendInfo, MapPassengeOrderRouteResV2 res) {
        if (navigationExtendInfo != null && (navigationExtendInfo.scene == 3 || navigationExtendInfo.scene == 4)
                && res.curRouteId != null && res.curRouteId.longValue() == -2L) {
            navigationer.removeLineFromMap();
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -2. avoid car circle route flag is true");
            return true;
        }
        return false;
    }

    public void setSyncV2CommonCallback(ISyncV2CommonCallBack callback) {
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2-setSyncV2CommonCallback" + (callback == null));
        this.syncV2CommonCallBack = callback;
    }

    public void removeSyncV2CommonCallback() {
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2-removeSyncV2CommonCallback");
        this.syncV2CommonCallBack = null;
    }

    public final void changeXPanelHeight(int height, IXPanelDownCompleteListener listener) {
        if (syncV2CommonCallBack != null && context != null) {
            // The height is given in dp and converted to pixels here. 217 dp, for example, becomes
            // 217 times the screen density.
            int hieghtNow = CommonUtils.dip2px(context, height);
            syncV2CommonCallBack.onChangeXpanelHeight(hieghtNow, listener);
        }
    }

    /**
     * State 0 with true lowers the XPanel. This only happens when a common callback is set.
     */
    public final void goDownXPanel() {
        if (syncV2CommonCallBack != null) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 " + "goDownXPanel-mSyncV2CommonCallBack.onChangeXPanelState(0,true) isOnTripNew false");
            syncV2CommonCallBack.onChangeXpanelState(0, true);
        }
    }

    /**
     * On-trip resets the XPanel height with a listener object. Otherwise it requests state -1
     * without animation.
     */
    void resetXPanelForGoUp() {
        if (syncV2CommonCallBack != null) {
            if (isOnTrip()) {
                SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 " + "onChangeXPanelStateGoUp onResetXpanelHeight...");
                syncV2CommonCallBack.onResetXpanelHeight(new DidiSCTXRoutePassengerV2$19());
            } else {
                SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 " +
                        "onChangeXPanelStateGoUp onChangeXpanelState...");
                syncV2CommonCallBack.onChangeXpanelState(-1, false);
            }
        }
    }

    /**
     * Delivers the height to the host 200 ms later on the main looper, and skips it if the host
     * callback is null by then.
     */
    private void postLayoutHeightChanged(final int height) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (travellerControllerCallBack != null) {
                    travellerControllerCallBack.onLayoutHeightChanged(height);
                }
            }
        }, 200L);
    }


    /**
     * Stored so that show() and every driver fix apply the same setting.
     */
    public void setCarRotate(boolean enable) {
        carRotateEnabled = enable;
        if (navigationer != null) {
            navigationer.setVehicleAngleCanChanged(enable);
        }
    }

    public void setCarLocationCallback(SctxPsgCarLocationCallback carLocationCallback) {
        this.carLocationCallback = carLocationCallback;
    }

    public SctxPsgCarLocationCallback carLocationCallback;

    public void setOnTripRouteSuccessListener(OnTripRouteSuccessListener listener) {
        onTripRouteSuccessListener = listener;
    }

    public void setSyncTripMapChangeCallback(ISyncTripMapChangeCallback callback) {
        mapChangeCallback = callback;
        if (navigationer != null) {
            navigationer.setSyncTripMapChangeCallback(mapChangeCallback);
        }
    }

    /**
     * Only used in the carpool downgrade. It lets the first fix go through navigationer once
     * before later fixes switch to sliding, and the normal route path clears it as well.
     */
    public boolean firstLocationUpdate = true;

    /**
     * Turns the response's driver point into a synthetic GPS fix and routes it to sliding or
     * route-following rendering. It also records the fix, restores car marker visibility and
     * tracks the update. Without a driverPoint it only logs.
     */
    public final void handleDriverLocation(MapPassengeOrderRouteResV2 res) {
        NavigationGpsDescriptor mlocation = new NavigationGpsDescriptor();

        if (res.driverPoint != null) {
            mlocation.latitude = res.driverPoint.lat;
            mlocation.longitude = res.driverPoint.lng;
            if (res.direction != null) {
                mlocation.direction = res.direction;
            }
            // With rotation disabled, direction is forced to 0 even when the response has one.
            if (!carRotateEnabled) {
                mlocation.direction = 0.0F;
            }
            setVehicleAngleCanChanged(carRotateEnabled);
            if (carLocationCallback != null) {
                carLocationCallback.onLocation(new com.didi.common.map.model.LatLng(res.driverPoint.lat, res.driverPoint.lng));
            }
            // Velocity, accuracy and provider are fixed values, since the response carries only
            // position and direction.
            mlocation.time = System.currentTimeMillis();
            mlocation.velocity = 3.0F;
            mlocation.accuracy = 10F;
            mlocation.provider = "gps";
            boolean isEraseRouteForCarpoolDownGrade = HawaiiApolloTools.isCarpoolEraseRouteEnabled();
            boolean isFirstRenderForCarpoolDownGrade =
                    isCarpoolDownGrade && !TextUtils.isEmpty(travelId) && !isEraseRouteForCarpoolDownGrade;
            // In the carpool downgrade, the first fix while shown goes through navigationer so the
            // car is placed on the route. Any running slide is stopped first.
            if (isShown && firstLocationUpdate && isFirstRenderForCarpoolDownGrade && navigationer != null) {
                firstLocationUpdate = false;
                int drvGeoIndex = (res.drvGeoIndex != null) ? res.drvGeoIndex : -1;
                int drvGeoDistanceM = (res.drvGeoDistanceM != null) ? res.drvGeoDistanceM : 0;
                destroyCarSlidingIfNeeded(mlocation);
                navigationer.onLocationChanged(mlocation, 0, "", drvGeoIndex, drvGeoDistanceM, routeDistance);
            }

            // While shown, the carpool downgrade or the avoid-circle state slides the car. So does
            // a platform order without a shown route. Everything else follows the route through
            // navigationer, after stopping any active slide.
            if (isShown) {
                if (isFirstRenderForCarpoolDownGrade || avoidCarCircleRoute) {
                    renderCarSliding(mlocation);
                    if (navigationer != null) {
                        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - handleLocation()-carpool sctx down grade or avoid circle car route!!!!!!, run innerSlidingDownGradeHandler ******");
                    }
                } else if (isNetCarPlatformSyncTrip && !showRouteForThirdPart) {
                    renderCarSliding(mlocation);
                } else {
                    if (navigationer != null) {
                        firstLocationUpdate = false;
                        int drvGeoIndex = (res.drvGeoIndex != null) ? res.drvGeoIndex : -1;
                        int drvGeoDistanceM = (res.drvGeoDistanceM != null) ? res.drvGeoDistanceM : 0;
                        destroyCarSlidingIfNeeded(mlocation);
                        navigationer.onLocationChanged(mlocation, 0, "", drvGeoIndex, drvGeoDistanceM, routeDistance);
                    }
                }
            }
            driverGpsDescriptor = mlocation;

            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - handleLocation()-driver location is [ " + mlocation.longitude + "," + mlocation.latitude + " ] direction: " + mlocation.direction + "******");
            // A hidden car marker is made visible 100 ms later through the map view. Without a map
            // view it is made visible at once.
            Marker marker = navigationer.getCarMarker();
            if (marker != null && !marker.isVisible()) {
                if (mapView != null) {
                    mapView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (navigationer != null) {
                                Marker marker = navigationer.getCarMarker();
                                if (marker != null) {
                                    marker.setVisible(true);
                                }
                            }
                        }
                    }, 100);
                } else if (navigationer != null) {
                    Marker carMarker = navigationer.getCarMarker();
                    if (carMarker != null) {
                        carMarker.setVisible(true);
                    }
                }
            }
            DidiSyncTrackV2.trackPassengerReceiveDriverLocUpdateSw(navigationer != null ? navigationer.getCurrentNaviRouteId() : null, navigationExtendInfo, mlocation);

        } else {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2-driver location - 2 >> handleLocation >>  driverPoint is null ");
        }
    }


    /**
     * Maps navigationer's car marker to the common-map wrapper marker, so one wrapper is built per
     * underlying marker.
     */
    public HashMap<Marker, com.didi.common.map.model.Marker> carMarkerCache;


    public com.didi.common.map.model.Marker carSlidingMarker;

    /**
     * Lazily wraps navigationer's car marker in a common-map marker under a per-instance tag. Any
     * older group with that tag is removed before the new one is added. The cache returns the same
     * wrapper on later calls, and carSlidingMarker is updated as a side effect.
     */
    public com.didi.common.map.model.Marker getCarMarker() {
        if (mapView != null && navigationer != null && navigationer.getCarMarker() != null) {
            Marker marker = navigationer.getCarMarker();
            if (marker != null) {
                if (carMarkerCache == null) {
                    carMarkerCache = new HashMap<>();
                }
                carSlidingMarker = carMarkerCache.get(marker);
                if (carSlidingMarker == null) {
                    com.didi.map.outer.model.MarkerOptions options = marker.getOptions();
                    MarkerDelegate markerDelegate = new MarkerDelegate(marker, options, mapView.getMap());
                    String TAG = "CAR_SLIDING_MARKER_TAG" + hashCode();
                    this.map.removeElementGroupByTag(TAG);
                    this.carSlidingMarker = this.map.addMarker(TAG, markerDelegate, Converter.convertFromDidiMarkerOptions(options, mapView.getContext()));
                    carMarkerCache.put(marker, carSlidingMarker);
                }
                return carSlidingMarker;
            }
        }
        return null;
    }

    public LatLng getCarPosition() {
        if (navigationer != null) {
            return navigationer.getCarPosition();
        }
        return null;
    }

    public boolean isCarMarkerVisible() {
        if (navigationer != null) {
            Marker carMarker = navigationer.getCarMarker();
            if (carMarker != null) {
                return carMarker.isVisible();
            }
        }
        return false;
    }

    /**
     * Acts only while a renderer exists and is not destroyed. It destroys the renderer, then
     * places the car marker at the fix, shows it and clears navigationer's animation so route
     * following starts from that point.
     */
    public final void destroyCarSlidingIfNeeded(@NonNull NavigationGpsDescriptor mlocation) {
        if (carSlidingRender != null && !carSlidingRender.isDestroy()) {
            carSlidingRender.destory();
            if (getCarMarker() != null) {
                com.didi.common.map.model.LatLng latLng = new com.didi.common.map.model.LatLng(mlocation.latitude, mlocation.longitude);
                getCarMarker().setPosition(latLng);
                getCarMarker().setVisible(true);
                navigationer.clearAnimation();
                L.i("DidiSCTXRoutePassengerV2", "checkDestroyCarSliding destroy latLng: " + latLng);
            }
        }
    }

    /**
     * Builds a driver collection holding one timestamped point and renders it with the slide
     * strategy over 2900 ms. The renderer is created on first use, and the marker's angle is set
     * to the fix's direction at that moment.
     */
    public final void renderCarSliding(@NonNull NavigationGpsDescriptor mlocation) {
        long timeStamp = System.currentTimeMillis();
        Driver driver = new Driver(String.valueOf(driverId));
        VectorCoordinate coordinate = new VectorCoordinate(mlocation.latitude, mlocation.longitude, mlocation.direction, timeStamp);
        VectorCoordinateList coordinateList = new VectorCoordinateList();
        coordinateList.add(coordinate);
        driver.setVectorCoordinateList(coordinateList);
        DriverCollection driverCollection = new DriverCollection();
        driverCollection.add(driver);
        if (carSlidingRender == null) {
            if (mapView != null) {
                carSlidingRender = CarSlidingRenderFactory.create(mapView.getMap());
                if (navigationer != null && navigationer.getCarMarker() != null && navigationer.getCarMarker().getRotateAngle() != mlocation.direction) {
                    navigationer.getCarMarker().setRotateAngle(mlocation.direction);
                }

            }
        }
        if (carSlidingRender != null) {
            RenderParams renderParams = new RenderParams.Builder().setAngleSensitive(true).setDriverCollection(driverCollection).setRenderStrategy(RenderStrategy.SLIDE).setSlidingTimeMillis(2900).setTimeStamp(timeStamp).build();
            carSlidingRender.render(navigationer.getCarMarker(), renderParams);
        }
    }


    public String getWycAttachInfo() {
        return wycAttachInfo;
    }

    /**
     * Returns an empty string instead of null when no departure bubble text is stored.
     */
    public String getDepartureBubble() {
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2-gpBubbleFromType==" + gpBubbleFromType + "--departureBubbleStr==" + (departureBubbleStr == null ? "null" : departureBubbleStr));
        if (!TextUtils.isEmpty(departureBubbleStr)) {
            return departureBubbleStr;
        } else {
            return "";
        }
    }

    public String getSubBubbleInfo() {
        return subBubbleInfo;
    }

    /**
     * Parses the stored JSON on each call, and returns null when it is empty.
     */
    public WalkingGuideInfo getWalkingGuideInfo() {
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2-getWalkingGuideInfo==" + walkingGuideInfoJson);
        if (!TextUtils.isEmpty(walkingGuideInfoJson)) {
            return GsonUtil.objectFromJson(walkingGuideInfoJson, WalkingGuideInfo.class);
        } else {
            return null;
        }
    }

    public final boolean isOnTrip() {
        return initInfo != null && initInfo.isOnTripNew();
    }

    /**
     * A stored fix with latitude or longitude exactly 0 is treated as no location.
     */
    @Nullable
    public com.didi.common.map.model.LatLng getDriverPoint() {
        if (driverGpsDescriptor != null && driverGpsDescriptor.latitude != 0 && driverGpsDescriptor.longitude != 0) {
            return new com.didi.common.map.model.LatLng(driverGpsDescriptor.latitude, driverGpsDescriptor.longitude);
        }
        return null;
    }

    /**
     * Needs both the dialog and the host callback. The route card comes from the highlighted
     * route, or an empty string when none is highlighted.
     */
    public final void showRouteSelectDialog(long routeId) {
        if (routeSelectDialog != null && travellerControllerCallBack != null) {
            routeSelectDialog.show(travellerControllerCallBack.getXpanelMinHeight(),
                    navigationer.getCurrentLightRoute() != null ? navigationer.getCurrentLightRoute().routeCard : "",
                    routeId);
        }
    }

    /**
     * Only a FragmentActivity can host the progress fragment. The fragment is created once and
     * re-shown under the same tag.
     */
    void showRouteChangingProgress() {
        if (activity == null || !(activity instanceof FragmentActivity)) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 !(mActivity instanceof FragmentActivity");
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragment();
            progressDialog.setContent(activity.getResources().getString(R.string.sync_route_changing_str), false);
        }
        progressDialog.show(
                ((FragmentActivity) activity).getSupportFragmentManager(),
                "map_sync_loading"
        );
    }

    /**
     * Empty text or a null context shows nothing. Otherwise tracking and the short toast run on
     * the main thread, whatever thread calls in.
     */
    public final void showTipToast(final Context context, final String tipsContent) {
        if (context == null || TextUtils.isEmpty(tipsContent)) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (orderProperty != null) {
                    DidiSyncTrackV2.trackToastSw(orderProperty.getOrderId(), tipsContent);
                }
                SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -showToast-tipsContent=" + tipsContent);
                ToastHelper.showShortInfo(context.getApplicationContext(), tipsContent);
            }
        });
    }

    public void forceCloseRouteSelectDialog() {
        if (routeSelectDialog != null && routeSelectDialog.isShowing()) {
            routeSelectDialog.forceDismiss();
        }
    }

    public void setRouteTexture(String bitmapPath, int type) {
        if (navigationer != null) {
            PassengerController passengerController = navigationer.passengerController;
            if (passengerController != null) {
                passengerController.setRouteTexture(bitmapPath, type);
            }
        }
    }

    public void setRouteBubbleVisible(boolean visible) {
        if (navigationer != null) {
            PassengerController passengerController = navigationer.passengerController;
            if (passengerController != null) {
                passengerController.setRouteBubbleVisible(visible);
            }
        }
    }

    private void accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam param, String reason) {
        NavUserDataManager.getInstance().accumulateSctxPassengerParam(param, reason);
    }

    public boolean isShown() {
        return isShown;
    }


    /**
     * Records the icon's event and route ids so later deletions can close this popup, then opens
     * the vote popup for that event.
     */
    void showTrafficIconPopup(final MapTrafficIcon icon) {
        if (icon != null) {
            eventIdStr = String.valueOf(icon.getId());
            routeIdStr = String.valueOf(icon.getRouteId());
            long oid = icon.getId();
            boolean isonTrip = isOnTrip();
            IBottomPopupWindowDialog.ExtendData extendData = new IBottomPopupWindowDialog.ExtendData();
            long magicBarid = icon.getId();
            int type = icon.getType();
            HashMap<String, String> customOmegaAttrs = trafficDialogWrapper.getEventOmegaAttrs(magicBarid, null, type);
            OnEventClickListener listener = new OnEventClickListener() {
                @Override
                public void onClick(boolean isExpandState, boolean isClickEventDesc) {
                }
            };
            Activity activity = this.activity;
            trafficDialogWrapper.reportPopupShow(activity, oid, 0, isonTrip, extendData, customOmegaAttrs, listener);
        }
    }

    /**
     * The non-route popup records only the event id. routeIdStr keeps its earlier value, and the
     * event data comes from the icon itself.
     */
    void showNonRouteTrafficIconPopup(final MapTrafficIcon icon) {
        if (icon != null) {
            IBottomPopupWindowDialog.ExtendData extendData = TrafficDialogWrapper.getEventDataFromNonRouteMapTrafficIconParam(icon);
            eventIdStr = String.valueOf(icon.getId());
            boolean isonTrip = isOnTrip();
            HashMap<String, String> customOmegaAttrs = trafficDialogWrapper.getEventOmegaAttrs(0,  null, 1);
            OnEventClickListener listener = new OnEventClickListener() {
                @Override
                public void onClick(boolean isExpandState, boolean isClickEventDesc) {
                }
            };
            trafficDialogWrapper.reportPopupShow(activity, 0, 4, isonTrip, extendData, customOmegaAttrs, listener);
        }
    }


    /**
     * Records the bubble's event and route ids, then opens the popup with the event data taken
     * from the bubble click.
     */
    void showBubbleClickPopup(ClickBlockBubbleParam clickBubbleParam, IBottomPopupWindowDialog.ExtendData extenData) {
        if (clickBubbleParam != null) {
            eventIdStr = String.valueOf(clickBubbleParam.eventId);
            routeIdStr = clickBubbleParam.routeId;
            long magicBarId = clickBubbleParam.eventId;
            boolean isOnTrip = isOnTrip();
            HashMap<String, String> customOmegaAttrs = trafficDialogWrapper.getEventOmegaAttrs(magicBarId, clickBubbleParam, 1);
            OnEventClickListener listener = new OnEventClickListener() {
                @Override
                public void onClick(boolean isExpandState, boolean isClickEventDesc) {
                }
            };
            trafficDialogWrapper.reportPopupShow(activity, magicBarId, 4, isOnTrip, extenData, customOmegaAttrs, listener);
        }
    }

    /**
     * Records the reason and close flag and hides the popup, but only while the vote bottom view
     * is open. Otherwise nothing changes.
     */
    public final void reportTrafficPopupHide( TrafficCloseReason closeReason, boolean isClose) {
        if (trafficDialogWrapper != null && trafficDialogWrapper.isEventVoteBottomViewOpen()) {
            this.trafficCloseReason = closeReason;
            this.trafficCloseFlag = isClose;
            trafficDialogWrapper.reportPopupHide();
        }
    }

    public void reportPopupHide() {
        if (trafficDialogWrapper != null) {
            // 主动调hide不去改trafficCloseReason的值
            trafficDialogWrapper.reportPopupHide();
        }
    }

    public boolean isEventVoteBottomViewOpen() {
        if (trafficDialogWrapper == null) {
            return false;
        }
        return trafficDialogWrapper.isEventVoteBottomViewOpen();
    }


    /**
     * Reads the better point from the last stored response, which may differ from betterPointJson
     * when a later response was dropped before being stored.
     */
    public String getNewBetterDeparture() {
        if (orderRouteResponse != null) {
            return orderRouteResponse.betterPoint;
        }
        return null;
    }

    public void setBetterPickupPointUpdateCallback(Function2<String, Boolean, Void> function) {
        betterPickupPointCallback = new BetterPickupPointCallback(function, 1);
    }

    public void setVehicleAngleCanChanged(boolean change) {
        if (navigationer != null) {
            navigationer.setVehicleAngleCanChanged(change);
        }
    }

    public void setClientVersion(String passengerVersion) {
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setClientVersion passengerVersion: " + passengerVersion);
        clientVersion = passengerVersion;
    }

    /**
     * Does nothing when already shown, or when the order id or business type is missing; only the
     * missing-order case is recorded. Otherwise it enables the overlay, installs line, bubble and
     * attach listeners, marks the view shown and resets the ETA-init flag.
     */
    public void show() {
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 r show start mIsShown:" + isShown);
        overTimeStart = 0;
        if (navigationExtendInfo == null || TextUtils.isEmpty(navigationExtendInfo.orderId)
                || TextUtils.isEmpty(navigationExtendInfo.bizType) || isShown) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 Passenger show " + (navigationExtendInfo != null ? "orderId:" + navigationExtendInfo.orderId + " bizType:" + navigationExtendInfo.bizType : "mOrder==null"));
            if (!isShown) {
                NavUserDataManager.getInstance().
                        accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.show, "Passenger show order is error");
            }
            return;
        } else {
            navigationer.setNavigationOverlayEnable(true);
            navigationer.setOrderStartPosition(orderStartPosition);
            navigationer.showNaviOverlay(false);
            navigationer.setVehicleAngleCanChanged(carRotateEnabled);
            navigationer.setNavigationLineWidth(10);
            isShown = true;
            navigationer.addMapGestureForZoom();
            PassengerController passengerController = navigationer.passengerController;
            if (passengerController != null) {
                passengerController.setRouteAttachCallback(new AttachRouteCallback() {
                    @Override
                    public void onRouteAttach(NavigationAttachResult result) {
                        if (result != null) {
                            LoggerHelper.logInfo("isValidAttach=" + result.isValidAttach +
                                    " | srcLocation=" + (result.location != null ? result.location.toString() : "null") +
                                    " | attachedLocation=" + (result.attached != null ? result.attached.toString() : "null"));
                            // An invalid map-match of the car onto the route is tracked along with
                            // the order and travel id.
                            if (!result.isValidAttach) {
                                DidiSyncTrackV2.com_map_PassengerMapMatch_fail(navigationExtendInfo, travelId);
                            }
                        }
                    }
                });
            }
            navigationer.setLineClickListener(new DidiMap.OnPolylineClickListener() {
                @Override
                public void onPolylineClick(Polyline polyline, LatLng latLng) {
                    final long routeId = polyline.getRouteId();
                    handleRouteLineClick(routeId, "click_line_source");
                }
            });

            // An empty router id is ignored. A non-numeric one makes Long.parseLong throw.
            navigationer.setMultiBubbleClickListener(new BubbleClickListener() {
                @Override
                public void onClick(String routerId, DMarker marker) {
                    if (TextUtils.isEmpty(routerId)) {
                        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 MultiBubbleClick isEmpty router_id  ");
                        return;
                    }
                    final long mainRouteId = Long.parseLong(routerId);
                    handleRouteLineClick(mainRouteId, "click_bubble_source");
                }
            });
            isEtaEdaInit = false;
            if (routeInfoChangedListener != null) {
                routeInfoChangedListener.isEtaEdaInit(false);
            }
        }
    }

    /**
     * Turns a line or bubble click into a route choice. orderProperty must be set, since its order
     * id is read without a check.
     */
    private void handleRouteLineClick(final long routeId, String lineSource) {
        // 乘客点击路线埋点
        DidiSyncTrackV2.trackLineClick(orderRouteResponse, routeId, orderProperty.getOrderId(), lineSource);

        // 选路面板埋点
        if (routeSelectView != null && routeSelectView.isSelectRouteViewExpandedAndRecommend()) {
            // The panel click is tracked as an expansion click while the panel is expanded or
            // recommending. When the panel is supported but not expanded, it is tracked as a
            // default click.
            SyncTripOmegaUtil.map_mp_rp_proc_routelabel_expansion_ck(orderRouteResponse, routeId, 0);
        } else if (isRouteSwitchPanelSupported(false)) {
            SyncTripOmegaUtil.map_mp_rp_proc_routelabel_default_ck(orderRouteResponse, routeId, 0);
        }
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 -- onPolylineClick-lineSource=" + lineSource + "--routeId==" + routeId + "--getCurrentNaviRouteId()=" + navigationer.getCurrentNaviRouteId()
                + "--getCurrentLightRouteId()=" + navigationer.getCurrentLightRouteId());
        // With no routes or a single route there is nothing to switch to, so the click is ignored.
        if (CollectionUtil.isEmpty(navigationer.getCurrentRouteDetailList()) || navigationer.getCurrentRouteDetailList().size() == 1) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 ---line size =1 ，cannot click-lineSource" + lineSource + "--isEmptyLst=" + CollectionUtil.isEmpty(navigationer.getCurrentRouteDetailList()));
            return;
        }

        // Clicking the route already being navigated while the dialog shows just closes the
        // dialog.
        if (navigationer.getCurrentNaviRouteId() == routeId) {
            // 点击当前导航路线时关闭选路弹框
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 --- onPolyline-Click current navi line -lineSource=" + lineSource + "--routeId==" + routeId);
            if (routeSelectDialog != null && routeSelectDialog.isShowing()) {
                routeSelectDialog.forceDismiss();
                return;
            }
        }

        // Panel mode highlights the route and selects it in the panel. For a different route it
        // also closes the traffic popup and expands the panel. Bubbles are refreshed only with
        // scale animation.
        if (isRouteSwitchPanelSupported(false)) {
            if (navigationer.getCurrentNaviRouteId() == routeId) {
                navigationer.chooseMultiRoute(String.valueOf(routeId), lineSource);
                routeSelectView.setSelectRouteId(routeId);
            } else {
                reportTrafficPopupHide(TrafficCloseReason.DIALOG, true);
                navigationer.chooseMultiRoute(String.valueOf(routeId), lineSource);
                routeSelectView.setSelectRouteId(routeId);
                routeSelectView.setSelectRouteViewExpanded();
            }
            // 这里需要刷新路线气泡
            if (isScaleAnimationSupported()) {
                navigationer.updateRouteBubble();
            }
        } else {
            // Dialog mode highlights the route, refreshes the bubbles, tracks the dialog display
            // and creates the dialog once.
            navigationer.chooseMultiRoute(String.valueOf(routeId), lineSource);
            navigationer.updateRouteBubble();
            DidiSyncTrackV2.trackSelectRouteDialogSw(orderRouteResponse, routeId, orderProperty.getOrderId());
            if (routeSelectDialog == null) {
                routeSelectDialog = new SyncMultiRouteSelectDialog(activity, selectCardImg);
                routeSelectDialog.setSyncMultiDialogListener(new DidiSCTXRoutePassengerV2$13(this));
                routeSelectDialog.setIsOnTripNew(isOnTrip());
            }

            // On-trip, an open dialog is simply refreshed. Otherwise the XPanel is raised to 217
            // dp and the listener object carries the route id. Off-trip, the XPanel is lowered and
            // the dialog shown directly.
            if (isOnTrip()) {
                if (routeSelectDialog != null && routeSelectDialog.isShowing()) {
                    reportTrafficPopupHide(TrafficCloseReason.DIALOG, true);
                    showRouteSelectDialog(routeId);
                } else {
                    changeXPanelHeight(217, new DidiSCTXRoutePassengerV2$14(this, routeId));
                    reportTrafficPopupHide(TrafficCloseReason.DIALOG, true);
                }
            } else {
                reportTrafficPopupHide(TrafficCloseReason.DIALOG, true);
                goDownXPanel();
                showRouteSelectDialog(routeId);
            }
        }

        //计算右下角文本展示
        updateEtaAndDistance(true);
    }

    /**
     * left values come from the highlighted route and cur values from the navigated route, falling
     * back to left when no navigated route exists; with light ETA 600 and no navigated route,
     * curEta becomes 600. Avoid-circle zeroes all four. The flag chooses whether
     * onRouteInfoChanged fires.
     */
    public final void updateEtaAndDistance(boolean notifyRouteInfoChanged) {
        if (navigationer.getCurrentLightRoute() != null && navigationer.getCurrentLightRoute().eta != null) {
            if (mapChangeCallback != null && mapChangeCallback.isFirstPassEtaAndDistance() && navigationer.getCurrentLightRoute().nextPointInfo != null) {
                leftEta = navigationer.getCurrentLightRoute().nextPointInfo.eta;
            } else {
                leftEta = navigationer.getCurrentLightRoute().eta;
            }
        }
        if (navigationer.getCurrentLightRoute() != null && navigationer.getCurrentLightRoute().distance != null) {
            if (mapChangeCallback != null && mapChangeCallback.isFirstPassEtaAndDistance() && navigationer.getCurrentLightRoute().nextPointInfo != null) {
                leftDistance = navigationer.getCurrentLightRoute().nextPointInfo.eda;
            } else {
                leftDistance = navigationer.getCurrentLightRoute().distance;
            }
            routeDistance = navigationer.getCurrentLightRoute().distance;
        }
        if (navigationer.getCurNaviRoute() != null && navigationer.getCurNaviRoute().eta != null) {
            if (mapChangeCallback != null && mapChangeCallback.isFirstPassEtaAndDistance() && navigationer.getCurNaviRoute().nextPointInfo != null) {
                curEta = navigationer.getCurNaviRoute().nextPointInfo.eta;
            } else {
                curEta = navigationer.getCurNaviRoute().eta;
            }
        } else {
            curEta = leftEta;
        }
        if (navigationer.getCurNaviRoute() != null && navigationer.getCurNaviRoute().distance != null) {
            if (mapChangeCallback != null && mapChangeCallback.isFirstPassEtaAndDistance() && navigationer.getCurNaviRoute().nextPointInfo != null) {
                curDistance = navigationer.getCurNaviRoute().nextPointInfo.eda;
            } else {
                curDistance = navigationer.getCurNaviRoute().distance;
            }
        } else {
            curDistance = leftDistance;
        }
        if (avoidCarCircleRoute) {
            leftDistance = 0;
            leftEta = 0;
            curDistance = 0;
            curEta = 0;
        }
        if (routeInfoChangedListener != null && notifyRouteInfoChanged) {
            routeInfoChangedListener.onRouteInfoChanged();
        }
        isEtaEdaInit = true;
        if (routeInfoChangedListener != null) {
            routeInfoChangedListener.isEtaEdaInit(true);
        }
    }

    /**
     * Removes the car marker and overlay, hides the map traffic lights and clears the shown and
     * ETA-init flags. navigationer stays alive so show() can draw again.
     */
    public void hide() {
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 hide scxtx");
        if (navigationer != null) {
            Marker marker = navigationer.getCarMarker();
            if (marker != null) {
                marker.remove();
            }
            navigationer.removeMapGestureForZoom();
            navigationer.setNavigationOverlayEnable(false);
            navigationer.removeNavigationOverlay();
        }

        if (mapView != null) {
            if (navigationer != null) {
                navigationer.showMapTrafficLight(mapView.getMap(), true);
            }
        }
        isShown = false;

        isEtaEdaInit = false;
    }

    public void setZoomPointsElements(final List<com.didi.common.map.model.LatLng> points, final List<IMapElement> mapElements) {
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - setZoomPointsElements p-" + (points == null ? 0 : points.size())
                + ", v-" + (mapElements == null ? 0 : mapElements.size()));
        final List<LatLng> pointsTemp = Converter.convertToDidiLatLngs(points);
        final List<com.didi.map.outer.model.IMapElement> mapElementsTemp = Converter.convertToDidiMapElements(mapElements);
        navigationer.setPointsElementsForZoom(pointsTemp, mapElementsTemp);
    }

    /**
     * The wrapper object adapts the external pass-point callback to the internal interface,
     * replacing any earlier wrapper.
     */
    public void setRoutePassPointInfoCallback(final SctxPsgPassPointInfoCallback callback) {
        passPointInfoCallback = new DidiSCTXRoutePassengerV2$9(callback);
    }

    public void setRouteChangeCallback(final SctxPsgRouteChangeCallback callback) {
        routeChangeCallback = new DidiSCTXRoutePassengerV2$8(callback);
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 --setRouteChangeCallback called");
    }

    /**
     * Last traffic version from a response. It is volatile because the request and response paths
     * may run on different threads.
     */
    public volatile long trafficVersion = 0L;

    /**
     * Returns the trigger info only when the better-point JSON parses and is not in default
     * display. Otherwise it returns an empty string.
     */
    public String getBetterPointBubbleTriggerInfoJson() {
        MapElementsProcessor.BetterPickupPointJson betterPickupPointJson = MapElementsProcessor.BetterPickupPointJson.obtain(betterPointJson);
        if (betterPickupPointJson != null && !betterPickupPointJson.isDefaultDisplay()) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2-betterPointBubbleTriggerInfo==" + betterPointBubbleTriggerInfo);
            return betterPointBubbleTriggerInfo;
        } else {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2-betterPointBubbleTriggerInfo==" + "");
            return "";
        }
    }


    /**
     * Each ETA or distance getter also reports the current init flag to the listener before
     * returning the cached value.
     */
    public int getLeftEta() {
        if (routeInfoChangedListener != null) {
            routeInfoChangedListener.isEtaEdaInit(isEtaEdaInit);
        }
        return leftEta;
    }

    public int getLeftDistance() {
        if (routeInfoChangedListener != null) {
            routeInfoChangedListener.isEtaEdaInit(isEtaEdaInit);
        }
        return leftDistance;
    }

    public void setRouteInfoChangedListener(final IRouteInfoChangedListener listener) {
        this.routeInfoChangedListener = listener;
    }

    public long getCurrentNaviRouteId() {
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2-Passenger getCurrentNaviRouteId() :" + navigationer.getCurrentNaviRouteId());
        return navigationer.getCurrentNaviRouteId();
    }

    public int getCurEta() {
        if (routeInfoChangedListener != null) {
            routeInfoChangedListener.isEtaEdaInit(isEtaEdaInit);
        }
        return curEta;
    }

    public int getCurDistance() {
        if (routeInfoChangedListener != null) {
            routeInfoChangedListener.isEtaEdaInit(isEtaEdaInit);
        }
        return curDistance;
    }

    //点击以后触发的事件
    void selectRouteForOrder(final long previousRouteId, final String routeCtxParam) {
        // Sends the choice together with the previous route id and the route context, and does
        // nothing without the model or order property.
        if (selectRouteModel != null && orderProperty != null) {
            selectRouteModel.selectRoute(orderProperty, "", previousRouteId, routeCtxParam, new DidiSCTXRoutePassengerV2$20(this));
        }
    }

    public String getMiniBusToken() {
        return miniBusToken;
    }


    public void setTravellerControllerCallBack(TravellerControllerCallBack travellerControllerCallBack) {
        this.travellerControllerCallBack = travellerControllerCallBack;
    }

    public void setPreferenceListener(RoutePreferenceDialog.OnPreferSelectListener listener) {
        routeSelectView.setPreferenceSelectListener(listener);
    }

    public void setSyncSceneCallback(ISyncSceneCallback callback) {
        syncSceneCallback = callback;
    }

    /**
     * Setting the stage callback immediately re-evaluates the panel mode against the current
     * response and stage.
     */
    public void setSyncTripStageChangeCallback(final ISyncTripStageChangeCallback callback) {
        this.stageChangeCallback = callback;
        onSelectRouteViewReady();
    }

    public void updateBusinessConfig(BusinessConfig config) {
        if (routeSelectView != null) {
            // A null config shows the more-routes entrance by passing false.
            routeSelectView.setHideMoreRouteEntrance(config != null ? config.hide_more_route_entrance : false);
        }
    }

    /**
     * Returns 0 before setOrderProperty has built navigationExtendInfo.
     */
    public int getOrderStage() {
        if (navigationExtendInfo == null) {
            return 0;
        }
        SyncTripTraceLog.i(hashCode() + " Passenger scene :" + navigationExtendInfo.scene);
        return navigationExtendInfo.scene;
    }

    public final void notifyRouteRequestFailed(int errorCode, String msg) {
        if (routeInfoChangedListener != null) {
            routeInfoChangedListener.onRouteRequestFailed(errorCode, msg);
        }
    }

    /**
     * A curRouteId of 0 or less, such as -2, is sent alone as a list. A positive id sends every
     * non-null route id in the list, or null when the list is null. Nothing is sent when
     * curRouteId or the listener is null.
     */
    public final void notifyRouteRequestSuccess(@Nullable Long curRouteId, @Nullable List<RouteDetail> routeDetailList) {
        if (curRouteId == null || routeInfoChangedListener == null) {
            return;
        }
        ArrayList<Long> routeIdList = null;
        if(curRouteId <= 0){
            routeIdList = new ArrayList<>();
            routeIdList.add(curRouteId);
        }else {
            if (routeDetailList != null) {
                routeIdList = new ArrayList<>();
                for (RouteDetail routeDetail : routeDetailList) {
                    if (routeDetail != null && routeDetail.routeId != null) {
                        routeIdList.add(routeDetail.routeId);
                    }
                }
            }
        }
        if (routeInfoChangedListener != null) {
            routeInfoChangedListener.onRouteRequestSuccess(routeIdList);
        }
    }
}
