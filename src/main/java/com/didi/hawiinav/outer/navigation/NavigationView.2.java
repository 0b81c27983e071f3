package com.didi.hawiinav.outer.navigation;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.model.LogBuilder;
import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MJOMemoryMonitor;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.core.model.car.MJOEngineImpl;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.guide.GuideLine;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.navigation.bubble.NavAccidentManager;
import com.didi.hawiinav.outer.navigation.bubble.NavBlockManager;
import com.didi.hawiinav.outer.ui.RoadNameView;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.MapApolloHawaii;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.TrafficHintShowBarn;
import com.didi.map.common.MarkerBitmapUtil;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.EnlargeOption;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.VdrToast;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationListenerAdapter;
import com.didi.util.CrashTryCatcher;
import com.didi.util.PolylineUtils;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okio.ByteString;

import order_route_api_proto.DriverOrderRouteRes;

/**
 * Draws a navigation session on a DidiMap: route lines, turn arrows, cameras, bubbles and the
 * vehicle marker. Engine events arrive through navigationListener and internalOverlayCallback,
 * which the constructor registers with the manager. Most state lives in public fields that those
 * callbacks and the helper objects change directly.
 */
public class NavigationView implements INavigationView {
    /**
     * The main route uses entry 1 at night and entry 0 by day.
     */
    public static final String[] COLOR_TEXTURES = new String[]{"color_texture.png", "color_texture_night.png", "color_texture_unselected.png",
            "color_texture_unselected_night.png"};
    public ArrayList<DidiMapExt.MJOLinkInfo> linkInfos;
    public MJOEngineImpl mjoEngine;
    public MJOMemoryMonitor memoryMonitor;
    public byte[] imageBytes;
    public double hintBarnStartValue;
    public PointF hintBarnStartPoint;
    public MapTrafficIcon currentTrafficIcon;
    public PointF hintBarnEndPoint;
    public double hintBarnEndValue;
    public boolean isCameraEnabled;
    public RoadNameView roadNameView;
    public List<DidiMap.ViewBounds> viewBoundsList;
    public boolean pendingCameraAnimation;
    public Locator vehicle;
    public boolean overlayFlag;
    public int mLineWidth = 0;
    /**
     * Saturates at 2.
     */
    public int updateCount = 0;
    /**
     * False until a map update completes. In map mode 3 the first completed update moves the
     * camera directly.
     */
    public boolean mapUpdatedOnce = false;
    public boolean lineVisible = true;
    /**
     * Traffic updates are posted through this handler, so polylines are changed on the main
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<Marker> markers = new ArrayList<>();
    public float centerXRatio = 0.5F;
    public float centerYRatio = 0.73F;
    public float defaultCenterXRatio = 0.5F;
    public final long createTime;
    public boolean isMJOBound;
    public boolean isMJOShowing;
    public boolean guiding;
    public boolean breathAnimEnabled;
    public int bindFailCount;
    public int failCount;
    public NaviMissionListener missionListener;
    public final HashMap<Long, NaviMissionListener.NavInternalMissionInfo> missionInfoMap;
    public Marker mjoMarker;
    /**
     * -1 means no mission is in progress; any other value makes onNeedShowMission drop new
     * missions.
     */
    public long missionId;
    public boolean isMJOEnabled;
    public long lastLinkIndex;
    public boolean avoidJamScene;
    public boolean isTunnelPending;
    public final boolean fullScreenMode;
    public boolean cameraMoved;
    public boolean isSelectingRoute;
    public boolean isPreviewMode;
    public Map<IMapElement, Integer> destBestViewElements;
    public final RouteArrowJudge arrowJudge;
    public final OnNavigationListener navigationListener;
    @NonNull
    public final OnMapScaleChangedListener mapScaleListener;
    public boolean isGuideIconEnabled;
    public DidiMap map;
    public BitmapDescriptor arrowBitmapDay;
    public BitmapDescriptor arrowBitmap;
    public BitmapDescriptor arrowBitmapUnselected;
    public boolean isEnlargeVisible;
    public BitmapDescriptor arrowBitmapOther;
    public boolean isOverviewLocked;
    public boolean directionMarkerCreated;
    /**
     * Accessed under its own lock, both when traffic resets pointIndex and when attach results
     * advance lastPrePointIndex.
     */
    public final NavWalkingCarUpdater walkingCarUpdater;
    public Marker startMarker;
    public Marker endMarker;
    public Polyline polylineRoute;
    public Polyline avoidJamSelectedPolyline;
    public final ArrayList<Polyline> mAlternativeRouteLines;
    // Record all polyline into the collection
    public final ArrayList mAllLines;
    public boolean compassMode;
    public boolean animating;
    /**
     * Rebuilt on every traffic update as copies of the current route points.
     */
    public ArrayList pendingItems;
    public int bottomPadding;
    public int lastTargetIndex;
    public boolean is3D;
    public boolean bubbleTopAdjust;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    /**
     * -1 means no turn target; the arrow is drawn from guidance only when it is 0 or more.
     */
    public int targetCoorIndex;
    public float newTargetOffsetRate;
    public int actionLength;
    public int maxActionLength;
    public int tailMaxActionLength;
    public boolean hasNewTargetPoint;
    /**
     * Holds the turn icon from the latest guidance; it is mapped to the main line's turn arrow
     * type.
     */
    public int drawOrder;
    /**
     * Set after a traffic update rebuilds the line; the next map update redraws the turn arrow
     * once and clears it.
     */
    public boolean hideLabels;
    public boolean customPadding;
    public boolean isArrived;
    public boolean isTurnFinished;
    public boolean compassHidden;
    /**
     * Set at tunnel end and consumed by the next follow update.
     */
    public boolean showTraffic;
    public final NavInternalOverlayCallback internalOverlayCallback;
    public boolean breathEnabled;
    public boolean breathReset;
    public boolean noParkShown;
    /**
     * One message per illegal-parking event id.
     */
    public final ArrayList illegalParkMsgs;
    /**
     * Traffic guide icons are ignored until this is true.
     */
    public boolean hasSet;
    /**
     * True from construction. While it is set, camera icons are cleared instead of shown and the
     * compass is not updated.
     */
    public boolean autoZoom;
    public final SurfaceChangeListener surfaceChangeListener;
    public boolean routeLineHidden;
    public boolean isRouteBubbleEnabled;
    /**
     * True while the 850 ms follow animation runs; map updates return early until its callback
     * clears it.
     */
    public boolean isAnimateActive;
    public final LableMarkerManager.OnSelectMapRouteIdListener selectRouteIdListener;
    public final LableMarkerManager.OnSelectMapRouteIdListener optionalRouteSelectListener;
    public boolean routeBubbleShown;
    public final ArrayList otherRouteMarkers;
    public final ArrayList otherRouteMarkerOptions;
    public final String otherLeftDayPath;
    public final String otherRightDayPath;
    public final String otherLeft3DayPath;
    public final String otherRight3DayPath;
    public final String otherLeftNightPath;
    public final String otherRightNightPath;
    public final String otherLeft3NightPath;
    public final String otherRight3NightPath;
    public final MarkerBitmapUtil markerBitmapUtil;
    public boolean routeLabelEnabled;
    public boolean routeLabelVisible;
    public boolean routeLabelForced;
    public final DidiMapExt.MJOListener engineListener;
    public boolean mjoListenerSet;
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public final INavigationManager navigationManager;
    public final BestView bestView;
    public final OverlayStatus overlayStatus;
    public final GuideLine guideLine;
    public final GuideDestArea guideDestArea;
    public final DayDarkResourcesHolder dayDarkResources;
    public final CameraDisplay_v2 cameraDisplay;
    public final CameraLimitSpeedDisplay_v2 cameraLimitSpeedDisplay;
    public final MainRouteDrawer mainRouteDrawer;
    public final RouteSelectBoard routeSelectBoard;
    @NonNull
    public final NavAccidentManager accidentManager;
    @NonNull
    public final NavBlockManager blockManager;
    public final AvoidJamRouteSelectBoard avoidJamRouteSelectBoard;
    public final NaviLineRefesher naviLineRefresher;
    public final ReasonForUnreasonableRouteDisplay unreasonableRouteDisplay;

