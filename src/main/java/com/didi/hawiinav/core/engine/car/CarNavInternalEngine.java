package com.didi.hawiinav.core.engine.car;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.model.OutlineHelper;
import com.didi.flp.FusionLocationProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWUtils;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MJOManager;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.enlarge.CrossingEnlarger;
import com.didi.hawiinav.core.enlarge.CrossingPictureManager;
import com.didi.hawiinav.core.enlarge.CrossingPictureParam;
import com.didi.hawiinav.core.enlarge.CrossingPictureParam_V2;
import com.didi.hawiinav.core.model.NavigationJniCbk;
import com.didi.hawiinav.core.model.car.RouteGuidance;
import com.didi.hawiinav.core.model.car.RouteGuidanceEventPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceGPSPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.light.ITrafficNotifyFn;
import com.didi.hawiinav.light.RouteTrafficLight;
import com.didi.hawiinav.light.TrafficLightCountdownData;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.outer.navigation.BriefVoicePkgProc;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.swig.NewVecEnlargeInfo_t;
import com.didi.hawiinav.swig.RGBIMission_t;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDITrafficImage_t;
import com.didi.hawiinav.swig.RGDITrafficJamDialog_t;
import com.didi.hawiinav.swig.RGDITrafficLightShowSts_t;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGTrafficIconPoint_t;
import com.didi.hawiinav.swig.RGTrafficLightInfo_t;
import com.didi.hawiinav.swig.RGTrafficLightsPhase_t;
import com.didi.hawiinav.swig.RGTrafficLightsPhase_tArray;
import com.didi.hawiinav.swig.RGVBIButtonInfo_t;
import com.didi.hawiinav.swig.RGVBIButtonInfo_tArray;
import com.didi.hawiinav.swig.ng_uint64Array;
import com.didi.hawiinav.swig.ng_wcharArrayArray;
import com.didi.hawiinav.wrapper.NavigationContext;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.navi.outer.json.DriverRouteSourceReq;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.util.CrashTryCatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives native route guidance callbacks and turns the swig structs into map and UI models for
 * CarNavCbk. It also listens for crossing picture downloads.
 */
public class CarNavInternalEngine extends NavigationJniCbk implements INaviEngineAdapter, CrossingPictureManager.CrossDownloadListener {

    public static final int RGVISentenceScene_ManulSwitch = 13;
    public static final int RGVISentenceScence_TrafficRestrict = 8;
    public static final int RGVISentenceScence_SwitchElevated = 9;
    public static final int RGVISentenceScence_OnlyRound = 5;
    public static final int RGVISentenceScence_AvoidJam = 4;
    public static final int RGVISentenceScence_OpeningRound = 3;
    public static final int RGVISentenceScence_SwitchMainSide = 2;
    public static final int RGVISentenceScence_Reroute = 1;
    public static final int RGVISentenceScence_Default = 0;
    /**
     * Read once when the class is initialised. A later change to the setting is not seen until the
     * process restarts.
     */
    public static final boolean accidentBubbleEnabled = ApolloHawaii
            .showAccidentBubble();
    public final RouteTrafficLight firstTrafficLight;
    public final RouteTrafficLight routeTrafficLight;
    public final RouteTrafficLight rightTrafficLight;
    public String laneFlag = null;
    public CarNavCbk callback;
    public CarNavEngine carNavEngine;
    /**
     * MJOManager static instance
     */
    public final MJOManager mjoManager;
    @NonNull
    public final CrossingEnlarger crossingEnlarger;
    public final Context androidContext;
    public final ArrayList<NavElectronicEye> electronicEyes = new ArrayList<>();
    @NonNull
    public final RemainTrafficInfo remainTrafficInfo = new RemainTrafficInfo();
    public final ITrafficNotifyFn trafficNotifyMain = new ITrafficNotifyFn() {
        @Override
        public final void notifyTrafficLightCountdown(int i, TrafficLightData data) {
            // Forwarding is gated only on androidContext, not on callback. So callback must be
            // assigned before any light starts counting down, or this throws NullPointerException.
            CarNavInternalEngine engine = CarNavInternalEngine.this;
            if (engine.androidContext != null) {
                engine.callback.notifyTrafficLightCountdown(i, data);
            }
        }

        @Override
        public final void hideCarAnimation() {}

        @Override
        public final boolean showCarAnimation() {
            // These listeners never run a car animation and always report false.
            return false;
        }
    };
    public final ITrafficNotifyFn trafficNotifySecond = new ITrafficNotifyFn() {
        @Override
        public final void notifyTrafficLightCountdown(int i, TrafficLightData data) {
            CarNavInternalEngine engine = CarNavInternalEngine.this;
            if (engine.androidContext != null) {
                engine.callback.notifyTrafficLightCountdown(i, data);
            }
        }

        @Override
        public final void hideCarAnimation() {}

        @Override
        public final boolean showCarAnimation() {
            return false;
        }
    };
    public final ITrafficNotifyFn trafficNotifyThird = new ITrafficNotifyFn() {
        @Override
        public final void notifyTrafficLightCountdown(int i, TrafficLightData data) {
            CarNavInternalEngine engine = CarNavInternalEngine.this;
            if (engine.androidContext != null) {
                engine.callback.notifyTrafficLightCountdown(i, data);
            }
        }

        @Override
        public final void hideCarAnimation() {}

        @Override
        public final boolean showCarAnimation() {
            return false;
        }
    };
    public final RouteGuidanceJniWrapper guidanceWrapper = new RouteGuidanceJniWrapper();
    public final ArrayList pendingItems = new ArrayList();
    public Route route;
    public List<RoutePassPlace> passPlaces = new ArrayList();

