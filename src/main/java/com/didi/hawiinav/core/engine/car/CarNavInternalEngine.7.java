package com.didi.hawiinav.core.engine.car;

import androidx.annotation.NonNull;

import com.didi.common.map.model.AppStateListener;
import com.didi.flp.FusionLocationProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.CarNavOption;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.enlarge.CrossingPictureManager;
import com.didi.hawiinav.core.enlarge.CrossingPictureParam;
import com.didi.hawiinav.core.model.NavigationJniCbk;
import com.didi.hawiinav.core.model.car.RGDIEnlargeMap;
import com.didi.hawiinav.core.model.car.RouteGuidanceEventPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.swig.RGCameraKindEnum;
import com.didi.hawiinav.swig.RGDICamera_t;
import com.didi.hawiinav.swig.RGDIFlashStateEnum;
import com.didi.hawiinav.swig.RGDIHighWayFacilities_t;
import com.didi.hawiinav.swig.RGDIHighWayFacilities_tArray;
import com.didi.hawiinav.swig.RGDIHighWayFacilityInfo_t;
import com.didi.hawiinav.swig.RGDIIllegalPark_t;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDIIntersection_t;
import com.didi.hawiinav.swig.RGDIVecEnlargeMap_t;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.RGGuideAttrEnum;
import com.didi.hawiinav.swig.RGGuideAttrInfo_t;
import com.didi.hawiinav.swig.RGHighWayFacilitiesSubKindEnumArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGTemporaryVoice_t;
import com.didi.hawiinav.swig.ng_uint64Array;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import track.TrackHelper;

/**
 * Receives native guidance display events and turns them into CarNavCbk and CarNavEngine calls,
 * keeping the enlarge-map and lane state needed to pair each show with its hide.
 */
public class CarNavInternalEngine extends NavigationJniCbk implements INaviEngineAdapter, CrossingPictureManager.CrossDownloadListener {
    /**
     * Read once when the class loads, so later changes to the flag do not affect this process.
     */
    public static final boolean accidentBubbleEnabled = ApolloHawaii.showAccidentBubble();
    public final RouteGuidanceJniWrapper guidanceWrapper = new RouteGuidanceJniWrapper();
    public CarNavCbk callback;
    public CarNavEngine carNavEngine;
    public Route route;
    public Poi startPoi;
    public Poi endPoi;
    public List<RoutePassPlace> passPlaces = new ArrayList<RoutePassPlace>();
    public String briefPkgPath = null;
    public String lastText;
    public final String routeId;
    public FusionLocationProvider locationProvider;
    public final RouteGuidanceEventPoint eventPoint;

    @NonNull
    public final NavigationFlag navigationFlag;

    public boolean hasArrived = false;
    //放大图是否正在显示
    public boolean hasArrived2 = false;
    //车道图是否正在显示
    public boolean hasVoiceEvent = false;
    //当前显示的车道标识, 变化时才刷新车道图
    public String laneFlag = null;

    public final ArrayList<NavElectronicEye> electronicEyes = new ArrayList<>();

    public synchronized void init(NavigationFlag flag) {
        this.guidanceWrapper.initEngine(flag,
                this.routeId, this.briefPkgPath);
    }

    public synchronized void initPassPointMode() {
        this.guidanceWrapper.setPassPointMode(CarNavOption.passNavMode);
    }

    /**
     * Electronic eyes are cleared before the switch so entries from the previously chosen route
     * are not carried over.
     */
    public synchronized boolean multiChooseRoute(long base64RouteId1, int selectID) {
        electronicEyes.clear();
        return this.guidanceWrapper.RG_MultiChooseRoute(base64RouteId1, selectID);
    }

    @Override
    public void insertTempVoice(RGTemporaryVoice_t voice) {
        this.guidanceWrapper.insertTempVoice(voice);
    }

    @Override
    public void navPushData(int type, String data) {
        this.guidanceWrapper.navPushData(type, data);
    }