    /**
     * When navigationManager is null neither callback is registered. The wrapper and manager are
     * assigned before the helper objects below, which are built with this view and the manager.
     */
    public NavigationView(@NonNull INavigationManager navigationManager, @NonNull NavigationWrapper_V2 navigationWrapper) {
        this.createTime = -1L;
        this.isMJOBound = false;
        this.isMJOShowing = false;
        this.guiding = true;
        this.breathAnimEnabled = false;
        this.bindFailCount = 0;
        this.failCount = 0;
        this.missionListener = null;
        this.missionInfoMap = new HashMap<>();
        this.mjoMarker = null;
        this.missionId = -1L;
        this.isMJOEnabled = true;
        this.lastLinkIndex = -1L;
        this.avoidJamScene = false;
        this.isTunnelPending = false;
        // Read once here; later changes to isUseNewNoPark do not affect this view.
        this.fullScreenMode = ApolloHawaii.isUseNewNoPark;
        this.cameraMoved = false;
        this.isSelectingRoute = false;
        this.isPreviewMode = false;
        this.destBestViewElements = null;
        this.arrowJudge = new RouteArrowJudge();
        this.navigationListener = new OnNavigationListenerAdapter() {
            @Override
            public final void animateEnlargeMap(boolean show) {
                LogBuilder.logBoolean("animateEnlargeMap=", "NavigationView", show);
                DidiMap map = NavigationView.this.map;
                if (map != null) {
                    ((DidiMapExt) map).animateEnlargeMap(show);
                }
            }

            @Override
            public final void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo) {
                isArrived = true;
            }

            @Override
            public final void onDisplayReasonForUnreasonableRoute(boolean show, ReasonForUnreasonableRouteInfo info) {
                if (info == null) {
                    HWLog.i("NavigationView", "onDisplayReasonForUnreasonableRoute||info is null");
                    return;
                }
                NavigationView view = NavigationView.this;
                // Stamped with the current route id before showing or hiding, so the bubble and
                // the logs carry it.
                info.setRouteId(String.valueOf(view.navigationManager.getCurrentRouteId()));
                HWLog.i("NavigationView",
                        "ReasonForUnreasonableRouteShow=" + show + "||LatLon=" + info.getActualLocation() + "||isNight="
                        + view.navigationWrapper.getNavigationFlag().isNight());
                if (show) {
                    ReasonForUnreasonableRouteDisplay display = view.unreasonableRouteDisplay;
                    ArrayList reasons = display.reasons;
                    for (int i = 0; i < reasons.size(); i++) {
                        ReasonForUnreasonableRouteDisplay.NavigationalReason reason = (ReasonForUnreasonableRouteDisplay.NavigationalReason) reasons.get(i);
                        if (reason.info.getReasonID() == info.getReasonID()) {
                            HWLog.i("duplicateReason",
                                    "reasonID:" + reason.info.getReasonID() + "type:" + reason.info.getType()
                                    + "trafficRegulationsType:" + reason.info.getTrafficRegulationsType()
                                    + "actualLocation.lnglat:" + reason.info.getActualLocation().longitude + ","
                                    + reason.info.getActualLocation().latitude);
                            return;
                        }
                    }
                    // The bitmap loader and the scale listener are registered at most once per
                    // display. The flags are set even when the map is absent, so a registration
                    // skipped for that reason is not attempted again.
                    if (!display.bitmapLoaderRegistered) {
                        DidiMap map = display.getMap();
                        if (map != null) {
                            ((DidiMapExt) map).getBubbleManager()
                                    .registerBitmapLoader("ReasonForUnreasonableRouteBitmapLoader", display.bitmapLoader);
                        }
                        display.bitmapLoaderRegistered = true;
                    }
                    if (!display.scaleListenerAdded) {
                        DidiMap map = display.getMap();
                        if (map != null) {
                            ((DidiMapExt) map).addScaleChangeListener(display.scaleChangedListener);
                        }
                        display.scaleListenerAdded = true;
                    }
                    DidiMap map = display.getMap();
                    if (map != null) {
                        ReasonForUnreasonableRouteDisplay.initReasonDirection(map, info);
                    }
                    Bubble bubble = display.createBubble(info);
                    // When no bubble can be created nothing is recorded, so a later show with the
                    // same ID goes through again.
                    if (bubble == null) {
                        return;
                    }
                    ReasonForUnreasonableRouteDisplay.NavigationalReason reason = new ReasonForUnreasonableRouteDisplay.NavigationalReason();
                    reason.info = info;
                    reason.bubble = bubble;
                    HWLog.i("addNavigationalReason",
                            "reasonID:" + reason.info.getReasonID() + "type:" + reason.info.getType()
                            + "trafficRegulationsType:" + reason.info.getTrafficRegulationsType()
                            + "actualLocation.lnglat:" + reason.info.getActualLocation().longitude + ","
                            + reason.info.getActualLocation().latitude);
                    reasons.add(reason);
                    return;
                }
                ReasonForUnreasonableRouteDisplay display = view.unreasonableRouteDisplay;
                Iterator iterator = display.reasons.iterator();
                while (iterator.hasNext()) {
                    ReasonForUnreasonableRouteDisplay.NavigationalReason reason = (ReasonForUnreasonableRouteDisplay.NavigationalReason) iterator.next();
                    if (reason.info.getReasonID() == info.getReasonID()) {
                        HWLog.i("removeNavigationalReason",
                                "reasonID:" + reason.info.getReasonID() + "type:" + reason.info.getType()
                                + "trafficRegulationsType:" + reason.info.getTrafficRegulationsType()
                                + "actualLocation.lnglat:" + reason.info.getActualLocation().longitude + ","
                                + reason.info.getActualLocation().latitude);
                        long id = reason.bubble.getId();
                        DidiMap map = display.getMap();
                        if (map != null) {
                            ((DidiMapExt) map).getBubbleManager().removeBubble(id);
                        }
                        MercatorLatLng mercator = new MercatorLatLng();
                        MercatorUtils.latLng2Mercator(info.getActualLocation(), mercator);
                        // The reason icon is addressed by its Mercator position truncated to
                        // integers. For example, 12956789.7, 4852310.2 gives "12956789,4852310".
                        String latLngId = (int) mercator.longitude + "," + (int) mercator.latitude;
                        HWLog.i("removeReason", "latLngID=" + latLngId);
                        DidiMap reasonMap = display.getMap();
                        if (reasonMap != null) {
                            reasonMap.removeReasonIcon(latLngId);
                        }
                        // Removing through the iterator lets the loop continue, so duplicates with
                        // the same ID are all removed.
                        iterator.remove();
                    }
                }
                HashMap<Long, ReasonForUnreasonableRouteInfo> reasonInfoMap = display.reasonInfoMap;
                if (reasonInfoMap.containsKey(info.getReasonID())) {
                    reasonInfoMap.remove(Long.valueOf(info.getReasonID()));
                }
            }

            @Override
            public final void onDisplaySpaceTimeSafety(SpaceTimeSafetyInfo info, @DisPlayType.StatusType int status) {
                NavigationView view = NavigationView.this;
                HWLog.i("", "STS--SDK-NavigationView--:" + status);
                NavigationCameraDescriptor descriptor = new NavigationCameraDescriptor();
                int category = info.getCategory();
                if (1 == category) {
                    descriptor.groupId = 100000;
                    descriptor.index = 100000;
                    descriptor.eyeType = 500;
                } else {
                    if (2 != info.getCategory()) {
                        return;
                    }
                    descriptor.groupId = 100001;
                    descriptor.index = 100001;
                    descriptor.eyeType = 501;
                }
                descriptor.speed = info.getLimitSpeed();
                descriptor.weight = 0;
                descriptor.mapPoint = info.getTargetPos();
                descriptor.bubbleType = info.getBubbleType();
                descriptor.isUpdate = status == 2;
                HWLog.i("", "STS--SDK-NavigationView--toCamera:" + descriptor.toString());
                // Removal uses a descriptor built with the same fixed ids as the add for that
                // category.
                if (status == 0) {
                    view.cameraDisplay.removeCamera(descriptor);
                } else if (view.isCameraEnabled && !view.autoZoom) {
                    view.cameraDisplay.addCamera(Arrays.asList(new NavigationCameraDescriptor[]{descriptor}));
                } else {
                    view.cameraDisplay.clearCamera();
                }
            }

            @Override
            public final void onGetTrafficEventData(NavigationData naviTips) {
                if (naviTips != null && naviTips.data != null) {
                    try {
                        DriverOrderRouteRes orderRes = new Wire().parseFrom(naviTips.data, DriverOrderRouteRes.class);
                        if (orderRes != null) {
                            ByteString event = orderRes.event;
                            if (event != null && event.size() > 0) {
                                NavigationView.this.setTrafficEventData(orderRes.event.toByteArray());
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public final void onHideCamera(NavigationCameraDescriptor navigationCameraDescriptor) {
                if (navigationCameraDescriptor == null) {
                    return;
                }
                NavigationView.this.cameraDisplay.removeCamera(navigationCameraDescriptor);
            }

            @Override
            public final void onNavTrafficSection(int type, NavTrafficSection section) {
                NavigationView.this.blockManager.processNewBlockBubble(type, section);
            }

            @Override
            public final void onNavTrafficSectionSegments(@Nullable NavTrafficSectionSegments segments) {
                NavigationView.this.blockManager.transferTrafficSectionSegments(segments);
            }

            @Override
            public final void onNaviCamera(boolean bShow, int cameraType, List<NavigationCameraDescriptor> naviCamera) {
                NavigationView view = NavigationView.this;
                if (bShow) {
                    view.cameraLimitSpeedDisplay.addCamera(naviCamera);
                } else if (naviCamera != null) {
                    HWLog.i("naviCamera", LogBuilder.newBuilder(" bShow:", "|", bShow).append(naviCamera.size()).toString());
                    for (NavigationCameraDescriptor camera : naviCamera) {
                        view.cameraLimitSpeedDisplay.removeCamera(camera);
                    }
                }
            }

            @Override
            public final void onNotifyNewEnlargeMapDownloaded(String key, byte[] data, boolean downloaded) {
                if (downloaded) {
                    NavigationView view = NavigationView.this;
                    DidiMap map = view.map;
                    if (map != null) {
                        DidiMapExt ext = (DidiMapExt) map;
                        LogBuilder.logString("multiEnlarge|after_download|add_data_to_render|key=", key, "NavigationView");
                        // The V4 enlarge view must exist before data is added, so it is created
                        // first from the vector view's position and size. For example, x 0, y 120,
                        // width 1080 and height 600 give Rect(0, 120, 1080, 720). It starts in day
                        // or night style from the navigation flag.
                        if (!view.map.isEnlargeViewV4Existed()) {
                            int[] whOfVec = ext.getWhOfVec();
                            int[] xyOfVec = ext.getXyOfVec();
                            int left = xyOfVec[0];
                            int top = xyOfVec[1];
                            EnlargeOption option = new EnlargeOption(new Rect(left, top,
                                    whOfVec[0] + left, whOfVec[1] + top), view.navigationWrapper.getNavigationFlag().isNight());
                            view.map.showEnlargeViewV4(option, false, 4);
                        }
                        view.map.addDataToEnlargeViewV4(key, data);
                    }
                }
            }

            @Override
            public final void onNotifyStreetViewOfDestHide() {
                NavigationView.this.bestView.streetViewShowing = false;
            }

            @Override
            public final void onNotifyStreetViewOfDestShow(StreetViewOfDest dest) {
                NavigationView.this.bestView.streetViewShowing = true;
            }

            @Override
            public final void onShowCamera(final String str, final ArrayList<NavigationCameraDescriptor> arrayList) {
                if (arrayList != null && arrayList.size() != 0) {
                    NavigationView view = NavigationView.this;
                    if (view.isCameraEnabled && !view.autoZoom) {
                        view.cameraDisplay.addCamera(arrayList);
                    } else {
                        view.cameraDisplay.clearCamera();
                    }
                }
            }

            @Override
            public final void onTrafficGuideIcon(boolean show, MapTrafficIcon icon) {
                NavigationView view = NavigationView.this;
                HWLog.i("NavigationView", "processGuideIcon:" + show + ",id:" + icon.getId() + ",hasSet:" + view.hasSet);
                OmegaUtils.trackGuideIconShow(icon.getId(), icon.getType());
                if (view.polylineRoute == null) {
                    HWLog.i("NavigationView", "bad error, polylineRoute is Null");
                }
                DidiMap map = view.map;
                if (map != null && view.hasSet) {
                    INavigationManager manager = view.navigationManager;
                    if (show) {
                        if (view.canShowTrafficHint()) {
                            view.map.showTrafficHintIcon(icon.getId(), manager.getCurrentRouteId(),
                                    TrafficHintShowBarn.makeBarn(view.hintBarnStartValue, view.hintBarnStartPoint,
                                            view.hintBarnEndPoint, view.hintBarnEndValue));
                        }
                        view.currentTrafficIcon = icon;
                    } else {
                        map.removeTrafficHintIcon();
                        view.currentTrafficIcon = null;
                    }
                    view.navigationWrapper.trafficEventNotifier.notifyTrafficEventListChanged(manager.getCurrentRouteId(),
                            icon.getCoorIndex(), icon.getShapeOffset());
                }
            }

            @Override
            public final void onTurnCompleted() {
                NavigationView.this.isArrived = true;
            }

            @Override
            public final void onTurnStart() {
                NavigationView.this.isArrived = false;
            }

            @Override
            public final void onUnloadVecEnlarge(String key) {
                DidiMapExt didiMap = (DidiMapExt) NavigationView.this.getDidiMap();
                if (didiMap != null) {
                    didiMap.destroyNewVecEnlarge(key);
                }
            }

            @Override
            public final void onUpdateDrivingRoadName(String roadName) {
                NavigationView view = NavigationView.this;
                if (roadName != null && view.map != null && roadName.length() > 0) {
                    DidiMap.OnLableMarkerCallback lableMarkerCallback = view.map.getLableMarkerCallback();
                    if (lableMarkerCallback != null) {
                        lableMarkerCallback.callBackCurRouteName(roadName);
                    }
                    RoadNameView roadNameView = view.roadNameView;
                    if (roadNameView != null) {
                        roadNameView.updateRoadNameText(roadName);
                        view.setCurRouteNameVisible(true);
                    }
                } else {
                    HWLog.i("hw", "curRoadname===" + roadName);
                    view.setCurRouteNameVisible(false);
                }
            }

            @Override
            public final void onUpdateNewTraffc(ArrayList<Integer> trafficList, ArrayList<Integer> ratioList) {
                Runnable updateTask = new Runnable() {
                    @Override
                    public final void run() {
                        NavigationView view = NavigationView.this;
                        if (ratioList != null) {
                            if (trafficList != null && view.map != null) {
                                INavigationManager manager = view.navigationManager;
                                if (manager != null) {
                                    Route currentRoute = manager.getCurrentRoute();
                                    if (currentRoute != null) {
                                        // pendingItems is rebuilt from scratch as copies of the
                                        // route points. Null points are skipped, so it can be
                                        // shorter than the route.
                                        if (view.pendingItems != null) {
                                            view.pendingItems.clear();
                                        } else {
                                            view.pendingItems = new ArrayList<>();
                                        }
                                        NavWalkingCarUpdater updater = view.walkingCarUpdater;
                                        // pointIndex is reset under the updater's own lock, the
                                        // same lock onUpdateMapView takes for lastPrePointIndex.
                                        synchronized (updater) {
                                            updater.pointIndex = 0;
                                        }
                                        ArrayList<LatLng> points = currentRoute.points;
                                        if (points != null) {
                                            int size = points.size();
                                            // A route with no points draws nothing and leaves
                                            // hideLabels unchanged.
                                            if (size > 0) {
                                                for (int i = 0; i < size; i++) {
                                                    LatLng point = points.get(i);
                                                    if (point != null) {
                                                        view.pendingItems.add(new LatLng(point));
                                                    }
                                                }
                                                Polyline routeLine = view.polylineRoute;
                                                ArrayList allLines = view.mAllLines;
                                                String[] textures = NavigationView.COLOR_TEXTURES;
                                                NavigationWrapper_V2 wrapper = view.navigationWrapper;
                                                // First traffic for the route creates the main line
                                                // from pendingItems. It is the main route at z-index
                                                // 50, uses texture 1 of COLOR_TEXTURES at night and
                                                // 0 by day, and is fully transparent while the line
                                                // is hidden, a route is being selected or the
                                                // avoid-jam scene is active.
                                                if (routeLine == null) {
                                                    HWLog.i("hw", "NavOverlay updateRouteLine line is null");
                                                    PolylineOptions options = new PolylineOptions();
                                                    options.setLatLngs(view.pendingItems);
                                                    options.setMainRoute(true);
                                                    options.collisionEnable(ApolloHawaii.isCollisionMainRoute);
                                                    options.zIndex(50.0F);
                                                    options.setRouteId(manager.getCurrentRouteId());
                                                    HWLog.i("hw", "Traffic updateRouteLine=" + manager.getCurrentRouteId());
                                                    // The scan only reports the first null entry; the
                                                    // list is still passed to setTrafficColorRatio as it
                                                    // is.
                                                    for (Integer item : trafficList) {
                                                        if (item == null) {
                                                            OmegaUtils.navException("insertNewRouteLatLngs listTraffic item == null, routeid = "
                                                                    + manager.getCurrentRouteId());
                                                            break;
                                                        }
                                                    }
                                                    options.setTrafficColorRatio(trafficList, ratioList);
                                                    OverlayStatus status = view.overlayStatus;
                                                    options.visible(status.guideLineVisible);
                                                    options.lineCap(true);
                                                    if (wrapper.getNavigationFlag().isNight()) {
                                                        options.setColorTexture(textures[1], "", 1);
                                                    } else {
                                                        options.setColorTexture(textures[0], "", 1);
                                                    }
                                                    options.setErase(status.eraseEnabled);
                                                    options.alpha(!view.routeLineHidden && !view.isSelectingRoute && !view.avoidJamScene ? 1.0F : 0.0F);
                                                    int lineWidth = view.mLineWidth;
                                                    // mLineWidth 0 keeps the polyline's own default
                                                    // width.
                                                    if (lineWidth != 0) {
                                                        options.width(lineWidth);
                                                    }
                                                    Polyline polyline = view.map.addPolyline(options);
                                                    // polylineRoute is assigned even when addPolyline
                                                    // fails. It then becomes null, and the next update
                                                    // goes through this creation path again.
                                                    view.polylineRoute = polyline;
                                                    if (polyline == null) {
                                                        HWLog.i("hw",
                                                                "Traffic updateRouteLine addPolyline fail updateRouteLine()");
                                                        return;
                                                    }
                                                    polyline.setRouteId(manager.getCurrentRouteId());
                                                    if (!view.lineVisible) {
                                                        NavigationView.setPolylineVisibleAlpha(view.polylineRoute, false);
                                                    }
                                                    // Recorded in mAllLines so later traffic updates
                                                    // flag it. The arrow and erase settings from
                                                    // overlayStatus are applied once the line exists.
                                                    allLines.add(view.polylineRoute);
                                                    if (view.polylineRoute != null) {
                                                        view.setArrow(status.arrowEnabled);
                                                        view.polylineRoute.setNaviRouteLineErase(status.eraseEnabled);
                                                    } else {
                                                        HWLog.i("hw",
                                                                "updateRouteLine addPolyline error, map.isDestroyed:"
                                                                + view.map.isDestroyed());
                                                    }
                                                } else {
                                                    // Existing line: every recorded line is flagged for
                                                    // a traffic update. Then the avoid-jam selected line
                                                    // and the main line get the route's points and the
                                                    // new ratios. Alpha and the day or night texture
                                                    // apply only to the main line; the avoid-jam
                                                    // selected line keeps its own.
                                                    HWLog.i("hw", "NavOverlay updateRouteLine line is not null");
                                                    if (allLines != null) {
                                                        for (int i = 0; i < allLines.size(); i++) {
                                                            Polyline polyline = (Polyline) allLines.get(i);
                                                            if (polyline != null) {
                                                                polyline.setBoTrafficUpdate(true);
                                                            }
                                                        }
                                                    }
                                                    Polyline[] polylines = {view.avoidJamSelectedPolyline, view.polylineRoute};
                                                    for (int i = 0; i < 2; i++) {
                                                        Polyline polyline = polylines[i];
                                                        if (polyline != null) {
                                                            polyline.setBoTrafficUpdate(true);
                                                            if (view.avoidJamSelectedPolyline != polyline) {
                                                                polyline.setAlpha(!view.routeLineHidden && !view.isSelectingRoute && !view.avoidJamScene ? 1.0F
                                                                        : 0.0F);
                                                            }
                                                            for (Integer item : trafficList) {
                                                                if (item == null) {
                                                                    OmegaUtils.navException("listTraffic item == null, routeid = "
                                                                            + manager.getCurrentRouteId());
                                                                    break;
                                                                }
                                                            }
                                                            polyline.getPolylineOptions()
                                                                    .setLatLngs(MapUtil.getLatLngsFromLatLngs(currentRoute.points));
                                                            polyline.getPolylineOptions()
                                                                    .setTrafficColorRatio(trafficList, ratioList);
                                                            if (view.avoidJamSelectedPolyline != polyline) {
                                                                if (wrapper.getNavigationFlag().isNight()) {
                                                                    polyline.setColorTexture(textures[1], "", 1);
                                                                } else {
                                                                    polyline.setColorTexture(textures[0], "", 1);
                                                                }
                                                            }
                                                            // Runs only when the options carry colors; the
                                                            // second entry is passed before the first.
                                                            if (polyline.getPolylineOptions().getColors() != null) {
                                                                polyline.setPoints(polyline.getPolylineOptions()
                                                                        .getNewPoints(),
                                                                        polyline.getPolylineOptions().getColors()[1],
                                                                        polyline.getPolylineOptions().getColors()[0]);
                                                            }
                                                            // Width is reset only when mLineWidth is set and
                                                            // differs from the current width.
                                                            if (view.mLineWidth != 0) {
                                                                float width = polyline.getWidth();
                                                                float lineWidth = view.mLineWidth;
                                                                if (width != lineWidth) {
                                                                    polyline.setWidth(lineWidth);
                                                                }
                                                            }
                                                            Polyline mainLine = view.polylineRoute;
                                                            if (mainLine != null) {
                                                                mainLine.setColor();
                                                            }
                                                        }
                                                    }
                                                }
                                                // Asks the next onUpdateMapView to redraw the turn
                                                // arrow on the rebuilt line.
                                                view.hideLabels = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                };
                NavigationView.this.mainHandler.post(updateTask);
            }

            @Override
            public final void onUpdateOptionRouteNewTraffc(String routeId, ArrayList<Integer> trafficList, ArrayList<Integer> ratioList) {
                // Only routes other than the current one are recolored here. The refresher takes
                // the ratios before the traffic list.
                NavigationView view = NavigationView.this;
                if (!routeId.equals(view.navigationManager.getCurrentRoute().getRouteId())) {
                    view.naviLineRefresher.refeshOtherRouteColor(routeId, ratioList, trafficList);
                }
            }

            @Override
            public final void onUpdateTurnIcon(String roadName, int turnIcon, long[] values) {
                NavigationView view = NavigationView.this;
                // drawOrder keeps the raw turn icon so onUpdateMapView can rebuild the arrow type
                // from it later.
                view.drawOrder = turnIcon;
                int polylineType = PolylineUtils.getPolylineType(turnIcon);
                Polyline routeLine = view.polylineRoute;
                if (routeLine != null) {
                    routeLine.setTurnArrowType(polylineType);
                }
            }

            @Override
            public final void onVdrTipsShow(VdrToast toast) {
                RoadNameView roadNameView = NavigationView.this.roadNameView;
                if (roadNameView != null) {
                    roadNameView.showVdrTips(toast);
                }
            }

            @Override
            public final int onVoiceBroadcast(NavVoiceText text) {
                // Always returns 1 after handing the text to the manager.
                NavigationView.this.navigationManager.textToSpeech(text);
                return 1;
            }

            @Override
            public final void postTtsStrToAiServer(String text) {
                NavigationView.this.navigationManager.postTtsStrToAiServer(text);
            }

            @Override
            public final void updateMultiRouteBubble() {
                NavigationView view = NavigationView.this;
                // Route bubbles are not refreshed in the avoid-jam scene or while a route is being
                // selected.
                if (!view.avoidJamScene && !view.isSelectingRoute) {
                    view.naviLineRefresher.refeshMultiRouteMarker();
                }
            }
        };
        this.mapScaleListener = new OnMapScaleChangedListener() {
            @Override
            public final void onScaleChanged(OnMapScaleChangedListener.ScaleChangedType scaleChangedType) {
                // On every scale change only the accident bubble visibility is recomputed; nothing
                // happens without a map.
                NavigationView view = NavigationView.this;
                DidiMap map = view.map;
                if (map == null) {
                    return;
                }
                map.getCurScaleLevel();
                view.navigationWrapper.getNavigationFlag().getCurNaviMapMode();
                boolean needBubbleShow = view.accidentManager.needBubbleShow();
                view.accidentManager.setNavAccidentBubbleVisible(needBubbleShow);
            }
        };
        this.isGuideIconEnabled = true;
        this.map = null;
        this.arrowBitmapDay = null;
        this.arrowBitmap = null;
        this.arrowBitmapUnselected = null;
        this.isEnlargeVisible = false;
        this.arrowBitmapOther = null;
        this.isOverviewLocked = false;
        this.directionMarkerCreated = false;
        this.walkingCarUpdater = new NavWalkingCarUpdater();
        this.startMarker = null;
        this.endMarker = null;
        this.polylineRoute = null;
        this.avoidJamSelectedPolyline = null;
        this.mAlternativeRouteLines = new ArrayList<>();
        this.mAllLines = new ArrayList<>();
        this.compassMode = false;
        this.animating = true;
        this.pendingItems = new ArrayList<>();
        this.bottomPadding = 0;
        this.lastTargetIndex = 0;
        this.is3D = true;
        this.bubbleTopAdjust = false;
        this.paddingLeft = 15;
        this.paddingTop = 15;
        this.paddingRight = 15;
        this.paddingBottom = 15;
        this.targetCoorIndex = -1;
        this.newTargetOffsetRate = 0.0f;
        this.actionLength = 0;
        this.maxActionLength = 0;
        this.tailMaxActionLength = 0;
        this.hasNewTargetPoint = false;
        this.drawOrder = 0;
        this.hideLabels = false;
        this.customPadding = false;
        this.isArrived = false;
        this.isTurnFinished = true;
        this.compassHidden = false;
        this.showTraffic = false;
        this.internalOverlayCallback = new NavInternalOverlayCallback() {

            public boolean testLogPending = true;

            @Override
            public final void notifyTrafficLightCountdown(final int status, final TrafficLightData data) {
                if (map != null && map.getMapView().getContext() != null) {
                    switch (status) {
                        case 1:
                            final TextLableOnRoute buildTrafficLightBubble = NavigationView.buildTrafficLightBubble(data);
                            ((LableMarkerManager_v3) map.getLableMarkerCallback()).addTrafficLightBubble(buildTrafficLightBubble);
                            break;
                        case 2:
                            final TextLableOnRoute buildTrafficLightBubble2 = NavigationView.buildTrafficLightBubble(data);
                            final LableMarkerManager_v3 lableMarkerManager_v3 = (LableMarkerManager_v3) map.getLableMarkerCallback();
                            if (data.getSpecialType() == 0) {
                                if (data.getLightIdx() == 1) {
                                    lableMarkerManager_v3.refreshTrafficLightBubble(buildTrafficLightBubble2);
                                } else {
                                    lableMarkerManager_v3.refreshSecTrafficLightBubble(buildTrafficLightBubble2);
                                }
                            } else {
                                lableMarkerManager_v3.refreshRightTrafficLightBubble(buildTrafficLightBubble2);
                            }
                            break;
                        case 3:
                            ((LableMarkerManager_v3) map.getLableMarkerCallback()).removeTrafficLightBubble(data.getLightIdx(), data.getSpecialType());
                            break;
                    }
                }
            }

            @Override
            public final byte[] onGenVecEnlargeMapBitmap(final byte[] array) {
                // A null array yields null; otherwise the whole array is converted, with its
                // length passed explicitly.
                return (array != null) ? ((DidiMapExt) map).genVecEnlargePNGImage(array, array.length) : null;
            }

            @Override
            public final void onGetMJOLinkInfo(final ArrayList<DidiMapExt.MJOLinkInfo> linkInfo) {
                // The link list is cached only while a map exists and replaces any earlier list.
                // onMJOShow requires it to be non-empty.
                if (map != null && linkInfo != null) {
                    HWLog.i("NavigationView", "mjo cachedLinkInfo size=" + linkInfo.size());
                    linkInfos = linkInfo;
                }
            }

            @Override
            public final int[] onGetWhOfVec() {
                return (map == null) ? null : ((DidiMapExt) map).getWhOfVec();
            }

            @Override
            public final void onLocatorSpeedUpdate(final NavSpeedInfo navSpeedInfo) {
                HWLog.i("naviView", " handleLocatorSpeed: " + navSpeedInfo.toString());
                // A GPS speed of exactly 0 stops the vehicle marker. The breath state below is
                // reset for every speed icon kind except 5.
                if (navSpeedInfo.getGpsSpeed() == 0 && vehicle != null) {
                    vehicle.stopNavigate();
                }
                if (ApolloHawaii.isCanShowLocatorBreath()) {
                    breathReset = (navSpeedInfo.getSpeedIconKind() != 5);
                    updateLocatorBreath(navigationWrapper.getNavigationFlag().getCurNaviMapMode());
                }
            }

            @Override
            public final void onMJOHide() {
                processMjoHide();
            }

            @Override
            public final void onMJOShow() {
                NavigationView view = NavigationView.this;
                if (view.map != null) {
                    int navigationStatus = view.navigationWrapper.getNavigationFlag().getNavigationStatus();
                    INavigationManager manager = view.navigationManager;
                    if (navigationStatus != 0 && view.isMJOEnabled) {
                        ArrayList<DidiMapExt.MJOLinkInfo> cachedLinkInfos = view.linkInfos;
                        if (cachedLinkInfos != null && cachedLinkInfos.size() != 0) {
                            byte[] cachedBytes = view.imageBytes;
                            if (cachedBytes != null && cachedBytes.length != 0) {
                                MJOMemoryMonitor monitor = view.memoryMonitor;
                                if (monitor != null && monitor.isLowMemory()) {
                                    HWLog.i("NavigationView", "processMJOShow cant by low memory");
                                    NavMatchedRouteInfo matchedRouteInfo = manager.getMatchedRouteInfo();
                                    String linkId = matchedRouteInfo != null ? matchedRouteInfo.getLinkId() : " -1L";
                                    OmegaUtils.trackMJOError(manager.getMJOId(), linkId, 2);
                                    manager.closeCurrentMJO();
                                } else {
                                    long mjoId = manager.getMJOId();
                                    int mjoLinkIndex = manager.getMJOLinkIndex();
                                    LogBuilder.logInt(new StringBuilder("processMJOShow:").append(mjoId).append(",linkIndex=")
                                            .append(mjoLinkIndex).append(",cacheLinkInfo:").append(view.linkInfos.size())
                                            .append(",cacheMJOByte:"), view.imageBytes.length, "NavigationView");
                                    ArrayList bindRoute = ((DidiMapExt) view.map)
                                            .loadMJOAndGetBindRoute(mjoId, mjoLinkIndex, view.engineListener, view.imageBytes, view.linkInfos,
                                            manager.getCurrentRouteId());
                                    MJOEngineImpl engine = view.mjoEngine;
                                    if (engine != null && bindRoute != null && bindRoute.size() > 0) {
                                        StringBuilder builder = new StringBuilder();
                                        for (int i = 0; i < bindRoute.size(); i++) {
                                            LatLng point = (LatLng) bindRoute.get(i);
                                            builder.append(point.longitude);
                                            builder.append(",");
                                            builder.append(point.latitude);
                                            builder.append(";");
                                        }
                                        HWLog.i("NavigationView",
                                                "mjo start set bind route:" + bindRoute.size() + ",spline latlng:" + builder);
                                        view.isMJOShowing = true;
                                        view.mjoEngine.setRoute(bindRoute);
                                    } else {
                                        HWLog.i("NavigationView",
                                                new StringBuilder("mjo cant show by: latlngs =")
                                                .append(bindRoute == null ? 0 : bindRoute.size()).toString());
                                        manager.closeCurrentMJO();
                                        ((DidiMapExt) view.map).hideMJO(false);
                                        view.isMJOShowing = false;
                                    }
                                }
                            } else {
                                HWLog.i("NavigationView", "processMJOShow cant show by cacheMJO byte is null");
                                manager.closeCurrentMJO();
                            }
                        } else {
                            HWLog.i("NavigationView", "processMJOShow cant show by cacheLinkInfo is null");
                            manager.closeCurrentMJO();
                        }
                    } else {
                        HWLog.i("mjo", "mjo cant show because light navi or isAlive:" + view.isMJOEnabled);
                        manager.closeCurrentMJO();
                    }
                }
            }

            @Override
            public final void onNeedShowMission(final NaviMissionListener.NavInternalMissionInfo naviMissionInfo) {
                if (missionId != -1L) {
                    int optional = containsOptionalRouteId(naviMissionInfo.routeId) ? 1 : 0;
                    OmegaUtils.trackMissionFilter(naviMissionInfo.routeId, naviMissionInfo.missionId, 1, "frequency", optional);
                    return;
                }
                if (missionListener != null) {
                    final NaviMissionListener.NaviMissionInfo navMissionInfo = new NaviMissionListener.NaviMissionInfo();
                    missionInfoMap.put(naviMissionInfo.missionId, naviMissionInfo);
                    navMissionInfo.missionId = naviMissionInfo.missionId;
                    navMissionInfo.routeId = naviMissionInfo.routeId;
                    navMissionInfo.missionType = naviMissionInfo.missionType;
                    navMissionInfo.missionTitlePicUrl = naviMissionInfo.missionTitlePicUrl;
                    navMissionInfo.missionTitle = naviMissionInfo.missionTitle;
                    // addAll appends to whatever the public info's button list already holds.
                    navMissionInfo.buttonList.addAll(naviMissionInfo.buttonList);
                    navMissionInfo.missionPos = naviMissionInfo.missionPos;
                    HWLog.d("mission", "call listener needShowMission");
                    missionListener.needShowMission(navMissionInfo);
                }
            }

            @Override
            public void onNoParkEvent(NoParkEvent event) {
                NavigationView view = NavigationView.this;
                if (null != event) {
                    HWLog.i("NavigationView", "IllegalPark--processNoParkEvent:" + event.toString());
                    int state = event.getState();
                    ArrayList msgs = view.illegalParkMsgs;
                    String reportType = "map_guidance_noparking_icon_sw";
                    if (3 == state) {
                        Iterator iterator = msgs.iterator();
                        IllegalParkMsg msg;
                        // Linear search; msg ends as null when no message has this event id.
                        do {
                            if (!iterator.hasNext()) {
                                msg = null;
                                break;
                            }
                            msg = (IllegalParkMsg) iterator.next();
                        } while (msg.eventId != event.getEventId());
                        if (msg != null) {
                            LogBuilder.logAppend(new StringBuilder("IllegalPark--WillShow--exist:"), msg.toString(), "NavigationView");
                            // An event already shown as a bubble is switched back to an icon. The
                            // bubble is hidden and reported off, the icon position is computed
                            // once and kept in iconLastPos, and a new icon marker is added. An
                            // event already shown as an icon is left as it is.
                            if (1 == msg.showType) {
                                view.hideIllegalParkBubble(msg.eventId);
                                view.reportIllegalPark(event.getLinkId(), "map_guidance_noparking_bubble_sw", false);
                                if (msg.iconLastPos == null) {
                                    msg.iconLastPos = NavigationView.queryIllegalParkIconPosition(view.polylineRoute, event.getEventId(),
                                            event.getStartCoorIdx(), event.getIconPos());
                                }
                                if (1 == event.getFlashState()) {
                                    NavigationView.flashIllegalPark(view.polylineRoute, event.getEventId(), true);
                                }
                                msg.iconMarker = view.addIllegalParkMarker(msg);
                            }
                            return;
                        }
                        // add new event
                        NavigationView.addIllegalParkSection(view.polylineRoute, event.getEventId(), event.getStartCoorIdx(),
                                event.getStartOffsetRate(), event.getEndCoorIdx(), event.getEndOffsetRate());
                        IllegalParkMsg newMsg = NavigationView.buildIllegalParkMsg(event, 0, view.polylineRoute);
                        newMsg.iconMarker = view.addIllegalParkMarker(newMsg);
                        msgs.add(newMsg);
                        HWLog.i("NavigationView", "IllegalPark--WillShow--addNewMsg:" + newMsg.toString());
                        if (1 == event.getFlashState()) {
                            NavigationView.flashIllegalPark(view.polylineRoute, event.getEventId(), true);
                        }
                        view.reportIllegalPark(event.getLinkId(), "map_guidance_noparking_icon_sw", true);
                        return;
                    }
                    if (event.getState() == 0) {
                        Iterator iterator = msgs.iterator();
                        IllegalParkMsg msg;
                        do {
                            if (!iterator.hasNext()) {
                                // No message yet for this id: a message with show type 1 is
                                // created and its bubble shown, with no icon marker added.
                                IllegalParkMsg newMsg = NavigationView.buildIllegalParkMsg(event, 1, view.polylineRoute);
                                msgs.add(newMsg);
                                HWLog.i("NavigationView", "IllegalPark--D-Show Bubble:" + newMsg.toString());
                                view.showIllegalParkBubble(newMsg);
                                return;
                            }
                            msg = (IllegalParkMsg) iterator.next();
                        } while (msg.eventId != event.getEventId());
                        // Existing message: the icon is replaced by the bubble and flashing stops.
                        // The icon is reported off before the bubble is reported on.
                        msg.iconMarker.remove();
                        view.showIllegalParkBubble(msg);
                        msg.showType = 1;
                        NavigationView.flashIllegalPark(view.polylineRoute, event.getEventId(), false);
                        view.reportIllegalPark(event.getLinkId(), "map_guidance_noparking_icon_sw", false);
                        // switch to bubble
                        view.reportIllegalPark(event.getLinkId(), "map_guidance_noparking_bubble_sw", true);
                        return;
                    }
                    if (1 == event.getState()) {
                        // Every message with this id gets the new coordinate range. The drawn
                        // section is redrawn only on a forced update.
                        for (IllegalParkMsg temp : (ArrayList<IllegalParkMsg>) msgs) {
                            if (temp.eventId == event.getEventId()) {
                                temp.startCoorIdx = event.getStartCoorIdx();
                                temp.endCoorIdx = event.getEndCoorIdx();
                            }
                        }
                        if (event.isForceUpdate()) {
                            NavigationView.addIllegalParkSection(view.polylineRoute, event.getEventId(), event.getStartCoorIdx(),
                                    event.getStartOffsetRate(), event.getEndCoorIdx(), event.getEndOffsetRate());
                        }
                        // Flash state 1 starts flashing and 2 stops it; 3 starts it only together
                        // with a forced update. Other values leave flashing as it is.
                        if (1 == event.getFlashState()) {
                            NavigationView.flashIllegalPark(view.polylineRoute, event.getEventId(), true);
                        } else if (2 == event.getFlashState()) {
                            NavigationView.flashIllegalPark(view.polylineRoute, event.getEventId(), false);
                        } else if (3 == event.getFlashState() && event.isForceUpdate()) {
                            NavigationView.flashIllegalPark(view.polylineRoute, event.getEventId(), true);
                        }
                    } else if (2 == event.getState()) {
                        Iterator iterator = msgs.iterator();
                        IllegalParkMsg msg;
                        do {
                            if (!iterator.hasNext()) {
                                return;
                            }
                            msg = (IllegalParkMsg) iterator.next();
                        } while (msg.eventId != event.getEventId());
                        LogBuilder.logInt(new StringBuilder("IllegalPark--HIDE:").append(msg.showType).append(" id:"), msg.eventId,
                                "NavigationView");
                        // Show type 0 removes the icon marker. Any other show type hides the
                        // bubble and switches the report to the bubble key.
                        if (msg.showType == 0) {
                            msg.iconMarker.remove();
                        } else {
                            view.hideIllegalParkBubble(msg.eventId);
                            reportType = "map_guidance_noparking_bubble_sw";
                        }
                        // Flashing stops and the section leaves the main line before the message
                        // leaves the list. Removing through the iterator keeps the search loop
                        // valid.
                        NavigationView.flashIllegalPark(view.polylineRoute, event.getEventId(), false);
                        Polyline routeLine = view.polylineRoute;
                        int eventId = event.getEventId();
                        if (routeLine != null) {
                            routeLine.removeViolationParkingSection(eventId);
                        }
                        view.reportIllegalPark(event.getLinkId(), reportType, false);
                        iterator.remove();
                    }
                }
            }

            @Override
            public final boolean onSetVecEnlargeData(final String s, final byte[] array, final int n, final boolean b) {
                // A null array is rejected with false. The flag chooses the V4 enlarge view over
                // the vector enlarge data.
                if (array == null) {
                    return false;
                }
                return b ? map.addDataToEnlargeViewV4(s, array) : ((DidiMapExt) map).setVecEnlargeData(s, array, array.length, n);
            }

            @Override
            public final void onShowAccidentBubble(final TrafficEventRoutePoint trafficEventRoutePoint) {
                accidentManager.processAccidentBubble(trafficEventRoutePoint);
            }

            @Override
            public final void onShowLanePicture(final boolean b) {
                // While the lane picture is shown, the top of the 3D margin is added to the right
                // bubble padding, with negative tops counting as 0. With all paddings at 15 and a
                // margin top of 120, the call is setBubbleEdgePadding(15, 135, 15, 15).
                bubbleTopAdjust = b;
                if (map != null) {
                    float n = 0.0f;
                    if (b) {
                        int top = bestView.margin3D.top;
                        n = 0.0f + ((top <= 0) ? 0.0f : top);
                    }
                    ((DidiMapExt) map).setBubbleEdgePadding(paddingLeft, paddingRight + n, paddingTop, paddingBottom);
                }
            }

            @Override
            public final void onTunnelEnd(final int n) {
                // Leaving the tunnel shows the compass again. It also sets showTraffic, so the
                // next follow update refreshes the camera once through updateCameraAfterTunnel.
                compassHidden = false;
                navigationWrapper.getLocationSwitchStateManager().setInTunnel(false);
                showTraffic = true;
            }

            @Override
            public final void onTunnelPrepare(final int n) {
                // Prepare and start both mark the vehicle as in a tunnel and hide the compass, so
                // either one alone is enough.
                navigationWrapper.getLocationSwitchStateManager().setInTunnel(true);
                compassHidden = true;
            }

            @Override
            public final void onTunnelStart(final int n) {
                compassHidden = true;
                navigationWrapper.getLocationSwitchStateManager().setInTunnel(true);
            }

            @Override
            public final void onUpdateMapView(final NavigationAttachResult navigationAttachResult, final NavigationEventDescriptor navigationEventDescriptor, final boolean boHasUpdateLinePoints) {
                NavigationView view = NavigationView.this;
                INavigationManager manager = view.navigationManager;
                if (manager != null && manager.getCurrentRoute() != null) {
                    Polyline routeLine = view.polylineRoute;
                    if (routeLine != null && routeLine.getRouteId() == Long.parseLong(view.navigationManager.getCurrentRoute().getRouteId())) {
                        HWLog.i("NavigationView", "onUpdateMapView called");
                        try {
                            if (view.map == null) {
                                HWLog.d("navsdk", "NavigationView-onUpdateMapView---checkroute map==null");
                                return;
                            }
                            // Saturating counter: it counts the first two updates and then stays
                            // at 2.
                            if (view.updateCount < 2) {
                                ++view.updateCount;
                            }
                            final RouteGuidanceJniWrapper.GuidInfo guidInfo = view.navigationManager.getGuidInfo();
                            if (navigationEventDescriptor != null) {
                                if (guidInfo != null) {
                                    // When the guidance has a new target point, its coordinate
                                    // index replaces the regular target index. hasNewTargetPoint
                                    // travels with it, so addTurnArrow receives 1 in its last
                                    // argument.
                                    view.targetCoorIndex = (guidInfo.hasNewTargetPoint ? guidInfo.newTargetCoorIndex : guidInfo.targetCoorIndex);
                                    view.actionLength = guidInfo.actionLength;
                                    view.maxActionLength = guidInfo.maxActionLength;
                                    view.tailMaxActionLength = guidInfo.tailMaxActionLength;
                                    view.newTargetOffsetRate = guidInfo.newTargetOffsetRate;
                                    view.hasNewTargetPoint = guidInfo.hasNewTargetPoint;
                                    view.drawOrder = guidInfo.turnIcon;
                                    HWLog.i("3dArrow", "onUpdateMapView:" + guidInfo.toString());
                                } else {
                                    // No guidance info means index -1 and zero lengths, the same
                                    // values passed to addTurnArrow for intersections 60 to 62.
                                    // tailMaxActionLength and drawOrder are cleared too, so a
                                    // later redraw requested through hideLabels does not reuse old
                                    // data.
                                    view.targetCoorIndex = -1;
                                    view.actionLength = 0;
                                    view.maxActionLength = 0;
                                    view.newTargetOffsetRate = 0.0f;
                                    view.tailMaxActionLength = 0;
                                    view.hasNewTargetPoint = false;
                                    view.drawOrder = 0;
                                }
                                if (view.targetCoorIndex >= 0) {
                                    final int intersection = navigationEventDescriptor.intersection;
                                    // For intersection values 60, 61 and 62 the arrow is drawn
                                    // with index -1 and zero lengths instead of the guidance
                                    // values. Any other value first sets the line's turn arrow
                                    // type from drawOrder and then draws the full arrow.
                                    final boolean b2 = intersection == 60 || intersection == 61 || intersection == 62;
                                    if (b2) {
                                        view.addTurnArrow(-1, 0.0, 0, 0, 0, 0);
                                    } else {
                                        if (null != view.polylineRoute) {
                                            view.polylineRoute.setTurnArrowType(PolylineUtils.getPolylineType(view.drawOrder));
                                        }
                                        view.addTurnArrow(view.targetCoorIndex, view.newTargetOffsetRate, view.actionLength, view.maxActionLength, view.tailMaxActionLength, view.hasNewTargetPoint ? 1 : 0);
                                    }
                                    // An arrow has just been drawn from fresh guidance, so the
                                    // one-shot redraw requested by a traffic update is no longer
                                    // needed.
                                    view.hideLabels = false;
                                }
                            }
                            // One-shot redraw requested by onUpdateNewTraffc after the main line
                            // was rebuilt. The flag is cleared first, so this runs at most once
                            // per traffic update, and it is skipped in map mode 2. It reuses the
                            // arrow fields kept from the last guidance info.
                            if (view.hideLabels) {
                                view.hideLabels = false;
                                if (navigationEventDescriptor != null && view.polylineRoute != null
                                        && view.navigationWrapper.getNavigationFlag().getCurNaviMapMode() != 2) {
                                    final int intersection2 = navigationEventDescriptor.intersection;
                                    final boolean b3 = intersection2 == 60 || intersection2 == 61 || intersection2 == 62;
                                    if (b3) {
                                        view.addTurnArrow(-1, 0.0, 0, 0, 0, 0);
                                    } else {
                                        if (null != view.polylineRoute) {
                                            view.polylineRoute.setTurnArrowType(PolylineUtils.getPolylineType(view.drawOrder));
                                        }
                                        view.addTurnArrow(view.targetCoorIndex, view.newTargetOffsetRate, view.actionLength, view.maxActionLength, view.tailMaxActionLength, view.hasNewTargetPoint ? 1 : 0);
                                    }
                                }
                                HWLog.i("hw", "test boHasUpdateLinePoints use");
                                // The code-test event is sent only once per callback instance; the
                                // log line above is written every time.
                                if (testLogPending) {
                                    OmegaUtils.addCodeTestEvent("test boHasUpdateLinePoints use");
                                    testLogPending = false;
                                }
                            }
                            // With the bind flag on and the view bound to MJO, the update stops
                            // here. No vehicle, camera, erase or collision work happens while
                            // bound.
                            if (ApolloHawaii.HAWAII_NAVI_MJO_BIND && view.isMJOBound) {
                                HWLog.i("mjobind", "bind return by new HAWAII_NAVI_MJO_BIND");
                                return;
                            }
                            // In MJO mode the map is first updated from the attach result. If that
                            // leaves the view bound, the rest of the update is skipped.
                            if (view.isInMJOMode()) {
                                view.updateMap(navigationAttachResult);
                                if (view.isMJOBound) {
                                    return;
                                }
                            }
                            if (view.navigationManager.isVecEnargeOpen()) {
                                NavigationGpsDescriptor gpsDescriptor = new NavigationGpsDescriptor();
                                LatLng attached = navigationAttachResult.attached;
                                gpsDescriptor.latitude = attached.latitude;
                                gpsDescriptor.longitude = attached.longitude;
                                gpsDescriptor.direction = navigationAttachResult.direction;
                                gpsDescriptor.accuracy = navigationAttachResult.locationAccuracy;
                                gpsDescriptor.velocity = navigationAttachResult.velocity;
                                gpsDescriptor.time = navigationAttachResult.timeStamp;
                                view.updateLocation4VecEnlarge(gpsDescriptor);
                            }
                            if (view.compassMode && view.animating && navigationAttachResult != null
                                    && view.navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 1 && !view.autoZoom) {
                                view.updateCompass(navigationAttachResult);
                            }
                            // The vehicle marker is created lazily from the first attach result,
                            // at angle 0. Without a marker the update ends here, so no camera or
                            // erase work can happen before one exists.
                            if (view.vehicle == null && navigationAttachResult != null) {
                                view.addVehicleMarker(navigationAttachResult.attached, 0.0F);
                                view.navigationManager.getCurrentRoute();
                            }
                            if (view.vehicle == null) {
                                HWLog.d("navsdk", "NavigationView-onUpdateMapView---checkroute markerVehicle==null");
                                return;
                            }
                            if (view.compassMode && view.animating) {
                                view.setCompassFollowing(true);
                            }
                            // Follow branch, taken in compass mode while animating in map mode 1.
                            // Priority order: a pending post-tunnel refresh, then a normal camera
                            // update, then a one-off animation for a pending request.
                            if (view.compassMode && view.animating && navigationAttachResult != null
                                    && view.navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 1) {
                                if (view.showTraffic) {
                                    // showTraffic is set by onTunnelEnd; clearing it here makes
                                    // the post-tunnel camera refresh happen exactly once.
                                    view.showTraffic = false;
                                    view.bestView.updateCameraAfterTunnel(view.is3D, navigationAttachResult, view.navigationWrapper.getCurrentRoute(), guidInfo);
                                } else if (!view.pendingCameraAnimation && !view.isAnimateActive) {
                                    view.bestView.updateCamera(view.is3D, navigationAttachResult, true, view.navigationWrapper.getCurrentRoute(), guidInfo);
                                } else {
                                    // While an animation runs, every update returns here. The
                                    // route erase, traffic icon removal and collision handling
                                    // below are skipped until onFinish or onCancel clears the
                                    // flag.
                                    if (view.isAnimateActive) {
                                        HWLog.i("onUpdateMapView", "isAnimateActive now return");
                                        return;
                                    }
                                    // Bearing is 360 minus the heading; a heading of 90 gives a
                                    // bearing of 270. Zoom 19 and tilt 17 are fixed for this
                                    // animation. The screen anchor comes from the center ratios
                                    // through adjustCenterX and adjustCenterY.
                                    CameraUpdate update = CameraUpdateFactory.newCameraPosition4OverlayView(new CameraPosition(navigationAttachResult.attached,
                                            19.0F, 17.0F, 360.0F - navigationAttachResult.direction), view.adjustCenterX(view.centerXRatio), view.adjustCenterY(view.centerYRatio));
                                    view.map.animateCamera(update, 850L, new DidiMap.CancelableCallback() {
                                        @Override
                                        public final void onCancel() {
                                            NavigationView.this.isAnimateActive = false;
                                        }

                                        @Override
                                        public final void onFinish() {
                                            NavigationView.this.isAnimateActive = false;
                                        }
                                    });
                                    // The pending request is consumed and isAnimateActive is
                                    // raised, so later updates wait for this 850 ms animation. The
                                    // vehicle is set to the attached position and heading
                                    // directly.
                                    view.pendingCameraAnimation = false;
                                    view.isAnimateActive = true;
                                    Locator vehicle = view.vehicle;
                                    if (vehicle != null) {
                                        vehicle.setPositionAndAngle(navigationAttachResult.attached, navigationAttachResult.direction);
                                    }
                                }
                            } else if (navigationAttachResult != null) {
                                // Outside the follow branch, autoZoom hides the compass instead of
                                // updating it.
                                if (!view.autoZoom) {
                                    view.updateCompass(navigationAttachResult);
                                } else {
                                    Locator vehicle = view.vehicle;
                                    if (vehicle != null) {
                                        vehicle.setCompassVisible(false);
                                    }
                                }
                                if (view.compassMode && view.animating && !view.autoZoom) {
                                    view.setCompassFollowing(true);
                                    // Map mode 3 keeps the map north-up while following.
                                    if (view.navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 3) {
                                        view.map.setRotateAngle(0.0F);
                                    }
                                } else {
                                    view.setCompassFollowing(false);
                                    Locator vehicle = view.vehicle;
                                    if (vehicle != null) {
                                        vehicle.navigateToPosition(true, navigationAttachResult.attached, navigationAttachResult.direction);
                                    }
                                }
                                if (navigationAttachResult.isValidAttach) {
                                    NavWalkingCarUpdater updater = view.walkingCarUpdater;
                                    int prePointIndex = navigationAttachResult.prePointIndex;
                                    synchronized (updater) {
                                        // lastPrePointIndex only moves forward. Index 0 and
                                        // smaller indices are ignored, so a jump back along the
                                        // route does not rewind it. The lock is the same one taken
                                        // when onUpdateNewTraffc resets pointIndex.
                                        if (prePointIndex != 0 && prePointIndex >= updater.lastPrePointIndex) {
                                            updater.lastPrePointIndex = prePointIndex;
                                        }
                                    }
                                }
                                if (view.navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 3 && !view.autoZoom && view.animating) {
                                    // On the first completed update in map mode 3, the camera
                                    // jumps straight to the attached point: flat, north-up, zoom
                                    // 19. Later updates only move the vehicle.
                                    if (!view.mapUpdatedOnce && navigationAttachResult.attached != null) {
                                        LatLng attached = navigationAttachResult.attached;
                                        LatLng target = new LatLng(attached.latitude, attached.longitude);
                                        CameraPosition position = CameraPosition.builder().target(target).bearing(0.0F)
                                                .tilt(0.0F).zoom(19.0F).build();
                                        view.map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
                                    }
                                    Locator vehicle = view.vehicle;
                                    if (vehicle != null) {
                                        vehicle.navigateToPosition(true, navigationAttachResult.attached, navigationAttachResult.direction);
                                    }
                                }
                            }
                            // Valid attaches trim the walked part of every drawn line. The
                            // original point is inserted into the main line, both select boards
                            // and the non-selected routes are erased up to the attach point, and
                            // passed traffic and reason icons are removed.
                            if (navigationAttachResult != null && navigationAttachResult.isValidAttach) {
                                Polyline mainLine = view.polylineRoute;
                                if (mainLine != null) {
                                    mainLine.insertPoint(navigationAttachResult.prePointIndex, navigationAttachResult.originPoint, 0,
                                            navigationAttachResult.orignalPrePointIndex);
                                    view.routeSelectBoard.eraseRoute(view.polylineRoute.getRouteId(), navigationAttachResult);
                                    view.arrowJudge.updateMatchPoint(navigationAttachResult);
                                    view.polylineRoute.setArrowAnimationEnable(view.arrowJudge.isArrowEnabledWithCarMoving());
                                    view.avoidJamRouteSelectBoard.eraseRoute(view.polylineRoute.getRouteId(), navigationAttachResult);
                                    NavigationView.eraseNonSelectedRoutes(view);
                                    DidiMap map = view.map;
                                    if (map != null) {
                                        if (((DidiMapExt) map)
                                                .removeTrafficIcon(view.polylineRoute.getRouteId(), navigationAttachResult.prePointIndex,
                                                navigationAttachResult.shapeOffset)) {
                                            view.navigationWrapper.trafficEventNotifier.notifyTrafficEventListChanged(view.polylineRoute.getRouteId(),
                                                    navigationAttachResult.prePointIndex, navigationAttachResult.shapeOffset);
                                            view.navigationWrapper.setTrafficPoint2NavEngine(String.valueOf(view.polylineRoute.getRouteId()));
                                        }
                                        ((DidiMapExt) view.map)
                                                .removeReasonIcon(navigationAttachResult.prePointIndex, navigationAttachResult.shapeOffset);
                                    }
                                } else {
                                    HWLog.d("navsdk", "NavigationView-onUpdateMapView---checkroute polylineRoute==null");
                                }
                            }
                            // Set only when an update reaches this point. The early returns above
                            // leave it false, which keeps the first-update camera jump in map mode
                            // 3 pending.
                            view.mapUpdatedOnce = true;
                            ICameraDisplay cameraDisplay = view.cameraDisplay;
                            // Collisions are resolved last, after the vehicle, camera and icons
                            // have their new positions.
                            if (cameraDisplay != null) {
                                cameraDisplay.handleCollide();
                            }
                            ICameraDisplay limitSpeedDisplay = view.cameraLimitSpeedDisplay;
                            if (limitSpeedDisplay != null) {
                                limitSpeedDisplay.handleCollide();
                            }
                            DidiMapExt didiMap = (DidiMapExt) view.getDidiMap();
                            if (didiMap != null) {
                                didiMap.handleBubbleCollision();
                            }
                        } catch (Exception e) {
                            CrashTryCatcher.logCrash(e);
                        }
                        return;
                    }
                }
                HWLog.i("hw", "onUpdateMapView:polylineRoute routeid != naviRouteCurrent routeid");
                view.bestView.resetStatus();
            }

            @Override
            public final void showTrafficIconRadar(final MapTrafficIcon mapTrafficIcon, @DisPlayType.StatusType final int n) {
                // The traffic icon radar needs an option object with the new accident bubble
                // enabled, plus a map and a manager.
                if (map != null && navigationWrapper.getNavigationFlag().getOption() != null && navigationWrapper.getNavigationFlag().getOption().isNewAccidentBubbleEnable() && map != null && navigationManager != null) {
                    ((DidiMapExt) map).showTrafficIconRadar(navigationManager.getCurrentRouteId(), mapTrafficIcon, n);
                }
            }

            @Override
            public final void updateWalkedLine(final NavigationAttachResult navigationAttachResult) {
                if (navigationAttachResult != null && navigationAttachResult.isValidAttach && polylineRoute != null) {
                    final int prePointIndex = navigationAttachResult.prePointIndex;
                    int passedCount = 0;
                    if (navigationManager != null) {
                        final ArrayList<RouteGuidanceTrafficStatus> trafficStatusList = navigationManager.getTrafficStatusList();
                        if (trafficStatusList != null && trafficStatusList.size() > 0) {
                            for (int i = 0; i < trafficStatusList.size(); ++i) {
                                final RouteGuidanceTrafficStatus item = trafficStatusList.get(i);
                                if (item != null) {
                                    final int coorStart = item.coorStart;
                                    final int coorEnd = item.coorEnd;
                                    if (coorEnd <= prePointIndex) {
                                        ++passedCount;
                                    }
                                    if (coorStart <= prePointIndex) {
                                        ++passedCount;
                                    }
                                }
                            }
                        }
                    }
                    polylineRoute.insertPoint(navigationAttachResult.prePointIndex, navigationAttachResult.attached, passedCount, navigationAttachResult.orignalPrePointIndex);
                }
            }
        };
        this.breathEnabled = true;
        this.breathReset = true;
        this.noParkShown = false;
        this.illegalParkMsgs = new ArrayList<>(3);
        this.hasSet = false;
        this.autoZoom = true;
        this.surfaceChangeListener = new SurfaceChangeListener() {
            @Override
            public final void onSurfaceChange() {
                // The line margin is each padding minus bufferDistance; padding 15 with a buffer
                // of 5 gives 10 on every side. The current map mode is then applied again for the
                // new surface.
                NavigationView view = NavigationView.this;
                NavigationWrapper_V2 wrapper = view.navigationWrapper;
                if (wrapper != null) {
                    int bufferDistance = NavigationWrapper_V2.bufferDistance;
                    wrapper.setNavigationLineMargin(view.paddingLeft - bufferDistance, view.paddingTop - bufferDistance,
                            view.paddingRight - bufferDistance, view.paddingBottom - bufferDistance);
                    view.updateNaviMapMode(NavigationConfiguration.curNaviMapMODE, false, true);
                }
            }
        };
        this.routeLineHidden = false;
        this.isRouteBubbleEnabled = false;
        this.isAnimateActive = false;
        this.selectRouteIdListener = new LableMarkerManager.OnSelectMapRouteIdListener() {
            @Override
            public final void selectRouteId(long routeId) {
                // In the avoid-jam scene a tapped route is reported to the navigation listener and
                // highlighted. Otherwise it goes to clickMapLine with source 2.
                StringBuilder builder = _COROUTINE.a_2.s(routeId, "dynamicOnSelect-select:", " ");
                NavigationView view = NavigationView.this;
                LogBuilder.logAppendBoolean(builder, "NavigationView", view.avoidJamScene);
                if (view.avoidJamScene) {
                    view.navigationListener.onAvoidJamLineClickInSelectRouteScene(routeId);
                    view.highLightAvoidJamMapLine(routeId);
                } else {
                    view.navigationWrapper.clickMapLine(routeId, 2);
                }
            }
        };
        this.optionalRouteSelectListener = new LableMarkerManager.OnSelectMapRouteIdListener() {
            @Override
            public final void selectRouteId(long routeId) {
                // Taps on optional routes are ignored while a route is being selected; otherwise
                // they go to clickMapLine with source 6.
                NavigationView view = NavigationView.this;
                if (view.isSelectingRoute) {
                    return;
                }
                view.navigationWrapper.clickMapLine(routeId, 6);
            }
        };
        this.routeBubbleShown = false;
        this.otherRouteMarkers = new ArrayList<>();
        this.otherRouteMarkerOptions = new ArrayList<>();
        this.otherLeftDayPath = "map/lable_marker_other_left_day.9.png";
        this.otherRightDayPath = "map/lable_marker_other_right_day.9.png";
        this.otherLeft3DayPath = "map/lable_marker_other_left3_day.9.png";
        this.otherRight3DayPath = "map/lable_marker_other_right3_day.9.png";
        this.otherLeftNightPath = "map/lable_marker_other_left_night.9.png";
        this.otherRightNightPath = "map/lable_marker_other_right_night.9.png";
        this.otherLeft3NightPath = "map/lable_marker_other_left3_night.9.png";
        this.otherRight3NightPath = "map/lable_marker_other_right3_night.9.png";
        this.markerBitmapUtil = new MarkerBitmapUtil();
        this.routeLabelEnabled = true;
        this.routeLabelVisible = true;
        this.routeLabelForced = false;
        this.engineListener = new NavigationViewMJOListener(this);
        this.mjoListenerSet = false;
        this.navigationWrapper = navigationWrapper;
        this.navigationManager = navigationManager;
        if (navigationManager != null) {
            navigationManager.setOverlayNaviCallback(this.navigationListener);
            navigationManager.setNavInternalOverlayCallback(this.internalOverlayCallback);
        }
        // Read once at construction.
        this.isRouteBubbleEnabled = MapApolloHawaii.canShowRouteBubbles();
        this.initRoadNameView();
        this.updateCompassHeight();
        this.bestView = new BestView(this, navigationManager);
        this.overlayStatus = new OverlayStatus();
        this.guideLine = new GuideLine();
        this.guideDestArea = new GuideDestArea(HWContextProvider.getContext(), navigationWrapper.getNavigationFlag());
        this.dayDarkResources = new DayDarkResourcesHolder(HWContextProvider.getContext());
        this.cameraDisplay = new CameraDisplay_v2(this);
        this.cameraLimitSpeedDisplay = new CameraLimitSpeedDisplay_v2(this);
        this.mainRouteDrawer = new MainRouteDrawer(this, navigationManager);
        this.routeSelectBoard = new RouteSelectBoard(this, navigationManager);
        this.accidentManager = new NavAccidentManager(navigationWrapper, this);
        this.blockManager = new NavBlockManager(this, navigationManager, navigationWrapper);
        this.avoidJamRouteSelectBoard = new AvoidJamRouteSelectBoard(this, navigationManager);
        this.naviLineRefresher = new NaviLineRefesher(this, navigationManager);
        this.unreasonableRouteDisplay = new ReasonForUnreasonableRouteDisplay(this);
    }

    /**
     * Overlay flags read when the main line is created or refreshed: guideLineVisible sets the new
     * line's visibility, eraseEnabled its erase mode and arrowEnabled its arrow.
     */
    public static class OverlayStatus {
        public boolean routeVisible;
        public boolean alphaEnabled;
        public boolean arrowEnabled;
        public int carStyle;
        public boolean eraseEnabled;
        public boolean bubbleVisible;
        public boolean arrow3DVisible;
        public boolean showBubbles;
        public boolean guideLineVisible;
        public boolean blinking;
        public boolean cameraVisible;

        public OverlayStatus() {
            this.routeVisible = true;
            this.alphaEnabled = true;
            this.arrowEnabled = true;
            this.carStyle = 1;
            this.eraseEnabled = false;
            this.bubbleVisible = true;
            this.arrow3DVisible = true;
            this.showBubbles = true;
            this.guideLineVisible = true;
            this.blinking = false;
            this.cameraVisible = true;
        }
    }
}