    public long lastRefreshTime = 0;
    public boolean enabled = false;
    public long cachedRouteIdA = -1;
    public long cachedRouteIdB = -1;
    public String lastText;
    public int routeReqType;
    public Poi startPoi;
    public Poi endPoi;
    public String briefPkgPath = null;
    public boolean enabled2 = true;
    public long firstLightId = 0;
    public long lastDisplayTime = 0;
    public boolean hasArrived = false;
    public boolean isDestBoardingPointWillShow = false;
    public boolean isPhaseShown = false;
    public boolean hasArrived2 = false;
    public RouteGuidanceGPSPoint lastGpsPoint;
    public long lastPosTime;
    public boolean hasVoiceEvent = false;
    public FusionLocationProvider locationProvider;
    public final String routeId;
    @NonNull
    public final NavigationFlag navigationFlag;

    public final RouteGuidance routeGuidance;
    public final RouteGuidanceEventPoint eventPoint;

    public CarNavInternalEngine(final NavigationContext navigationContext, CarNavEngine carNavEngine,
                                @NonNull NavigationFlag navigationFlag) {
        this.androidContext = navigationContext.getAndroidContext();
        mjoManager = MJOManager.getInstance(navigationContext.getAndroidContext());
        crossingEnlarger = new CrossingEnlarger(navigationContext);
        // This object registers itself as the download listener while the constructor is still
        // running.
        crossingEnlarger.setCrossDownloadListener(this);
        this.carNavEngine = carNavEngine;
        eventPoint = new RouteGuidanceEventPoint();
        routeGuidance = new RouteGuidance();
        this.navigationFlag = navigationFlag;
        this.locationProvider = FusionLocationProvider.getInstance(navigationContext.getAndroidContext());
        // Holds the path <cacheRoot>/ngUserInfo. File.mkdir creates only the last path element and
        // its result is ignored, so the cache root must already exist.
        this.routeId = navigationContext.getCacherRootPath() + "/ngUserInfo";
        File file = new File(routeId);
        if (!file.exists()) {
            file.mkdir();
        }
        this.briefPkgPath = BriefVoicePkgProc.BRIEFPKGFILEABSPATH;
        File briefPkgFile = new File(briefPkgPath);
        // The asset is copied only when this call created the file. A file that already exists is
        // left as is and is never refreshed from the asset.
        try {
            if (!briefPkgFile.exists()) {
                if (briefPkgFile.createNewFile()) {
                    InputStream pkgIS = navigationContext.getAndroidContext().getAssets().open("navi/brief_small.dat");
                    FileOutputStream pkgFOS = new FileOutputStream(briefPkgFile);
                    byte[] cache = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((len = pkgIS.read(cache)) != -1) {
                        pkgFOS.write(cache, 0, len);
                    }
                    pkgFOS.flush();
                    pkgFOS.close();
                    pkgIS.close();
                }
            }
        } catch (IOException e) {
            // On any I/O failure briefPkgPath becomes null, so readers must treat null as meaning
            // no brief voice package.
            briefPkgPath = null;
        }
        // Each of the three lights gets id 1, 2 or 3 and its own listener. All three listeners
        // forward to the same callback in the same way.
        firstTrafficLight = new RouteTrafficLight(1);
        routeTrafficLight = new RouteTrafficLight(2);
        rightTrafficLight = new RouteTrafficLight(3);

        firstTrafficLight.setListener(trafficNotifyMain);
        routeTrafficLight.setListener(trafficNotifySecond);
        rightTrafficLight.setListener(trafficNotifyThird);
    }

