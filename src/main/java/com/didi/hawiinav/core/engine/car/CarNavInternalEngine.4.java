package com.didi.hawiinav.core.engine.car;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LogHelper;
import com.didi.flp.FusionLocationProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MJOManager;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.enlarge.CrossingEnlarger;
import com.didi.hawiinav.core.enlarge.CrossingPictureManager;
import com.didi.hawiinav.core.enlarge.CrossingPictureMultiEnlargeParam;
import com.didi.hawiinav.core.enlarge.CrossingPictureParam;
import com.didi.hawiinav.core.model.NavigationJniCbk;
import com.didi.hawiinav.core.model.car.RGDIEnlargeMap;
import com.didi.hawiinav.core.model.car.RGDownloadEnlargeMap;
import com.didi.hawiinav.core.model.car.RouteGuidance;
import com.didi.hawiinav.core.model.car.RouteGuidanceGPSPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.light.RouteTrafficLight;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.navigation.NavigationGlobal_V2;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.swig.RGBIArrvie_t;
import com.didi.hawiinav.swig.RGBIInfo_t;
import com.didi.hawiinav.swig.RGBIKindEnum;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDIKindEnum;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGLostVoiceInfoToSever_t;
import com.didi.hawiinav.swig.RGLostVoice_tArray;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_short;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.util.CrashTryCatcher;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

// This part of the class handles incoming navigation callbacks: behaviour events, display
// items and lost-voice reports. It routes each display kind to its handler.
public class CarNavInternalEngine extends NavigationJniCbk implements INaviEngineAdapter, CrossingPictureManager.CrossDownloadListener {

    /**
     * This switch is read once, when the class loads. A later change to the setting has no effect
     * until the process restarts.
     */
    public static final boolean accEngineSwitch = ApolloHawaii.showAccidentBubble();

    public CarNavCbk mCallback;
    public Route mRoute;
    public Poi mEndPoi;
    public Poi mStartPoi;
    public String mTextTts;
    public long mRefreshTime = 0L;
    public long mTimestamp;
    public RouteGuidanceGPSPoint mPoint;
    public long cachedRouteIdA = -1L;
    public long cachedRouteIdB = -1L;
    public String routeFofPkgPath = null;
    public boolean enlargeMapEnable = true;
    public long lastTrafficLightId = 0;
    public List<RoutePassPlace> mRoutePassPlaceList = new ArrayList<>();

    public boolean isNavi = false;

    public long lastPassEventTimeStamp = 0;
    public boolean hasArrived = false;
    public boolean hasStartVoice = false;
    public boolean hasVoiceEvent = false;

    public final MJOManager mjoManager;
    public final String executeId;

    @NonNull
    public final RemainTrafficInfo remainTrafficInfo = new RemainTrafficInfo();
    public final RouteGuidance routeGuidance;
    @NonNull
    public final CrossingEnlarger crossingEnlarger;
    @NonNull
    public final NavigationFlag navigationFlag;
    public CarNavEngine navEngine;
    public FusionLocationProvider fusionLocationProvider;
    public final RouteTrafficLight routeTrafficLight;
    public final RouteTrafficLight altRouteTrafficLight;