    /**
     * The matched route id must be a decimal string, because new BigInteger(String) throws
     * NumberFormatException otherwise. With no matched route this returns false.
     */
    @Override
    public boolean hasMJOEvent() {
        NavMatchedRouteInfo info = guidanceWrapper.getMatchedRouteInfo();
        if (info != null) {
            String string = info.getRouteId();
            return guidanceWrapper.hasMJOEvent(new BigInteger(string));
        }
        return false;
    }

    @Override
    public boolean isCharge(long id) {
        return this.guidanceWrapper.isCharge(id);
    }

    /**
     * hasArrived2 is set by both the vector and the picture enlarge-map paths, so this is also
     * true while a picture enlarge map is shown.
     */
    @Override
    public boolean isVecEnargeOpen() {
        return hasArrived2;
    }

    /**
     * Only interval cameras are reported, whether Qujian or Lianxu, enter or exit. Other camera
     * kinds and other event kinds produce no callback.
     */
    public final void handleCamera2(RGDIInfo_t displayInfo, RGDisplayItemHappenKind type) {
        RGDICamera_t rgDICamera_t = displayInfo.getInfoDICamera();
        if (rgDICamera_t == null)
            return;
        RGCameraKindEnum rGCameraKindEnum = rgDICamera_t.getKind();
        if (rGCameraKindEnum == null)
            return;
        if (rGCameraKindEnum != RGCameraKindEnum.RGCameraKind_QujianEnter && rGCameraKindEnum != RGCameraKindEnum.RGCameraKind_QujianExit &&
                rGCameraKindEnum != RGCameraKindEnum.RGCameraKind_LianxuEnter && rGCameraKindEnum != RGCameraKindEnum.RGCameraKind_LianxuExit)
            return;
        RGMapRoutePoint_t rGMapRoutePoint_t = rgDICamera_t.getTargetPos();
        // The native value is a long and is narrowed to int by the cast below.
        long l = rgDICamera_t.getLimitSpeedValue();
        NavElectronicEye navElectronicEye = new NavElectronicEye();
        navElectronicEye.speed = (int)l;
        navElectronicEye.mapPoint = MercatorUtils.mercator2LatLng(rGMapRoutePoint_t.getGeoPoint().getLng(), rGMapRoutePoint_t.getGeoPoint().getLat());
        // 0: 区间起点, 1: 区间终点
        int j = 1;
        // Both enter kinds map to 0 and both exit kinds map to 1, so callers see no difference
        // between Qujian and Lianxu.
        if (rGCameraKindEnum == RGCameraKindEnum.RGCameraKind_QujianEnter || rGCameraKindEnum == RGCameraKindEnum.RGCameraKind_LianxuEnter) {
            j = 0;
            navElectronicEye.describe = "区间起点";
        } else {
            navElectronicEye.describe = "区间终点";
        }
        navElectronicEye.isSpeedSection = true;
        if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            this.callback.onNaviCamera(true, j, navElectronicEye);
            logEvent("showLimitcamera: " + j + " speed: " + navElectronicEye.speed + " point: " + navElectronicEye.mapPoint, null);
        } else if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            this.callback.onNaviCamera(false, j, navElectronicEye);
            logEvent("hideLimitcamera: " + j + " speed: " + navElectronicEye.speed + " point: " + navElectronicEye.mapPoint, null);
        }
    }

    /**
     * hasArrived2 is true from a show until the next hide. A hide that arrives without a prior
     * show is tracked as a bad case for Dolphin navigation.
     */
    public final void handleEnlargeMapEvent(RGDIInfo_t displayInfo, RGDisplayItemHappenKind type, boolean isVec) {
        updateEnlargeState(type);
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == type) {
            if (isVec) {
                RGDIVecEnlargeMap_t vecEnlargeMap = displayInfo.getInfoDIVecEnlargeMap();
                CrossingPictureParam[] deps = null;
                // With a new vector map and allowCrossPic2 on, the params come from
                // buildCrossingPictureParams. Otherwise one param is filled from the five native
                // link lists. Only deps[0] is used afterwards in both cases.
                if (vecEnlargeMap.getHasNew() && ApolloHawaii.allowCrossPic2) {
                    deps = buildCrossingPictureParams(vecEnlargeMap.getNewVecEnlargeMap());
                } else {
                    deps = new CrossingPictureParam[]{new CrossingPictureParam()};
                    // copyLinkIds 拷贝一个 link id 并返回下一个下标
                    ng_uint64Array linkArray = ng_uint64Array.frompointer(vecEnlargeMap.getInLinkIds());
                    if (linkArray != null) {
                        // The loop body is empty on purpose. The count comes from the separate Cnt
                        // getter, not from the array, and the loop ends when the returned index
                        // reaches it.
                        for (int i = 0; i < vecEnlargeMap.getInLinkIdsCnt();
                             i = AppStateListener.copyLinkIds(linkArray, i, deps[0].inLinkIds, i, 1)) {
                        }
                    }
                    linkArray = ng_uint64Array.frompointer(vecEnlargeMap.getOutLinkIds());
                    if (linkArray != null) {
                        for (int i = 0; i < vecEnlargeMap.getOutLinkIdsCnt();
                             i = AppStateListener.copyLinkIds(linkArray, i, deps[0].outLinkIds, i, 1)) {
                        }
                    }

                    linkArray = ng_uint64Array.frompointer(vecEnlargeMap.getPassLinkIds());
                    if (linkArray != null) {
                        for (int i = 0; i < vecEnlargeMap.getPassLinkIdsCnt();
                             i = AppStateListener.copyLinkIds(linkArray, i, deps[0].passLinkIds, i, 1)) {
                        }
                    }

                    linkArray = ng_uint64Array.frompointer(vecEnlargeMap.getNextInterInLinkIds());
                    if (linkArray != null) {
                        for (int i = 0; i < vecEnlargeMap.getNextInterInLinkIdsCnt();
                             i = AppStateListener.copyLinkIds(linkArray, i, deps[0].interInLinks, i, 1)) {
                        }
                    }

                    linkArray = ng_uint64Array.frompointer(vecEnlargeMap.getConfusingInterLinkIds());
                    if (linkArray != null) {
                        for (int i = 0; i < vecEnlargeMap.getConfusingInterLinkIdsCnt();
                             i = AppStateListener.copyLinkIds(linkArray, i, deps[0].confusingInterInLinks, i, 1)) {
                        }
                    }
                    // Set only after all five link lists are copied, so the key is computed from
                    // the filled param.
                    deps[0].key = deps[0].generateKey();
                }

                logEvent("ACTION_SHOW_VECENLARGEMENT", "url=" + deps[0].key);
                callback.onNotifyNewEnlargeMapShow(deps[0].key, false);

                // On show, a true flag calls animateEnlargeMap(false). In the other-kind branch
                // below, the same flag calls animateEnlargeMap(true).
                boolean disAllowAnim = displayInfo.getInfoDIVecEnlargeMap().getIsStartAnimation();

                logEvent("ACTION_SHOW_VECENLARGEMENT", "disallowAnimate=" + disAllowAnim);
                if (disAllowAnim) {
                    callback.animateEnlargeMap(false);
                }
            } else {
                RGDIEnlargeMap enlarge_map = RGDIEnlargeMap.fromSwigEnlargeMap(displayInfo.getInfoDIEnlargeMap());

                logEvent("ACTION_SHOW_ENLARGEMENT", "arrow=" + enlarge_map.arrowPicUrl + ", background=" + enlarge_map.bkPicUrl);

                // Display tracking is sent only when voice upload is enabled and the navigation
                // status is 1.
                if (ApolloHawaii.isDidiNavVoiceUpload() &&
                        navigationFlag.getNavigationStatus() == 1) {
                    OmegaUtils.trackNavDisplay(2, "pattern=" + enlarge_map.bkPicUrl + "||arrow=" + enlarge_map.arrowPicUrl);
                }

                showCrossingPicture(enlarge_map.arrowPicUrl, enlarge_map.bkPicUrl);
            }
            hasArrived2 = true;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == type) {
            logEvent("ACTION_HIDE_ENLARGEMENT", null);
            if (!hasArrived2 && navigationFlag.isDolphin()) {
                HWLog.i("displayHappenEnlargeMap", "enlarge map bad case");
                HashMap<String, Object> params = new HashMap<>();
                TrackHelper.putAndTrack(1, params, "case_type", "tech_hawaii_sdk_bad_case", params);
            }
            if (isVec) {
                callback.onNotifyNewEnlargeMapHide(false);
            } else {
                callback.hideMapEnlargment();
            }
            hasArrived2 = false;
        } else {

            // This branch handles every kind that is neither show nor hide. It reads the vector
            // enlarge map even when isVec is false.
            boolean disAllowAnim = displayInfo.getInfoDIVecEnlargeMap().getIsStartAnimation();

            if (disAllowAnim) {
                logEvent("ACTION_SHOW_VECENLARGEMENT", "animate=" + disAllowAnim);
                callback.animateEnlargeMap(true);
            }
        }
    }

    /**
     * laneLinePicture is called with 0 on show, 2 on each update and 1 on hide.
     */
    public final void handleLane(RGDIInfo_t displayInfo, RGDisplayItemHappenKind type) {
        RouteGuidanceLaneInfo laneInfo = RouteGuidanceLaneInfo.fromSwigLaneInfo(displayInfo.getInfoDILane());

        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == type) {
            hasVoiceEvent = true;
            laneFlag = laneInfo.flag;

            if (ApolloHawaii.isDidiNavVoiceUpload() && navigationFlag.getNavigationStatus() == 1) {
                OmegaUtils.trackNavDisplay(1, laneInfo.toOmegaString());
            }
            logEvent("ACTION_SHOW_LANE", "lane=" + laneInfo.toString());
            callback.showLanePicture(laneInfo);
            callback.laneLinePicture(0, laneInfo);
        }
        else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == type) {
            // An update that arrives before any show, while laneFlag is null, is only logged.
            // Nothing is drawn.
            if (null != laneFlag) {
                // The lane picture is redrawn only when the lane flag changes. The lane line is
                // refreshed on every update.
                if (!laneFlag.equals(laneInfo.flag)) {
                    laneFlag = laneInfo.flag;
                    logEvent("ACTION_UPDATE_LANE", "lane=" + laneInfo.toString());

                    if (ApolloHawaii.isDidiNavVoiceUpload() &&
                            navigationFlag.getNavigationStatus() == 1) {
                        OmegaUtils.trackNavDisplay(1, laneInfo.toOmegaString());
                    }

                    callback.showLanePicture(laneInfo);
                }
                callback.laneLinePicture(2, laneInfo);
            }
            else {
                if (null == laneFlag) {
                    logEvent("ACTION_UPDATE_LANE", "mLaneFlag=null");
                }
            }
        }
        else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == type) {
            // A hide is acted on only after a show. Resetting laneFlag means later updates are
            // ignored until the next show.
            if (hasVoiceEvent) {
                logEvent("ACTION_HIDE_LANE", null);
                callback.hideLanePicture(laneInfo);
                callback.laneLinePicture(1, laneInfo);
                hasVoiceEvent = false;
                laneFlag = null;
            }
        }
    }

    public final void handleIntersection(RGDIInfo_t displayInfo, RGDisplayItemHappenKind type) {
        RGDIIntersection_t intersection = displayInfo.getInfoDIIntersection();
        RGGuideAttrInfo_t guideAttrInfo_t = intersection.getGuideAttrInfo();
        if (this.carNavEngine != null) {
            if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                // The native array is zero-padded. Only the ids before the first 0 are kept, and
                // an empty result becomes null. Example: {5, 7, 0, 9} becomes {5, 7}, and {0, 3}
                // becomes null.
                long[] sections = intersection.getNewIntersections();
                if (sections != null) {
                    int i = 0;
                    while (i < sections.length && sections[i] != 0L) {
                        i++;
                    }
                    if (i <= 0) {
                        sections = null;
                    } else {
                        long[] tmpSections = new long[i];
                        System.arraycopy(sections, 0, tmpSections, 0, i);
                        sections = tmpSections;
                    }
                } else {
                    sections = null;
                }
                long nextIntersection = intersection.getNextIntersection();
                // The road name is read from a 64-character wide-char buffer.
                String roadName = RouteGuidanceJniWrapper.wcharToString(intersection.getNextSegOutRoadName(), 64);
                this.carNavEngine.setNewSections(sections, nextIntersection, roadName);
                // The enums are compared through swigValue rather than by reference.
                if (guideAttrInfo_t.getGuideAttr().swigValue() == RGGuideAttrEnum.RG_GUIDE_ATTR_ENTRY.swigValue()) {
                    this.carNavEngine.onHighWayEntry(guideAttrInfo_t.getSerialNumber());
                    HWLog.i("hw", "onHighWayEntry guideAttrInfo_t.getGuideAttr().swigValue()=" + guideAttrInfo_t.getGuideAttr().swigValue());
                } else if (guideAttrInfo_t.getGuideAttr().swigValue() == RGGuideAttrEnum.RG_GUIDE_ATTR_EXIT.swigValue()) {
                    this.carNavEngine.onHighWayExit(guideAttrInfo_t.getSerialNumber());
                    HWLog.i("hw", "onHighWayExit guideAttrInfo_t.getGuideAttr().swigValue()=" + guideAttrInfo_t.getGuideAttr().swigValue());
                } else {
                    // A guide attribute other than entry or exit passes null, which the engine
                    // receives as the highway-hide case.
                    this.carNavEngine.onHighWayEntry(null);
                    HWLog.i("hw", "onHighWayHide");
                }
            } else if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                // On hide, sections are cleared with a null array, intersection 0 and an empty
                // road name.
                this.carNavEngine.setNewSections(null, 0L, "");
            }
        }
        // Runs for every event kind, including when carNavEngine is null.
        this.eventPoint.updateRouteGuidanceEventPoint(displayInfo);
    }

    public final void handleParallelRoad(RGDIInfo_t displayInfo, RGDisplayItemHappenKind type) {
        // Updates are ignored. Only show and hide reach the engine, together with the segment hint
        // type.
        if (type != RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                int type2 = displayInfo.getInfoDIHint().getSegHintType().swigValue();
                AppStateListener.logRoadHint(type2, "ParallelShow", "BJW");
                this.carNavEngine.onParallelRoad(true, type2);
            } else if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                int type2 = displayInfo.getInfoDIHint().getSegHintType().swigValue();
                AppStateListener.logRoadHint(type2, "ParallelHide", "BJW");
                this.carNavEngine.onParallelRoad(false, type2);
            }
        }
    }

    public final void handleIllegalPark(RGDIInfo_t displayInfo, RGDisplayItemHappenKind type) {
        RGDIIllegalPark_t rgdiIllegalPark_t = displayInfo.getInfoDIIllegalPark();
        int eventId = rgdiIllegalPark_t.getEventId();
        // longValue keeps only the low 64 bits, so an id above Long.MAX_VALUE becomes a negative
        // long.
        BigInteger routeId = rgdiIllegalPark_t.getRouteId();
        BigInteger linkId = rgdiIllegalPark_t.getLinkId();
        RGDIFlashStateEnum flashState = rgdiIllegalPark_t.getFlashState();
        boolean forceUpdate = rgdiIllegalPark_t.getForceUpdate();
        float startOffsetRate = rgdiIllegalPark_t.getStartOffsetRate();
        float endOffsetRate = rgdiIllegalPark_t.getEndOffsetRate();
        HWLog.i("CarNav", "IllegalPark--CarNavInternalEngine--kind:" + type + " eventId:" + eventId + " flash:" + flashState + " routeId:" + routeId + " linkId:" + linkId + " forceUpdate:" + forceUpdate + " startOffsetRate:" + startOffsetRate + " endOffsetRate:" + endOffsetRate);
        NoParkEvent event = null;
        // WillShow, Show and Update build a full event with positions, coordinate indexes and
        // offset rates.
        if ((RGDisplayItemHappenKind.RGDIHKind_DisplayItemWillShow == type) || (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == type) || (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate)) {
            RGMapRoutePoint_t startPoint = rgdiIllegalPark_t.getStartPos();
            RGMapRoutePoint_t endPoint = rgdiIllegalPark_t.getEndPos();
            RGMapRoutePoint_t iconPoint = rgdiIllegalPark_t.getIconPoint();
            LatLng latLngStart = MercatorUtils.mercator2LatLng(startPoint.getGeoPoint().getLng(), startPoint.getGeoPoint().getLat());
            LatLng latLngEnd = MercatorUtils.mercator2LatLng(endPoint.getGeoPoint().getLng(), endPoint.getGeoPoint().getLat());
            LatLng latLngIcon = MercatorUtils.mercator2LatLng(iconPoint.getGeoPoint().getLng(), iconPoint.getGeoPoint().getLat());
            event = new NoParkEvent.Builder().setRouteId(routeId.longValue()).setLinkId(linkId.longValue()).setEventId(eventId).setStartPos(latLngStart).setStartCoorIdx(startPoint.getCoorIdx()).setStartOffsetRate(startOffsetRate).setEndPos(latLngEnd).setEndCoorIdx(endPoint.getCoorIdx()).setEndOffsetRate(endOffsetRate).setIconCoorIdx(iconPoint.getCoorIdx()).setIconPos(latLngIcon).setFlashState(flashState.swigValue()).setState(type.swigValue()).setForceUpdate(forceUpdate).build();
        } else if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            // Hide carries only state, ids and flash state. Any other kind leaves event null and
            // nothing is sent.
            event = new NoParkEvent.Builder().setState(type.swigValue()).setLinkId(linkId.longValue()).setRouteId(routeId.longValue()).setFlashState(flashState.swigValue()).setEventId(eventId).build();
        }
        if ((this.callback != null) && (event != null)) {
            this.callback.onNoParkEventHappen(event);
        }
    }

    public final void handleHighwayFacility(RGDIInfo_t displayInfo, RGDisplayItemHappenKind kind) {
        RGDIHighWayFacilityInfo_t hwi = displayInfo.getInfoDIHighWayFacilityInfo();
        if (hwi != null) {
            // The facility list is built for every kind, but on hide it is only logged, and
            // onHideHighwayFacility takes no list.
            RGDIHighWayFacilities_tArray array = RGDIHighWayFacilities_tArray.frompointer(hwi.getInfoDIHighWayFacilities());
            if (array != null) {
                ArrayList facilities = new ArrayList();
                int i = 0;
                // The native count bounds the read, because the array view itself carries no
                // length.
                for (int cnt = hwi.getFacilityCnt(); i < cnt; i++) {
                    NavHighwayFacility info = new NavHighwayFacility();
                    RGDIHighWayFacilities_t facility = array.getitem(i);
                    // Facility names are read from a 32-character wide-char buffer.
                    info.setFacilityName(RouteGuidanceJniWrapper.wcharToString(facility.getName(), 32));
                    info.setKind(facility.getFacKind().swigValue());
                    info.setRemanenDistance(facility.getDistVehicleToTarget());
                    RGHighWayFacilitiesSubKindEnumArray array2 = RGHighWayFacilitiesSubKindEnumArray.frompointer(facility.getSubKinds());
                    // Sub-kinds are set only when the native array is present. Otherwise the
                    // facility keeps whatever default NavHighwayFacility has.
                    if (array2 != null) {
                        ArrayList<Integer> subKinds = new ArrayList<>();
                        int subCnt = facility.getSubKindsCnt();
                        for (int j = 0; j < subCnt; j++) {
                            subKinds.add(array2.getitem(j).swigValue());
                        }
                        info.setSubKinds(subKinds);
                    }
                    facilities.add(info);
                }
                if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                    logEvent("onShowHighwayFacility=" + facilities.toString(), null);
                    this.callback.onShowHighwayFacility(facilities);
                } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
                    this.callback.onUpdateHighwayFacility(facilities);
                } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                    logEvent("onHideHighwayFacility=" + facilities.toString(), null);
                    this.callback.onHideHighwayFacility();
                }
            }
        }
    }
}