    /**
     * Converts a native jam image record into a map bubble parameter. The position goes from
     * Mercator to lat/lng, and every wide string is read with a length argument of 512.
     */
    @NonNull
    public static ClickBlockBubbleParam toBlockBubbleParam(@NonNull RGDITrafficImage_t trafficImageInfo) {
        ClickBlockBubbleParam clickBlockBubbleParam = new ClickBlockBubbleParam();
        clickBlockBubbleParam.latLng = MercatorUtils.mercator2LatLng(trafficImageInfo.getPicPos().getLng(), trafficImageInfo.getPicPos().getLat());
        clickBlockBubbleParam.updateInterval = trafficImageInfo.getImgInterval();
        clickBlockBubbleParam.blockLength = trafficImageInfo.getJamLength();
        clickBlockBubbleParam.imgSource = RouteGuidanceJniWrapper.wcharToString(trafficImageInfo.getImageSource(), 512);
        clickBlockBubbleParam.blockRoadName = RouteGuidanceJniWrapper.wcharToString(trafficImageInfo.getRoadName(), 512);
        clickBlockBubbleParam.eventUsefulCount = (int) trafficImageInfo.getEventUsefulCount();
        clickBlockBubbleParam.eventUselessCount = (int) trafficImageInfo.getEventUselessCount();

        String temp;
        // The null check covers only the array pointer. The loop bound comes from the struct's own
        // count field, so a non-null pointer must hold at least that many entries.
        ng_wcharArrayArray jamImgUrls = ng_wcharArrayArray.frompointer(trafficImageInfo.getJamImgUrls());
        if (jamImgUrls != null) {
            for (int i = 0; i < trafficImageInfo.getJamImgUrlCnt(); ++i) {
                temp = RouteGuidanceJniWrapper.wcharToString_2(jamImgUrls.getitem(i), 512);
                // Image and thumbnail URLs are added even when empty, so these lists always have
                // exactly as many entries as their counts.
                clickBlockBubbleParam.blockImgUrl.add(temp);
            }
        }

        ng_wcharArrayArray thumbUrls = ng_wcharArrayArray.frompointer(trafficImageInfo.getThumbUrls());
        if (thumbUrls != null) {
            for (int i = 0; i < trafficImageInfo.getJamThumbImgUrlCnt(); ++i) {
                temp = RouteGuidanceJniWrapper.wcharToString_2(thumbUrls.getitem(i), 512);
                clickBlockBubbleParam.thumbUrl.add(temp);
            }
        }

        ng_wcharArrayArray jamVideoUrls = ng_wcharArrayArray.frompointer(trafficImageInfo.getJamVideoUrls());
        if (jamVideoUrls != null) {
            for (int i = 0; i < trafficImageInfo.getJamVideoUrlCnt(); ++i) {
                temp = RouteGuidanceJniWrapper.wcharToString_2(jamVideoUrls.getitem(i), 512);
                // Empty video and video-thumbnail URLs are dropped, so these lists can be shorter
                // than their reported counts and are not index-aligned with them.
                if (!TextUtils.isEmpty(temp)) {
                    clickBlockBubbleParam.blockVideoUrls.add(temp);
                }
            }
        }

        ng_wcharArrayArray jamVideoThumbUrls = ng_wcharArrayArray.frompointer(trafficImageInfo.getJamVideoThumbUrls());
        if (jamVideoThumbUrls != null) {
            for (int i = 0; i < trafficImageInfo.getJamVideoThumbUrlCnt(); ++i) {
                temp = RouteGuidanceJniWrapper.wcharToString_2(jamVideoThumbUrls.getitem(i), 512);
                if (!TextUtils.isEmpty(temp)) {
                    clickBlockBubbleParam.blockVideoThumbUrls.add(temp);
                }
            }
        }

        return clickBlockBubbleParam;
    }

