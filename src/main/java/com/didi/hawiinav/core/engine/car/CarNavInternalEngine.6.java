package com.didi.hawiinav.core.engine.car;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.enlarge.CrossingPictureManager;
import com.didi.hawiinav.core.model.NavigationJniCbk;
import com.didi.hawiinav.core.model.car.RouteGuidance;
import com.didi.hawiinav.core.model.car.RouteGuidanceAccessoryPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceDestinationInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceEventPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.navigation.NavigationGlobal_V2;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.outer.navigation.RouteTagFilter;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.swig.RGDICamera_V2_t;
import com.didi.hawiinav.swig.RGDICamera_t;
import com.didi.hawiinav.swig.RGDICamera_tArray;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.RGEtaCalTypeEnum;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGToastKindEnum_t;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.outer.RouteTagKey;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.vdr.entity.GeoPoint;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarNavInternalEngine extends NavigationJniCbk implements INaviEngineAdapter, CrossingPictureManager.CrossDownloadListener {
    /**
     * All show, hide and update events are sent through this callback. It must be set before any
     * display item arrives.
     */
    public CarNavCbk callback; //callback to out layer

    public Route route;

    public final RouteGuidanceJniWrapper guidanceWrapper = new RouteGuidanceJniWrapper();

    public final RouteGuidance routeGuidance;
    public final RouteGuidanceEventPoint eventPoint;

    /**
     * Descriptors built by getRoute are kept here, and getAllRoutes returns this same list object.
     */
    public final ArrayList<NavigationPlanDescriptor_V2> pendingItems = new ArrayList<>();

    public List<RoutePassPlace> passPlaces = new ArrayList<>();
    public Poi startPoi;
    public Poi endPoi;

    /**
     * Copied into each Route built by getRoute as its routeParseTime.
     */
    public long lastPosTime;
    /**
     * Stays -1 until something assigns it, and getMJOId returns it as is.
     */
    public long cachedRouteIdA = -1L;
    public boolean enabled2 = true;

    /**
     * Cameras currently shown through handleCamera.
     */
    public final ArrayList<NavElectronicEye> electronicEyes = new ArrayList<>();

    @NonNull
    public final NavigationFlag navigationFlag;

    public String lastText;

    @NonNull
    public final RemainTrafficInfo remainTrafficInfo = new RemainTrafficInfo();

    /**
     * Camera callbacks with kind Update are ignored here, so only Show and Hide change the set of
     * shown cameras. Show records the camera in electronicEyes and Hide removes it again.
     */
    public final void handleCamera(RGDIInfo_t info, RGDisplayItemHappenKind kind) {
        if (kind != RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            RGDICamera_t cam = info.getInfoDICamera();
            if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
                NavElectronicEye electronicEye = new NavElectronicEye();
                electronicEye.eyeType = cam.getKind().swigValue();
                electronicEye.speed = (int) cam.getLimitSpeedValue();
                electronicEye.mapPoint = MercatorUtils.mercator2LatLng(cam.getTargetPos().getGeoPoint().getLng(),
                        cam.getTargetPos().getGeoPoint().getLat());
                electronicEye.weight = (int) cam.getPriority();
                // Duplicates are detected with contains, so equality of NavElectronicEye decides
                // whether a repeated Show reaches the callback. The callback always gets a
                // one-element list holding just the new camera.
                if (!electronicEyes.contains(electronicEye)) {
                    ArrayList<NavElectronicEye> eyes = new ArrayList<>();
                    eyes.add(electronicEye);
                    electronicEyes.add(electronicEye);
                    callback.showCamera(eyes);
                }
                RouteGuidanceAccessoryPoint accessoryPoint = RouteGuidanceAccessoryPoint.fromSwigCamera(cam);
                logEvent("ACTION_SHOW_CAMERA", "type=" + accessoryPoint.subType + ", speed=" + accessoryPoint.speed + ", mappoint=" + accessoryPoint.mapPoint.toString());
                // The track event is sent only when the config switch is on and the navigation
                // status is 1. Both checks run after the camera has already been passed on.
                if (ApolloHawaii.isDidiNavVoiceUpload() && navigationFlag.getNavigationStatus() == 1) {
                    OmegaUtils.trackNavDisplay(3, "speed=" + accessoryPoint.speed + "||mappoint=" + accessoryPoint.mapPoint.toString() + "||type=" + accessoryPoint.subType);
                }
            } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
                if (cam != null) {
                    // This must set the same fields in the same way as the Show branch. Otherwise
                    // remove cannot find the eye stored at show time.
                    NavElectronicEye electronicEye = new NavElectronicEye();
                    electronicEye.eyeType = cam.getKind().swigValue();
                    electronicEye.speed = (int) cam.getLimitSpeedValue();
                    electronicEye.mapPoint = MercatorUtils.mercator2LatLng(cam.getTargetPos().getGeoPoint().getLng(),
                            cam.getTargetPos().getGeoPoint().getLat());
                    electronicEye.weight = (int) cam.getPriority();
                    callback.hideCamera(electronicEye);
                    electronicEyes.remove(electronicEye);
                }
                RouteGuidanceAccessoryPoint accessoryPoint = RouteGuidanceAccessoryPoint.fromSwigCamera(cam);
                logEvent("ACTION_HIDE_CAMERA", "type=" + accessoryPoint.subType + ", speed=" + accessoryPoint.speed + ", mappoint=" + accessoryPoint.mapPoint.toString());
            }
        }
    }


    /**
     * Style 2 means explore cameras, which are passed as a whole list. Every other style is a
     * grouped camera list. Unlike handleCamera, none of these eyes are recorded in electronicEyes.
     */
    public final void handleCameraV2(RGDIInfo_t info, RGDisplayItemHappenKind kind) {
        RGDICamera_V2_t camera_v2 = info.getInfoDICamera_V2();
        if (camera_v2 != null) {

            if (2 == camera_v2.getStyle()) {
                ArrayList<NavElectronicEye> eyes = new ArrayList<>();
                // For style 2, Show sends every camera in the array, and Hide sends an empty list.
                // An Update of this style sends nothing.
                if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {

                    RGDICamera_tArray pointer = RGDICamera_tArray.frompointer(camera_v2.getCamerasArray());
                    if (pointer != null) {
                        long length = camera_v2.getCameraCount();
                        // The count is a long from the engine. The loop reads exactly that many
                        // items from the native array.
                        for (int i = 0; i < length; i++) {
                            RGDICamera_t cameraV1 = pointer.getitem(i);

                            NavElectronicEye electronicEye = new NavElectronicEye();
                            electronicEye.index = cameraV1.getId();
                            electronicEye.distance = cameraV1.getDistance();
                            electronicEye.eyeType = cameraV1.getKind().swigValue();
                            electronicEye.speed = (int) cameraV1.getLimitSpeedValue();
                            electronicEye.mapPoint = MercatorUtils.mercator2LatLng(cameraV1.getTargetPos().getGeoPoint().getLng(),
                                    cameraV1.getTargetPos().getGeoPoint().getLat());
                            electronicEye.weight = (int) cameraV1.getPriority();
                            electronicEye.isHighRisk = cameraV1.getIsHighRisk();
                            electronicEye.riskType = cameraV1.getRiskType().swigValue();
                            electronicEye.riskLevel = cameraV1.getRiskLevel();
                            electronicEye.riskTypeName = RouteGuidanceJniWrapper.wcharToString(cameraV1.getRiskTypeName(), 256);
                            eyes.add(electronicEye);
                        }
                    }
                    HWLog.i("CarNav", "explore cameras show=" + eyes.size());
                    callback.onExploreCameraEvent(eyes); //notify map to show cameras
                } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                    HWLog.i("CarNav", "explore cameras hide");
                    // an empty list hides the explore cameras
                    callback.onExploreCameraEvent(eyes);
                }


            } else {
                RGDICamera_tArray pointer = RGDICamera_tArray.frompointer(camera_v2.getCamerasArray());
                if (pointer != null) {
                    int length = (int) camera_v2.getCameraCount();
                    int groupId = (int) camera_v2.getGroupId();
                    int isBubble = camera_v2.getStyle();
                    ArrayList<NavElectronicEye> eyes = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        RGDICamera_t cameraV1 = pointer.getitem(i);

                        NavElectronicEye electronicEye = new NavElectronicEye();
                        electronicEye.eyeType = cameraV1.getKind().swigValue();
                        electronicEye.speed = (int) cameraV1.getLimitSpeedValue();
                        electronicEye.mapPoint = MercatorUtils.mercator2LatLng(cameraV1.getTargetPos().getGeoPoint().getLng(),
                                cameraV1.getTargetPos().getGeoPoint().getLat());
                        electronicEye.weight = (int) cameraV1.getPriority();
                        electronicEye.groupId = groupId;
                        electronicEye.index = cameraV1.getId();
                        // Style 1 maps to bubbleType 0, and every other non-2 style maps to 1.
                        electronicEye.bubbleType = isBubble == 1 ? 0 : 1;
                        electronicEye.distance = cameraV1.getDistance();

                        electronicEye.isHighRisk = cameraV1.getIsHighRisk();
                        electronicEye.riskType = cameraV1.getRiskType().swigValue();
                        electronicEye.riskLevel = cameraV1.getRiskLevel();
                        electronicEye.riskTypeName = RouteGuidanceJniWrapper.wcharToString(cameraV1.getRiskTypeName(), 256);

                        boolean isUpdate = kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate;
                        electronicEye.isUpdate = isUpdate;
                        eyes.add(electronicEye);
                        logEvent("cameraV2 | index: " + electronicEye.index + "| eye.eyeType = " + electronicEye.eyeType + "| weight =" + electronicEye.weight + "| speed =" + electronicEye.speed + "eye.mapPoint = " + electronicEye.mapPoint + "  isBubble: " + isBubble + "distance = " + electronicEye.distance
                                + "update=" + electronicEye.isUpdate + "isHighRisk=" + electronicEye.isHighRisk
                                + "|kind =" + kind.toString(), null);
                    }

                    // Show and Update both go to showCamera, and each eye carries isUpdate so the
                    // receiver can tell them apart.
                    if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow ||
                            kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
                        logEvent("cShowid: " + groupId + "  isBubble: " + isBubble + " eyes.size(): " + eyes.size(), null);
                        callback.showCamera(eyes);
                    } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                        logEvent("cHideid: " + groupId + "  isBubble: " + isBubble + " eyes.size(): " + eyes.size(), null);
                        // Hide reports each eye separately. A group with zero cameras produces no
                        // hideCamera calls.
                        if (eyes.size() > 0) {
                            for (int i = 0; i < eyes.size(); i++) {
                                callback.hideCamera(eyes.get(i));
                            }
                        }
                    }


                }
            }
        }

    }

    /**
     * Lint is suppressed because SimpleDateFormat here uses the default locale.
     */
    @SuppressLint({"SimpleDateFormat"})
    public final void handleDestinationInfo(RGDIInfo_t info) {
        // The engine's remaining distance and time are written into eventPoint first, because the
        // ETA and EDA figures below are derived from eventPoint.
        int edistance = info.getDistanceOfVehicleToTarget();
        eventPoint.totalDistanceLeft = edistance;
        int time = info.getTimeOfVehicleToTarget();
        eventPoint.lefttime = time;
        eventPoint.type = 1;
        RouteGuidanceDestinationInfo destinationInfo = RouteGuidanceDestinationInfo.fromSwigRGDIInfo(info);
        // INVALID is compared by reference. Only a result other than that sentinel is forwarded.
        if(destinationInfo != RouteGuidanceDestinationInfo.INVALID) {
            callback.onUpdateDestinationInfo(destinationInfo);
        }
        if (info.getInfoDIDest().getNeedAccount()) {
            String eta_source;
            if (RGEtaCalTypeEnum.RG_ETA_CAL_SDK == info.getInfoDIDest().getCalEtaType()) {
                eta_source = "SDK";
            } else {
                eta_source = "Traffic";
            }

            Map<String, Object> params = new HashMap<>();
            params.put("userid", NavigationGlobal_V2.getDriverId());
            params.put("orderid", navigationFlag.getOrderId());
            Date currentTIme = new Date();
            // A new formatter is created on each call because SimpleDateFormat is not thread-safe
            // to share.
            SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
            final String src_time = df2.format(currentTIme);
            params.put("time", src_time);
            // minutes and kilometres left
            float ETA = eventPoint.lefttime / 60.0f;
            float EDA = eventPoint.totalDistanceLeft / 1000.0f;
            params.put("ETA", ETA);
            params.put("EDA", EDA);
            params.put("ETA_Source", eta_source);
            HWLog.i("hw", "displayHappenDestination: ETA=" + ETA + ",EDA=" + EDA + "ETA_Source=" + eta_source);

        }
    }

    public NavArrivedEventBackInfo getArrivedInfo() {
        return guidanceWrapper.getArrivedInfo();
    }

    /**
     * The live list is returned, so the caller sees descriptors that getRoute adds later.
     */
    @Override
    public List<NavigationPlanDescriptor_V2> getAllRoutes() {
        return pendingItems;
    }

    @Override
    public List<Long> getAllRouteIds() {
        return guidanceWrapper.getAllRouteIds();
    }

    @Override
    public long getCurrentRouteId() {
        return guidanceWrapper.getCurrentRouteid();
    }

    @Override
    public long getBestRouteId() {
        return guidanceWrapper.getBestRouteId();
    }

    @Override
    public long getMJOId() {
        return cachedRouteIdA;
    }

    @Override
    public int getMJOLinkIndex() {
        // Looks up the link index of the link the vehicle is currently matched to.
        return guidanceWrapper.getMJOLinkIndexForNaviInfo(guidanceWrapper.getMatchedRouteInfo().getLinkId());
    }

    @Override
    public String getNGVoiceContent(int subType) {
        String strContent = guidanceWrapper.getNGVoiceContent(subType);
        logEvent("getNextActionVoiceContent kind=" + subType + "strContent=" + strContent, null);
        return strContent;
    }


    @Override
    public long getRouteDistance2TerminalPoint(long routeId) {
        return guidanceWrapper.getRouteDistance2TerminalPoint(routeId);
    }

    @Override
    public List<RouteGuidanceJniWrapper.MarkerSection> getMarkerSections(long routeId) {
        return guidanceWrapper.getMarkerSections(routeId);
    }

    @Override
    public List<RouteGuidanceJniWrapper.MarkerInfo> getRoadMarkers(long routeId) {
        return guidanceWrapper.getRoadMarkers(routeId);
    }

    @Override
    public int getTrafficTime(long routeId) {
        return guidanceWrapper.getTrafficTime(routeId);
    }

    @Override
    public float getTurnDistancePercent() {
        return guidanceWrapper.getTurnDistancePercent();
    }

    public int getLengthByTrafficStatus(long routeId,int status) {
        return guidanceWrapper.getLengthByTrafficStatus(routeId, status);
    }

    @Override
    public List<LatLng> getCurRouteMapPoints() {
        return guidanceWrapper.getCurRouteMapPoints();
    }

    @Override
    public INaviWrapper.TrafficInfo getTrafficInfo(long routeId) {
        return guidanceWrapper.getTrafficInfo(routeId);
    }

    @Override
    public RGGPSPoint_t getMatchedPoint(long routeId) {
        return guidanceWrapper.RG_GetMatchedPoint(routeId);
    }

    @Override
    public RouteGuidanceJniWrapper.CodeSection getCodeSection(long lineId) {
        return guidanceWrapper.getCodeSection(lineId);
    }

    public long getRouteEta(long routeId) {
        return guidanceWrapper.getRouteEta(routeId);
    }

    @Override
    public int getRouteSavingTime(long routeId) {
        return guidanceWrapper.getRouteSavingTime(routeId);
    }


    @Override
    public int getRouteType(long routeId) {
        return guidanceWrapper.getRouteType(routeId);
    }

    /**
     * All three toast getters read the toast of the given kind for the current route only.
     */
    @Override
    public String getRouteStrategyToast() {
        long routeId = getCurrentRouteId();
        int tostKind = RGToastKindEnum_t.ToastKind_RouteStrategy.swigValue();
        String toastText = guidanceWrapper.RG_GetToastText(routeId, tostKind);
        logEvent("onDiscardRoute", "toastText=" + toastText);
        return toastText;
    }

    @Override
    public String getRouteProfitToast() {
        long routeId = getCurrentRouteId();
        int tostKind = RGToastKindEnum_t.ToastKind_RouteProfit.swigValue();
        String toastText = guidanceWrapper.RG_GetToastText(routeId, tostKind);
        logEvent("onDiscardRoute", "ToastKind_RouteProfit toastText=" + toastText);
        return toastText;
    }

    @Override
    public String getRestrictToast() {
        long routeId = getCurrentRouteId();
        int tostKind = RGToastKindEnum_t.ToastKind_TrafficRestriction.swigValue();
        String toastText = guidanceWrapper.RG_GetToastText(routeId, tostKind);
        logEvent("onDiscardRoute", "restrict toastText=" + toastText);
        return toastText;
    }

    /**
     * Throws NumberFormatException if routeId is null or not a decimal number.
     */
    public synchronized List<ReasonForUnreasonableRouteIconParam> getReasonIcons(String routeId) {
        return guidanceWrapper.RG_GetReasonIcons(Long.parseLong(routeId));
    }

    @Override
    public void getRouteTag(long routeId, List<RouteTagKey> tagKeys) {
        guidanceWrapper.getRouteTag(routeId, tagKeys);
    }

    @Override
    public int getRouteJamCost(long routeId) {
        return guidanceWrapper.getRouteJamCost(routeId);
    }

    @Override
    public String getInconsistentTag(long routeId) {
        if (guidanceWrapper == null)
            return null;
        return guidanceWrapper.getTagValue(routeId, "is_bubble_route");
    }

    @Override
    public String getRouteAvoidJamType(long routeId) {
        return guidanceWrapper.getTagValue(routeId, "avoidJamPop");
    }

    @Override
    public String getRouteAvoidJamLen(long routeId) {
        if (guidanceWrapper == null)
            return null;
        return guidanceWrapper.getTagValue(routeId, "jam_dist");
    }

    @Override
    public String getRouteSceneTag(long routeId) {
        return guidanceWrapper.getTagValue(routeId,"routeScene");
    }

    @Override
    public int getRouteTrafficLightCnt(long routeId) {
        return guidanceWrapper.getRouteTrafficLightCnt(routeId);
    }

    @Override
    public int getIdxRouteTrafficLightCnt(long routeId, int idx) {
        // The wrapper takes the index first and the route id second.
        return guidanceWrapper.getRouteIdxTrafficLightCnt(idx, routeId);
    }

    /**
     * Returns the cached descriptor if one exists. Otherwise it builds one from the engine and
     * caches it. Returns null when routeId is not positive, is not a known id, or the engine has
     * no route for it.
     */
    @Override
    public NavigationPlanDescriptor_V2 getRoute(long routeId) {
        NavigationPlanDescriptor_V2 plan = null;
        if (routeId > 0L) {
            // candidate ids are all route ids plus the current one
            List<Long> ids = guidanceWrapper.getAllRouteIds();
            // The current id is appended so the current route counts as a known id. The list size
            // passed to RouteTagFilter below includes this extra entry.
            ids.add(Long.valueOf(guidanceWrapper.getCurrentRouteid()));
            if (ids.contains(routeId)) {
                for (NavigationPlanDescriptor_V2 d : pendingItems) {
                    // Cached descriptors hold their id as a string. Parsing throws
                    // NumberFormatException if it is not numeric.
                    if (Long.parseLong(d.getRouteId()) == routeId) {
                        plan = d;
                        break;
                    }
                }
                if (plan == null) {
                    Route route = guidanceWrapper.getRoute(routeId);
                    if (route != null) {
                        route.setFrom(startPoi);
                        route.setTo(endPoi);
                        route.setEngine(this);
                        if (passPlaces != null && passPlaces.size() > 0) {
                            for (RoutePassPlace place : passPlaces) {
                                int etas[] = new int[1];
                                int edas[] = new int[1];
                                guidanceWrapper.getEtaEdaToIdxDest(place.pointIndex, etas, edas);
                                // The engine ETA is divided by 60 with integer division, so 125
                                // becomes 2 and any remainder is dropped. The distance is passed
                                // through unchanged.
                                route.addPassPoint(place, etas[0] / 60, edas[0]);
                            }
                        }

                        route.routeParseTime = lastPosTime;
                        long etaA = getRouteEta(guidanceWrapper.getCurrentRouteid());
                        long etaB = getRouteEta(routeId);
                        // This is the absolute ETA gap to the current route. For example, 1200
                        // against 1500 gives 300. For the current route itself it is 0.
                        route.dynamicETA = Math.abs(etaA - etaB);
                        boolean isActiveRoute = routeId == guidanceWrapper.getCurrentRouteid();
                        route.routeTag = RouteTagFilter.getTag(isActiveRoute, ids.size(), route.routeTag);
                        plan = new NavigationPlanDescriptor_V2(route);
                        // Adding the descriptor here means later calls for the same id return this
                        // object, and getAllRoutes includes it. Nothing in this class removes
                        // entries.
                        pendingItems.add(plan);
                        return plan;
                    }
                }
                return plan;
            }
        }
        return plan;
    }


    @Override
    public RouteGuidanceJniWrapper.GuidInfo getNextGuidInfo() {
        return guidanceWrapper.Rg_GetNextGuidInfo();
    }

    @Override
    public int getPassPointRemainDistance(int pointNumber) {
        // The engine fills these one-element arrays as out parameters. Only the distance entry is
        // used here.
        int etas[] = new int[1];
        int edas[] = new int[1];
        guidanceWrapper.getEtaEdaToIdxDest(pointNumber, etas, edas);
        return edas[0];
    }

    @Override
    public int getPassPointRemainTime(int pointNumber) {
        int etas[] = new int[1];
        int edas[] = new int[1];
        guidanceWrapper.getEtaEdaToIdxDest(pointNumber, etas, edas);
        // Returned as the engine gives it, without the division by 60 that getRoute applies.
        return etas[0];
    }

    @Override
    @NonNull
    public RemainTrafficInfo getRemainTrafficInfo(int pointNumber) {
        // isNowJam is queried from the engine on every call. The other fields come from the stored
        // remainTrafficInfo.
        RemainTrafficInfo newInfo = new RemainTrafficInfo(remainTrafficInfo);
        newInfo.isNowJam = guidanceWrapper.RG_IsVehicleInCrowedRoad();
        HWLog.i("CarNav","getRemainTrafficInfo info = " + newInfo);
        return newInfo;
    }

    public Map<String, Long> getGpsHealthStatics() {
        return guidanceWrapper.RG_GetGpsHealth();
    }

    @Override
    public RouteGuidanceJniWrapper.GuidInfo getGuidInfo() {
        return guidanceWrapper.Rg_GetGuidInfo();
    }

    @Override
    public RouteGuidanceJniWrapper.IntersectionInfo getPreviousIntersection() {
        return guidanceWrapper.Rg_GetPreviousIntersectionInfo();
    }

    @Override
    public String getBubbleTag(long routeId) {
        return guidanceWrapper.getBubbleTag(routeId);
    }

    public NavAttachedPoint getLastMatchedSucessPoint(long routeId) {
        return guidanceWrapper.getLastMatchedSucessPoint(routeId);
    }

    @Override
    public NavMatchedRouteInfo getMatchedRouteInfo() {
        return guidanceWrapper.getMatchedRouteInfo();
    }

    public GeoPoint[] getTunnelGeoPoints(long routeId) {
        // A non-positive id returns null without asking the engine.
        if (routeId > 0)
            return guidanceWrapper.getTunnelGeoPoints(routeId);
        return null;
    }

    public int getRouteABTest(long routeId) {
        // The boolean from the engine is mapped to 1 for true and 0 for false.
        if (guidanceWrapper.getRouteABTest(routeId))
            return 1;
        return 0;
    }
}