    @Override
    public int RGCallback_BehaviorHappen(RGBIInfo_t infoBI) {
        try {
                if (RGBIKindEnum.RGBIKind_Outway == infoBI.getInfoKind()) { // 主动偏航
                    logEvent("ACTION_OUT_WAY", null);
                    WayOutInfo wayOutInfo = new WayOutInfo();
                    wayOutInfo.type = 1;
                    // All three levels must be non-null before anything is copied. If any is null,
                    // wayOutInfo keeps its constructor defaults: position (0,0), index 0, times 0
                    // and type 1. The NavigationGlobal_V2 fields also keep their previous values.
                    if (!(infoBI.getInfoOutWay() == null || infoBI.getInfoOutWay().getLastBindPos() == null || infoBI.getInfoOutWay().getLastBindPos().getRouteMapPos() == null)) {
                        RGGeoPoint_t geoPoint = infoBI.getInfoOutWay().getLastBindPos().getRouteMapPos().getGeoPoint();
                        wayOutInfo.lastBindPos4Wayout = MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat());
                        wayOutInfo.carindex4Wayout = infoBI.getInfoOutWay().getLastBindPos().getRouteMapPos().getCoorIdx();
                        wayOutInfo.carBindGpsTime4Wayout = infoBI.getInfoOutWay().getLastBindPos().getTimestamp(); // gps时间
                        // Integer division by 1000 drops the remainder. For example, 12345678
                        // becomes 12345.
                        wayOutInfo.carBindPhoneTime4Wayout = HWSystem.currentTime() / 1000; // 手机当前时间
                        wayOutInfo.toastBehavior = infoBI.getInfoOutWay().getToastBehavior();
                        wayOutInfo.mainSideYaw = infoBI.getInfoOutWay().getMainSideYaw();
                        wayOutInfo.forceYawType = infoBI.getInfoOutWay().getForce_yaw();

                        // These globals mirror the values just put into wayOutInfo, so the bind
                        // position is also available outside this callback. forceYawType is not
                        // mirrored.
                        NavigationGlobal_V2.lastBindPos4Wayout = MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat());
                        NavigationGlobal_V2.carindex4Wayout = infoBI.getInfoOutWay().getLastBindPos().getRouteMapPos().getCoorIdx();
                        NavigationGlobal_V2.carBindGpsTime4Wayout = infoBI.getInfoOutWay().getLastBindPos().getTimestamp(); // gps时间
                        NavigationGlobal_V2.carBindPhoneTime4Wayout = HWSystem.currentTime() / 1000; // 手机当前时间
                        NavigationGlobal_V2.toastBehavior = infoBI.getInfoOutWay().getToastBehavior();
                        NavigationGlobal_V2.mainSideYaw = infoBI.getInfoOutWay().getMainSideYaw();

                        // The type is only raised to 111 when the bind position was present. A
                        // way-out without one always stays type 1.
                        if (wayOutInfo.mainSideYaw == 1) {
                            wayOutInfo.type = 111;
                            HWLog.i("nv", "wayout from parallel");
                        }
                    } else {
                        HWLog.i("nv", "wayout lastpos == null");
                    }

                    // When the engine drops the first pass point on a way-out, that point is
                    // reported as passed before doWayOut runs. Listeners therefore see the pass
                    // before the way-out.
                    if (infoBI.getInfoOutWay().getDelFirstPassPoint()) {
                        int wayNum = infoBI.getInfoOutWay().getDestNo();
                        LatLng wayPoint = MercatorUtils.mercator2LatLng(infoBI.getInfoOutWay().getDestGeoPoint().getLng(), infoBI.getInfoOutWay().getDestGeoPoint().getLat());
                        HWLog.i("navpass", "doway out passIndex = " + wayNum + ", passPoint=" + wayPoint);
                        NavArrivedEventBackInfo backInfo = new NavArrivedEventBackInfo();
                        backInfo.setOriginalPoint(NavigationGlobal.getCarPos());
                        // This reads the global rather than wayOutInfo. When the bind position was
                        // missing above, the global was not refreshed, so the pass report carries
                        // the matched point left by an earlier way-out.
                        backInfo.setMatchedPoint(NavigationGlobal_V2.lastBindPos4Wayout);
                        backInfo.setDestPoint(wayPoint);
                        backInfo.setDestNo(wayNum);
                        backInfo.setRouteId(String.valueOf(getCurrentRouteId()));
                        backInfo.setCallBackType(0);

                        if (backInfo.getDestNo() >= 0 && mRoute != null) {

                            mCallback.onPassPassed(mRoute.getRouteId(), backInfo);
                        }
                    }
                    doWayOut(wayOutInfo);
                } else if (RGBIKindEnum.RGBIKind_Arrive == infoBI.getInfoKind()) { // 到达相关
                    RGBIArrvie_t arriveInfo = infoBI.getInfoArrive();
                    // A missing arrive payload is still reported as a destination arrival, with a
                    // null info. This happens even if the event was meant for a pass point.
                    if (arriveInfo == null) {
                        logEvent("arrvieInfo==null", null);
                        mCallback.onDestinationArrived(null);
                        return 0;
                    }
                    int index = (int) arriveInfo.getDestNo();
                    LatLng originalPoint = MercatorUtils.mercator2LatLng(arriveInfo.getOriginalPoint().getLng(), arriveInfo.getOriginalPoint().getLat());
                    LatLng drivePoint = MercatorUtils.mercator2LatLng(arriveInfo.getMatchedPoint().getLng(), arriveInfo.getMatchedPoint().getLat());
                    LatLng passPoint = MercatorUtils.mercator2LatLng(arriveInfo.getDestPoint().getLng(), arriveInfo.getDestPoint().getLat());

                    NavArrivedEventBackInfo backInfo = new NavArrivedEventBackInfo();
                    backInfo.setOriginalPoint(originalPoint);
                    backInfo.setMatchedPoint(drivePoint);
                    backInfo.setDestPoint(passPoint);
                    backInfo.setDestNo(index);
                    backInfo.setRouteId(String.valueOf(getCurrentRouteId()));
                    backInfo.setCallBackType(0);
                    // The voice bytes are copied using the length the engine reports. The same
                    // length is also passed on to setVoiceDataLen.
                    byte[] content = RouteGuidanceJniWrapper.ncharToByteArray(arriveInfo.getStarVoiceInfo().getPVoiceData(), (int) arriveInfo.getStarVoiceInfo().getVoiceDataLen());
                    HWLog.i("mission", "data len=" + (int) arriveInfo.getStarVoiceInfo().getVoiceDataLen());
                    backInfo.setMp3Data(content);
                    backInfo.setVoiceDataOff(arriveInfo.getStarVoiceInfo().getVoiceDataOff());
                    backInfo.setVoiceDataLen(arriveInfo.getStarVoiceInfo().getVoiceDataLen());
                    backInfo.setModifyMode(arriveInfo.getStarVoiceInfo().getVoiceModifyMode().swigValue());

                    // Only a terminal arrival goes to onDestinationArrived with the arrival TTS.
                    // Every other arrival is treated as a pass point.
                    if (arriveInfo.getIsTerminal()) {
                        SWIGTYPE_p_unsigned_short arriveContent = arriveInfo.getArriveDestTtsConten();
                        // Each TTS string is decoded up to RG_MAX_SIZE_TTS_CONTENT wide
                        // characters.
                        String arrivalDestionTts = RouteGuidanceJniWrapper.wcharToString_2(arriveContent, swig_hawiinav_didiConstants.RG_MAX_SIZE_TTS_CONTENT);
                        backInfo.setArriveDestionTts(arrivalDestionTts);
                        SWIGTYPE_p_unsigned_short onTimeArriveContent = arriveInfo.getOnTimeArriveTtsContent();
                        String onTimeArrive = RouteGuidanceJniWrapper.wcharToString_2(onTimeArriveContent, swig_hawiinav_didiConstants.RG_MAX_SIZE_TTS_CONTENT);
                        backInfo.setOnTimeArriveTts(onTimeArrive);
                        String log = "ACTION_ARRIVED_DESTINATION str=" + arrivalDestionTts + "onTimeArrive=" + onTimeArrive;
                        logEvent(log, null);

                        mCallback.onDestinationArrived(backInfo);
                    } else {
                        String log = "ACTION_ARRIVING_PASS";
                        logEvent(log, "passPointIndex=" + index);
                        // Pass reports need a non-negative dest number and a current route.
                        // Otherwise the arrival is only logged.
                        if (backInfo.getDestNo() >= 0 && mRoute != null) {
                            mCallback.onPassPassed(mRoute.getRouteId(), backInfo);
                        }
                    }
                } else if (RGBIKindEnum.RGBIKind_Hint == infoBI.getInfoKind()) {
                    // Hints need no handling here.
                } else if (RGBIKindEnum.RGBIKind_DownloadEnlargeMap == infoBI.getInfoKind()) {
                    RGDIEnlargeMap enlargeMapInfo = RGDownloadEnlargeMap.fromRGBIDownloadEnlargeMap(infoBI.getInfoDownloadEnlargeMap());

                    String log = "ACTION_DOWNLOADENLARGEMAP";
                    logEvent(log, "arrow=" + enlargeMapInfo.arrowPicUrl + ", background=" + enlargeMapInfo.bkPicUrl);

                    CrossingPictureParam[] params = buildCrossingParams(enlargeMapInfo.arrowPicUrl, enlargeMapInfo.bkPicUrl);

                    // The last argument to checkCrossingPic differs by source: 1 here, 3 for the
                    // destination street view and 16 for the multi-enlarge picture.
                    this.crossingEnlarger.checkCrossingPic(this.mRoute, params, 1);
                } else if (RGBIKindEnum.RGBIKind_VecEnlargeMap == infoBI.getInfoKind()) {
                    handleVecEnlargeMap(infoBI.getInfoVecEnlargeMap());
                } else if (RGBIKindEnum.RGBIKind_DownloadMJO == infoBI.getInfoKind()) {
                    long mjoId = infoBI.getInfoDownloadMJO().getMjoId();
                    HWLog.i("MJO", "download mjoId=" + mjoId);
                    mjoManager.downloadMJO(mjoId);
                } else if (RGBIKindEnum.RGBIKind_Mission == infoBI.getInfoKind()) {
                    HWLog.i("mission", "RGBIKind_Mission happen");

                    handleMission(infoBI.getInfoMission());
                } else if (RGBIKindEnum.RGBIKind_PackageEnd == infoBI.getInfoKind()) {
                    HWLog.i("package_end", "RGBIKind_PackageEnd happen");

                    mCallback.onArriveBasicRouteDest();
                } else if (RGBIKindEnum.RGBIKind_DownloadStreetViewOfDest == infoBI.getInfoKind()) {
                    // The destination street view is downloaded only when isDolphin() is true.
                    // Otherwise the event is dropped.
                    if (this.navigationFlag.isDolphin()) {
                        // The URL is read up to 512 wide characters. An empty result means no
                        // download is started.
                        String strUrl = RouteGuidanceJniWrapper.wcharToString(infoBI.getInfoDownloadStreetViewOfDest().getImgUrl(),
                                512);
                        HWLog.i("streetViewOfDest", "download " + strUrl);
                        if (!TextUtils.isEmpty(strUrl)) {
                            CrossingPictureParam[] params = {new CrossingPictureParam()};
                            params[0].key = strUrl;
                            params[0].clientVersion = navigationFlag.getClientVersion();
                            params[0].uid = navigationFlag.getUid();
                            this.crossingEnlarger.checkCrossingPic(this.mRoute, params, 3);
                        }
                    }
                } else if (RGBIKindEnum.RGBIKind_DownloadStreetViewOfBoardingPoint == infoBI.getInfoKind()) {
                    handleBoardingPointStreetView(infoBI);
                } else if (RGBIKindEnum.RGBIKind_MultiEnlargeMap == infoBI.getInfoKind() && infoBI != null) {
                    CrossingPictureParam[] params = CrossingPictureMultiEnlargeParam.from(navigationFlag, infoBI.getMultiEnlargeMap());
                    // Only the first key is logged. params[0] is read here, so an empty array
                    // throws, the catch below swallows it, and no download starts.
                    LogHelper.logAppended(new StringBuilder("multiEnlarge|behaviour|key="), params[0].key, "CarNav");

                    crossingEnlarger.checkCrossingPic(this.mRoute, params, 16);
                }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return 0;
    }

    @Override
    public int RGCallback_DisplayHappen(RGDIInfo_t displayInfo, byte[] routeEventId, RGDisplayItemHappenKind kind) {
        try {
            // The route event id is stored before the engine and callback check. It is therefore
            // updated even when nothing is dispatched. A null or empty id leaves the previous
            // value in place. The bytes are decoded with the platform default charset.
            if (routeEventId != null && routeEventId.length > 0) {
                NavigationGlobal_V2.setRouteEventId(new String(routeEventId));
            }

            // Until both navEngine and mCallback are set, display items are ignored entirely.
            if (navEngine == null || mCallback == null) {
                return 0;
            }

            // Marker items are never handled. TrafficBtnIcon also falls through with no action.
            if (RGDIKindEnum.RGDIKind_Marker != displayInfo.getInfoKind()) {
                if (RGDIKindEnum.RGDIKind_Camera == displayInfo.getInfoKind()) {
                    handleCamera(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_Hint == displayInfo.getInfoKind()) {
                    handleParallelRoad(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_Intersection == displayInfo.getInfoKind()) { // 路口放大图
                    handleIntersection(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_EnlargeMap == displayInfo.getInfoKind()) {
                    // Raster and vector enlarge maps share one handler. The third argument is true
                    // only for the vector kind.
                    handleEnlargeMapEvent(displayInfo, kind, false);
                } else if (RGDIKindEnum.RGDIKind_Destination == displayInfo.getInfoKind()) { // 目的地
                    handleDestinationInfo(displayInfo);
                } else if (RGDIKindEnum.RGDIKind_Lane == displayInfo.getInfoKind()) { // 车道
                    handleLane(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_SpeedIcon == displayInfo.getInfoKind()) {
                    displaySpeedIcon(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_TrafficBtnIcon == displayInfo.getInfoKind()) { // 路况按钮
                } else if (RGDIKindEnum.RGDIKind_QRPay == displayInfo.getInfoKind()) { // 二维码支付
                    handleQrPayDisplay(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_Camera_V2 == displayInfo.getInfoKind()) { // 新测速电子眼提味
                    handleCameraV2(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_LimitSpeedSection_Camera == displayInfo.getInfoKind()) { // 新电子眼提味
                    handleCamera2(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_TrafficSection == displayInfo.getInfoKind()) { // 路线放大几何，区间路况提味
                    displayTrafficSection(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_IllegalPark == displayInfo.getInfoKind()) {
                    handleIllegalPark(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_Mjo == displayInfo.getInfoKind()) {
                    handleMjoDisplay(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_VecEnlargeMap == displayInfo.getInfoKind()) {
                    handleEnlargeMapEvent(displayInfo, kind, true);
                } else if (RGDIKindEnum.RGDIKind_PassPointVerify == displayInfo.getInfoKind()) {
                    HWLog.i("Nav", "displayHappenPPVerify kind=" + kind);
                    // Only the show and hide kinds trigger a callback. Any other happen kind is
                    // only logged.
                    if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                        mCallback.onShowPassPointVerify();
                    } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                        mCallback.onHidePassPointVerify();
                    }
                } else if (RGDIKindEnum.RGDIKind_TrafficAccidentBubble == displayInfo.getInfoKind()) {
                    // When the switch is off, accident bubble items are only logged and never
                    // shown.
                    if (accEngineSwitch) {
                        showAccidentBubble(displayInfo, kind);
                    } else {
                        HWLog.i("acdbubble", "showAcdBubble switch off");
                    }
                } else if (RGDIKindEnum.RGDIKind_HighWayFacilityInfo == displayInfo.getInfoKind()) {
                    handleHighwayFacility(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_TrafficAccidentDialog == displayInfo.getInfoKind()) {
                    handleTrafficAccidentDialog(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_VDRTips == displayInfo.getInfoKind()) {
                    displayVdrTips(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_JamDialog == displayInfo.getInfoKind()) {
                    handleTrafficDialog(displayInfo);
                } else if (RGDIKindEnum.RGDIKind_TrafficEvent_Radar == displayInfo.getInfoKind()) {
                    displayTrafficIconRadar(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_TrafficSectionSegments == displayInfo.getInfoKind()) {
                    transferTrafficSectionSegments(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_TrafficGuideIcon == displayInfo.getInfoKind()) {
                    displayTrafficGuideIcon(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_SpaceTimeSafety == displayInfo.getInfoKind()) {
                    displaySpaceTimeSafety(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_StreetViewOfDest == displayInfo.getInfoKind()) {
                    displayStreetViewOfDest(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_TrafficCause == displayInfo.getInfoKind()) {
                    displayTrafficCause(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_Avoid_TrafficRegulation == displayInfo.getInfoKind()) {
                    displayReasonForUnreasonableRoute(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_StreetViewOfBoardingPoint == displayInfo.getInfoKind()) {
                    displayStreetViewOfBoardingPoint(displayInfo, kind);
                } else if (RGDIKindEnum.RGDIKind_TrafficLight_Count_Zero == displayInfo.getInfoKind()) {
                    displayTrafficLights(displayInfo);
                } else if (RGDIKindEnum.RGDIKind_MultiEnlargeMap == displayInfo.getInfoKind()) {
                    displayMultiEnlarge(displayInfo, kind);
                }
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return 0;
    }

    @Override
    public int RGCallback_LostVoicesInfo(RGLostVoiceInfoToSever_t lostVoicesInfo) {
        int lostNums = lostVoicesInfo.getVoiceNums();
        NavLostVoicesInfo navLostVoicesInfo = new NavLostVoicesInfo();
        // The list is presized from the reported count. A negative count throws here, and a count
        // of 0 posts an empty list.
        ArrayList<NavLostVoicesInfo.voiceInfo> voiceList = new ArrayList<>(lostNums);
        navLostVoicesInfo.setRouteId(lostVoicesInfo.getRoute_id().longValue());
        // The native array is wrapped, not copied. Items 0 to lostNums-1 are read, so the loop
        // relies on the count matching the array the engine passed.
        RGLostVoice_tArray lostVoiceArray = RGLostVoice_tArray.frompointer(lostVoicesInfo.getVoices());
        LogHelper.logValue(lostNums, "lostNums=", "RGCallback_LostVoicesInfo");
        for (int i = 0; i < lostNums; i++) {
            NavLostVoicesInfo.voiceInfo info = new NavLostVoicesInfo.voiceInfo();
            info.setDistanceKind(lostVoiceArray.getitem(i).getDistanceKind().swigValue());
            info.setIndex((int) lostVoiceArray.getitem(i).getIndex());
            info.setTargeKind(lostVoiceArray.getitem(i).getTargeKind().swigValue());
            info.setTtsContent(RouteGuidanceJniWrapper.wcharToString_2(lostVoiceArray.getitem(i).getTtsContent(), swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG));
            Map<String, String> lostDataMap = new HashMap<String, String>();
            lostDataMap.put("priority", String.valueOf(lostVoiceArray.getitem(i).getPriority()));
            lostDataMap.put("missReason", String.valueOf(lostVoiceArray.getitem(i).getMissReason().swigValue()));

            lostDataMap.put("ckBeginPosIndex", String.valueOf(lostVoiceArray.getitem(i).getCheckTiming().getBeginPosOfRoute().getCoorIdx()));
            // String.format uses the default locale, so the decimal separator follows the device.
            // For example, 12.345 becomes "12.35" or "12,35".
            lostDataMap.put("ckBeginPosOffset", String.format("%.2f", lostVoiceArray.getitem(i).getCheckTiming().getBeginPosOfRoute().getShapeOffset()));
            lostDataMap.put("ckBeginPosLng", String.format("%.2f", lostVoiceArray.getitem(i).getCheckTiming().getBeginPosOfRoute().getGeoPoint().getLng()));
            lostDataMap.put("ckBeginPosLat", String.format("%.2f", lostVoiceArray.getitem(i).getCheckTiming().getBeginPosOfRoute().getGeoPoint().getLat()));
            lostDataMap.put("ckEndPosIndex", String.valueOf(lostVoiceArray.getitem(i).getCheckTiming().getEndPosOfRoute().getCoorIdx()));
            lostDataMap.put("ckEndPosOffset", String.format("%.2f", lostVoiceArray.getitem(i).getCheckTiming().getEndPosOfRoute().getShapeOffset()));
            lostDataMap.put("ckEndPosLng", String.format("%.2f", lostVoiceArray.getitem(i).getCheckTiming().getEndPosOfRoute().getGeoPoint().getLng()));
            lostDataMap.put("ckEndPosLat", String.format("%.2f", lostVoiceArray.getitem(i).getCheckTiming().getEndPosOfRoute().getGeoPoint().getLat()));
            lostDataMap.put("subKind", String.valueOf((lostVoiceArray.getitem(i).getSubKind())));


            // Each voice gets its own array holding its single map, and that array's text is
            // stored on that voice only.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(lostDataMap);
            info.setJsonString(jsonArray.toString());
            voiceList.add(info);
        }
        navLostVoicesInfo.setVoicesList(voiceList);
        mCallback.onPostLostVoicesInfo(navLostVoicesInfo);
        return 0;
    }

    /**
     * This holds the way-out details passed to doWayOut. A fresh instance means no bind position
     * is known.
     */
    public static class WayOutInfo {
        public LatLng lastBindPos4Wayout;
        public long carindex4Wayout;
        public long carBindGpsTime4Wayout;
        public long carBindPhoneTime4Wayout;
        public int toastBehavior;
        public int mainSideYaw;
        public int type;
        public int forceYawType = 0;
        public int subType = 0;

        public WayOutInfo() {
            // The (0,0) position is kept whenever the engine supplies no bind position.
            lastBindPos4Wayout = new LatLng(0, 0);
            toastBehavior = 0;
            mainSideYaw = 0;
            // Type 1 is the general way-out. The behaviour callback changes it to 111 only for a
            // main/side-road way-out with a known bind position.
            type = 1;
            forceYawType = 0;
            subType = 0;
        }
    }

}