    /**
     * Builds a one-element array holding a CrossingPictureParam_V2. Each link list is copied into
     * the param's preallocated arrays up to the count the native struct reports, so each count
     * must not exceed the length of the matching array. Otherwise the copy throws
     * ArrayIndexOutOfBoundsException.
     */
    public static CrossingPictureParam[] buildCrossingPictureParams(NewVecEnlargeInfo_t newVecEnlargeInfo) {
        CrossingPictureParam_V2 param = new CrossingPictureParam_V2();
        param.in_link_id_v3 = newVecEnlargeInfo.getInlink().longValue();
        param.out_link_id_v3 = newVecEnlargeInfo.getOutlink().longValue();

        ng_uint64Array passLinks = ng_uint64Array.frompointer(newVecEnlargeInfo.getPassLinks());
        if (passLinks != null) {
            for (int j = 0; j < newVecEnlargeInfo.getPassLinksCnt(); ++j) {
                // Unsigned 64-bit ids come in as BigInteger, and longValue keeps only the low 64
                // bits. An id of 2^64-1 therefore becomes -1, and anything above Long.MAX_VALUE
                // turns negative.
                param.passLinkIds[j] = passLinks.getitem(j).longValue();
            }
        }

        ng_uint64Array extendInLinks = ng_uint64Array.frompointer(newVecEnlargeInfo.getExtend_inLinks());
        if (extendInLinks != null) {
            for (int j = 0; j < newVecEnlargeInfo.getExtend_inLinksCnt(); ++j) {
                param.extend_inLinkIds_v3[j] = extendInLinks.getitem(j).longValue();
            }
        }

        ng_uint64Array extendOutLinks = ng_uint64Array.frompointer(newVecEnlargeInfo.getExtend_outLinks());
        if (extendOutLinks != null) {
            for (int j = 0; j < newVecEnlargeInfo.getExtend_outLinksCnt(); ++j) {
                param.extend_outLinkIds_v3[j] = extendOutLinks.getitem(j).longValue();
            }
        }

        ng_uint64Array mulInterIns = ng_uint64Array.frompointer(newVecEnlargeInfo.getMulti_inter_ins());
        if (mulInterIns != null) {
            for (int j = 0; j < newVecEnlargeInfo.getMulti_inter_insCnt(); ++j) {
                param.multi_inter_ins_v3[j] = mulInterIns.getitem(j).longValue();
            }
        }

        ng_uint64Array mulInterOuts = ng_uint64Array.frompointer(newVecEnlargeInfo.getMulti_inter_outs());
        if (mulInterOuts != null) {
            for (int j = 0; j < newVecEnlargeInfo.getMulti_inter_outsCnt(); ++j) {
                param.multi_inter_outs_v3[j] = mulInterOuts.getitem(j).longValue();
            }
        }

        ng_uint64Array exitLinks = ng_uint64Array.frompointer(newVecEnlargeInfo.getExit_link_ids());
        if (exitLinks != null) {
           for (int j = 0; j < newVecEnlargeInfo.getExit_link_idsCnt(); ++j) {
                param.exit_link_ids_v3[j] = exitLinks.getitem(j).longValue();
            }
        }
        param.type = (int) newVecEnlargeInfo.getType();
        // The key is generated only after every link array and the type have been filled in.
        param.key = param.generateKey();
        return new CrossingPictureParam[]{param};
    }

    /**
     * A null desc appends a single space. Otherwise desc is wrapped in parentheses, so
     * logEvent("A", "b") logs "A (b)".
     */
    public static void logEvent(String event, String desc) {
        OutlineHelper.appendAndLog(new StringBuilder(event), desc == null ? " " : " (" + desc + ")", "ENGINE");
    }

    /**
     * Show passes the QR pay link id, or an empty string when any part of the chain is null. Hide
     * hides the icon. Any other kind is ignored.
     */
    public final void handleQrPayDisplay(RGDIInfo_t rgdiInfo, RGDisplayItemHappenKind rgdiHappenKind) {
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == rgdiHappenKind) {
            logEvent("ACTION_SHOW_QRPAY_ICON", "displayQRPay called on show");

            String linkId = "";
            if (rgdiInfo != null && rgdiInfo.getInfoQRPay() != null && rgdiInfo.getInfoQRPay().getLinkId() != null) {
                linkId = rgdiInfo.getInfoQRPay().getLinkId().toString();
            }
            callback.onShowQRPayIcon(linkId);
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == rgdiHappenKind) {
            logEvent("ACTION_HIDE_QRPAY_ICON", "displayQRPay called on hide");

            callback.onHideQRPayIcon();
        }
    }

    /**
     * Performs no null checks, so rgdiInfo, its accident dialog and its accident info must all be
     * non-null. Only the Show kind passes true, and every other kind passes false.
     */
    public final void handleTrafficAccidentDialog(RGDIInfo_t rgdiInfo, RGDisplayItemHappenKind rgdiHappenKind) {
        HWLog.i("ENGINE", "displayTrafficAccidentDialog");
        //将ng得到的事故数据整合成地图的数据结构
        RGTrafficIconPoint_t trafficAccidentInfo = rgdiInfo.getInfoDITrafficAccidentDialog().getAccidentInfo();
        MapTrafficIcon mapTrafficIcon = new MapTrafficIcon(trafficAccidentInfo.getEventId().longValue(),
                trafficAccidentInfo.getMSubId(),
                trafficAccidentInfo.getMType(),
                true,
                MercatorUtils.mercator2LatLng(trafficAccidentInfo.getPos().getLng(),
                        trafficAccidentInfo.getPos().getLat()));
        mapTrafficIcon.setFromBubble(false);
        boolean isDisplayTrafficAccidentDialog = (rgdiHappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow);
        callback.onDisplayTrafficAccidentDialog(mapTrafficIcon, isDisplayTrafficAccidentDialog);
    }

    /**
     * Returns without a callback when the jam dialog or its image info is missing.
     */
    public final void handleTrafficDialog(RGDIInfo_t rgdiInfo) {
        HWLog.i("ENGINE", "displayTrafficDialog");
        if (rgdiInfo.getInfoTrafficJamDialog() == null
                || rgdiInfo.getInfoTrafficJamDialog().getInfo() == null) {
            HWLog.i("ENGINE", "displayTrafficDialog invalid params");
            return;
        }

        RGDITrafficJamDialog_t infoTrafficJamDialog = rgdiInfo.getInfoTrafficJamDialog();
        ClickBlockBubbleParam blockBubbleParam = toBlockBubbleParam(rgdiInfo.getInfoTrafficJamDialog().getInfo());
        // The event id, action and message id come from the dialog wrapper, not from the image
        // info converted above.
        blockBubbleParam.eventId = infoTrafficJamDialog.getEventId();
        blockBubbleParam.action = infoTrafficJamDialog.getAction();
        blockBubbleParam.messageId = infoTrafficJamDialog.getMessageId().longValue();

        OutlineHelper.appendCountAndLog(new StringBuilder("messageId = ").append(blockBubbleParam.messageId)
                        .append(", usefull = ").append(blockBubbleParam.eventUsefulCount).append("useless="),
                blockBubbleParam.eventUselessCount, "transferTrafficSectionSegments");
        callback.onDisplayTrafficDialog(blockBubbleParam);
    }

    /**
     * Index 0 is the current crossing and index 1 the next one. Both share the uid and client
     * version from navigationFlag, and the keys are passed through as given, null included.
     */
    public final CrossingPictureParam[] buildCrossingParams(String curKey, String nextKey) {
       CrossingPictureParam[] params = new CrossingPictureParam[2];
       CrossingPictureParam curParam = params[0] = new CrossingPictureParam();
       curParam.key = curKey;
       curParam.uid = navigationFlag.getUid();
       curParam.clientVersion = navigationFlag.getClientVersion();

       CrossingPictureParam nextParam = params[1] = new CrossingPictureParam();
       nextParam.key = nextKey;
       nextParam.uid = navigationFlag.getUid();
       nextParam.clientVersion = navigationFlag.getClientVersion();
       return params;
    }

    public final TrafficLightCountdownData buildTrafficLightCountdown(RGDIInfo_t rgdiInfo, RGDITrafficLightShowSts_t showSts) {
        RGTrafficLightInfo_t nglightInfo = showSts.getTrafficLightInfo();
        RGMapRoutePoint_t target = showSts.getTargetPos();
        TrafficLightCountdownData dataInfo = new TrafficLightCountdownData();
        dataInfo.version = RouteGuidanceJniWrapper.wcharToString(nglightInfo.getVersion(), 128);
        dataInfo.type = nglightInfo.getType().swigValue();
        dataInfo.distanceOfVehicleToTarget = rgdiInfo.getDistanceOfVehicleToTarget();
        dataInfo.targetPosLatlng = MercatorUtils.mercator2LatLng(
                target.getGeoPoint().getLng(), target.getGeoPoint().getLat());
        // If the BigInteger link id cannot be converted, convertBigInteger returns the fallback 0L
        // passed here.
        dataInfo.inLink = HWUtils.convertBigInteger(nglightInfo.getInlink(), 0L);
        dataInfo.outLink = HWUtils.convertBigInteger(nglightInfo.getOutlink(), 0L);
        dataInfo.isLightShrink = showSts.getIsLightShrink();
        dataInfo.specialType = showSts.getTrafficLightInfo().getSpecialType();
        // Unlike the other array reads here, this one has no null check. A light with no phase
        // array must report a phase count of 0.
        RGTrafficLightsPhase_tArray phaseArray = RGTrafficLightsPhase_tArray.frompointer(nglightInfo.getPhaseInfoArray());
        int count = nglightInfo.getPhaseInfoCnt();
        dataInfo.phaseList = new ArrayList<>(count);
        for (int i = 0; i < count; ++i) {
            RGTrafficLightsPhase_t ngPhase = phaseArray.getitem(i);
            TrafficLightCountdownData.TrafficLightsPhase phase = new TrafficLightCountdownData.TrafficLightsPhase();
            phase.timeStart = ngPhase.getTimeStart();
            phase.timeEnd = ngPhase.getTimeEnd();
            phase.cycle = ngPhase.getCycle();
            phase.greenTime = ngPhase.getGreenTime();
            phase.redTime = ngPhase.getRedTime();
            phase.yellowTime = ngPhase.getYellowTime();
            phase.offset = ngPhase.getOffset();
            phase.influenceLength = ngPhase.getInfluenceLength();
            dataInfo.phaseList.add(phase);
        }
        // naviType is 1 whenever an order id is present. Without one, scene 5 gives 2, a
        // self-driving scene or the dolphin flag gives 3, and anything else gives 1.
        String orderId = this.navigationFlag.getOrderId();
        if (TextUtils.isEmpty(orderId)) {
            int navScene = this.navigationFlag.getScene();
            if (navScene == 5) {
                dataInfo.naviType = 2;
            } else if (DriverRouteSourceReq.isSelfDriving(navScene) || this.navigationFlag.isDolphin()) {
                dataInfo.naviType = 3;
            } else {
                dataInfo.naviType = 1;
            }
        } else {
            dataInfo.naviType = 1;
        }
        return dataInfo;
    }

    /**
     * Does nothing unless both a route and a mission are present. Any exception during conversion
     * is logged through CrashTryCatcher and the mission is dropped without calling the callback.
     */
    public final void handleMission(RGBIMission_t rgBIMission) {
        if (route == null || rgBIMission == null) {
            return;
        }
        try {
            NaviMissionListener.NavInternalMissionInfo missionInfo = new NaviMissionListener.NavInternalMissionInfo();
            missionInfo.missionTitle = RouteGuidanceJniWrapper.wcharToString(rgBIMission.getMissionTitle(), 512);
            missionInfo.missionTitlePicUrl = RouteGuidanceJniWrapper.wcharToString(rgBIMission.getMissionTitlePicUrl(), 512);

            RGGeoPoint_t pos = rgBIMission.getShowPoss();
            missionInfo.missionPos = MercatorUtils.mercator2LatLng(pos.getLng(), pos.getLat());

            missionInfo.missionType = rgBIMission.getMissionType();
            // The byte length comes from the mission's own size field, not from the data itself.
            missionInfo.missionPbData = RouteGuidanceJniWrapper.ncharToByteArray(rgBIMission.getMissionDisplayPb(), rgBIMission.getMissionDisplayPbSize());

            missionInfo.routeId = String.valueOf(rgBIMission.getRouteId());
            missionInfo.missionId = rgBIMission.getMissionId();

            RGVBIButtonInfo_tArray rgvbiButtonInfoTArray = RGVBIButtonInfo_tArray.frompointer(rgBIMission.getButtonInfo());
            if (rgvbiButtonInfoTArray != null) {
                RGVBIButtonInfo_t button;
                NaviMissionListener.Button buttonInfo;
                // The button count comes from the mission, and only the array pointer is
                // null-checked.
                for (int i = 0; i < rgBIMission.getButtonCnt(); i++) {
                    button = rgvbiButtonInfoTArray.getitem(i);
                    buttonInfo = new NaviMissionListener.Button();
                    buttonInfo.buttonType = button.getButtonType();
                    buttonInfo.buttonTitle = RouteGuidanceJniWrapper.wcharToString(button.getButtonTitle(), 512);
                    buttonInfo.buttonPicUrl = RouteGuidanceJniWrapper.wcharToString(button.getButtonPicUrl(), 512);
                    buttonInfo.buttonValue = button.getButtonValue();

                    missionInfo.buttonList.add(buttonInfo);
                }
            }
            callback.onNeedShowMission(missionInfo);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
    }
}
